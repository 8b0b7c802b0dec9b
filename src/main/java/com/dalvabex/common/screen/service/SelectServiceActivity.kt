/*
 * Lets the user pick services for one doctor and returns the picked ids to the caller. onCreate
 * reads "doctorId" from the intent and asks ServicePresenter to load that doctor's services. When
 * they arrive, returnServices builds the list with the ids already selected in the incoming
 * "model" extra. Only then is the confirm button wired. It returns the adapter's selection under
 * the same "model" key, so the caller can send it back in on its next call.
 */
package com.dalvabex.common.screen.service

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.dalvabex.androidkroha.screen.create_appointment.service.ServiceView
import com.dalvabex.common.R
import com.dalvabex.common.adapter.ServiceAdapter
import com.dalvabex.common.domain.interactor.GetServices
import com.dalvabex.common.helper.ResourceConfig
import com.dalvabex.common.model.ServiceModel
import com.dalvabex.common.screen.CustomDialog

import kotlinx.android.synthetic.main.activity_service.*

class SelectServiceActivity : AppCompatActivity(), ServiceView {

    // Zero when the intent has no "doctorId" extra, and that zero is still passed to the
    // presenter.
    var doctorId: Int = 0
    private lateinit var customDialog: CustomDialog

    private lateinit var servicePresenter: ServicePresenter


    override fun returnServices(data: MutableList<ServiceModel>) {
        // A new adapter is built on each call, so a repeated load starts from the incoming
        // selection again.
        val adapter = ServiceAdapter(data)

        // Ids the caller already chose, marked as selected before the list is shown.
        val selectedIds = intent.getSerializableExtra("model") as Array<Long>
        adapter.setListSelectId(selectedIds.toList())

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // Wired only after services load, so this class gives the button no click action before
        // the first success.
        onSelectClick.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra("model", adapter.getSelectedPoints()))
            finish()
        }
    }

    override fun showLoading() {
        customDialog.show()
    }

    override fun hideLoading() {
        runOnUiThread { customDialog.dismiss() }
    }

    override fun errorResponse(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title_toolbar.text = "Выбор услуг"
        ResourceConfig.getButtonColor(packageName)?.let {
            onSelectClick.setBackgroundResource(it)
        }

        doctorId = intent.getIntExtra("doctorId", 0)
        customDialog = CustomDialog(this)
        servicePresenter =
                ServicePresenter(this, GetServices(this))
        // Loading starts only after the dialog and presenter exist, since showLoading is called
        // straight away.
        servicePresenter.getService(doctorId)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed();
        return true;
    }
}
