/*
 * Lets the user search for a patient by name and hands the chosen patient back to the calling
 * screen as the result. onCreate wires the search button and the keyboard Done action to a
 * SearchPatientPresenter, which reports back through the SearchView callbacks: loading, error and
 * returnPatients. Results go into the shared list, which is handed to the adapter with setList and
 * refilled in place on each search. The result is set with a "patient" extra and the screen
 * finishes in two cases: the user picks a row through choosePatient, or the create-patient screen
 * returns a patient.
 */
package com.dalvabex.common.screen.patient.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.dalvabex.androidkroha.screen.search_patient.SearchView
import com.dalvabex.common.R
import com.dalvabex.common.adapter.BaseAdapter
import com.dalvabex.common.adapter.holders.PatientHolder
import com.dalvabex.common.domain.interactor.SearchPatient
import com.dalvabex.common.enums.TypeAdapterItem
import com.dalvabex.common.helper.ResourceConfig
import com.dalvabex.common.helper.Rules
import com.dalvabex.common.model.PatientModel
import com.dalvabex.common.screen.CustomDialog
import com.dalvabex.common.screen.patient.create.CreatePatientActivity

import kotlinx.android.synthetic.main.activity_search_patient.*

class SearchPatientActivity : AppCompatActivity(), SearchView, PatientHolder.IChoosePatient {

    // Request code for the create-patient screen, matched in onActivityResult.
    private val CREATE_PATIENT = 66
    private lateinit var adapter: BaseAdapter<PatientModel>
    // Given to the adapter once in onCreate, then cleared and refilled by returnPatients on each
    // result, never replaced.
    private val list = mutableListOf<PatientModel>()
    private lateinit var customDialog: CustomDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_patient)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title_toolbar.text = "Поиск пациента"
        customDialog = CustomDialog(this)
        // The presenter is held only by the listeners below, which keep it for the life of the
        // screen.
        val presenter = SearchPatientPresenter(this, SearchPatient(this))

        ResourceConfig.getButtonColor(packageName)?.let {
            add_new_patient.setBackgroundResource(it)
        }
        // Visibility is only ever raised here; when creation is not allowed, it is left as the
        // layout sets it.
        if (Rules.allowCreatePatient(this.packageName)) add_new_patient.visibility = View.VISIBLE
        add_new_patient.setOnClickListener {
            startActivityForResult(Intent(this, CreatePatientActivity::class.java), CREATE_PATIENT)
        }

        search_btn.setOnClickListener {
            presenter.searchPatient(ed_search_patient.text.toString())
        }

        // Done on the keyboard runs the same search as the button; returning true consumes it,
        // while other actions return false and keep their default handling.
        ed_search_patient.setOnEditorActionListener() { _: TextView, actionId: Int, _: KeyEvent? ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    presenter.searchPatient(ed_search_patient.text.toString())
                    true
                }
                else -> false
            }
        }


        adapter = BaseAdapter(this, TypeAdapterItem.PATIENT_ADAPTER)
        adapter.setIChoosePatient(this)
        // The list is attached before any search, so the first result only needs a data-set change
        // notification.
        adapter.setList(list)

        patient_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        patient_list.adapter = adapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            CREATE_PATIENT -> {
                // A cancelled create screen, or one with no data, leaves this screen open for
                // another search.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Forwarded under the same "patient" key as choosePatient, so the caller sees
                    // a created patient exactly like one picked from the list.
                    val patient = data.getSerializableExtra("patient") as PatientModel
                    val intent = Intent()
                    intent.putExtra("patient", patient)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, including the Up arrow, acts as back and closes the screen with no
        // result set.
        onBackPressed();
        return true;
    }

    override fun choosePatient(patient: PatientModel) {
        val intent = Intent()
        intent.putExtra("patient", patient)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun returnPatients(patients: MutableList<PatientModel>) {
        list.clear()
        list.addAll(patients)
        adapter.notifyDataSetChanged()
    }

    override fun showLoading() {
        customDialog.show()
    }

    override fun hideLoading() {
        // Posted to the UI thread so the dialog can be dismissed even when the presenter's
        // callback arrives on another thread.
        runOnUiThread {
            customDialog.dismiss()
        }
    }

    override fun errorResponse(error: String) {
        Snackbar.make(ll_search_patient, error, Snackbar.LENGTH_LONG).show()
    }

}
