/*
 * Screen that loads a list of information sources and lets the user pick one, handing the chosen
 * id back to the activity that started it. onCreate builds the presenter around a SourceInfo
 * interactor and starts the load at once. The presenter then calls back through SourceInfoView:
 * showLoading and hideLoading toggle a CustomDialog, returnSourceInfo opens the choice dialog, and
 * errorResponse shows a toast. customDialog must exist before the presenter is asked to load,
 * because loading begins with showLoading.
 */
package com.dalvabex.common.screen.source_info

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.dalvabex.androidkroha.adapter.ListAdapterAlert
import com.dalvabex.common.R
import com.dalvabex.common.domain.interactor.SourceInfo
import com.dalvabex.common.model.BaseModel
import com.dalvabex.common.model.SourceInfoModel
import com.dalvabex.common.screen.CustomDialog

class SourceInfoActivity : AppCompatActivity(), SourceInfoView {

    private lateinit var presenter: SourceInfoPresenter
    private lateinit var customDialog: CustomDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_source_info)

        // The toolbar's own title is blanked so only the separate title_toolbar TextView shows the
        // heading.
        findViewById<Toolbar>(R.id.toolbar).title = ""
        setSupportActionBar(findViewById(R.id.toolbar))

        // The non-null assertion holds because setSupportActionBar has just installed the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        findViewById<TextView>(R.id.title_toolbar).text = "Выбор источника инф."

        // Created before getSoureInfo below, which calls showLoading first; otherwise the lateinit
        // field would throw.
        customDialog = CustomDialog(this)

        presenter = SourceInfoPresenter(this, SourceInfo(this))
        presenter.getSoureInfo()
    }

    /**
     * Every menu item, including the up arrow enabled above, is treated as back, and true marks it
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }

    /**
     * The sources are offered in the single-choice dialog; a tapped one goes back to the caller
     * as "sourceInfoId".
     */
    override fun returnSourceInfo(data: List<SourceInfoModel>) {
        ListAdapterAlert(this, "Источник информации")
            .setSingleChoiceMode(false, null) {
                setResult(Activity.RESULT_OK, Intent().putExtra("sourceInfoId", it.id))
                finish()
            }
            .show(data.map { BaseModel(it.id, it.name, "") })
    }

    override fun showLoading() {
        customDialog.show()
    }

    override fun hideLoading() {
        customDialog.dismiss()
    }

    override fun errorResponse(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }
}
