/*
 * Collects a patient, a set of services, an optional information source and a free time slot, then
 * asks the presenter to create an appointment. Child screens return their choices through
 * onActivityResult, which stores them in this activity's fields. Picking a date or pressing Done
 * in eventPeriod asks the presenter for free slots, and returnFreeApp shows them in a three-column
 * grid. Tapping a slot calls chooseApp, and the create button sends the stored fields only once a
 * patient and a slot are both set. returnCreateApp shows the result and closes the screen.
 */
package com.dalvabex.common.screen.appointment.create

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.DatePicker
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.dalvabex.common.R
import com.dalvabex.common.adapter.BaseAdapter
import com.dalvabex.common.adapter.holders.FreeAppHolder
import com.dalvabex.common.domain.interactor.CreateAppointment
import com.dalvabex.common.domain.interactor.GetFreeAppointment
import com.dalvabex.common.enums.TypeAdapterItem
import com.dalvabex.common.helper.ResourceConfig
import com.dalvabex.common.helper.Rules
import com.dalvabex.common.helper.Utils
import com.dalvabex.common.model.BaseModel
import com.dalvabex.common.model.FreeAppointment
import com.dalvabex.common.model.PatientModel
import com.dalvabex.common.model.ServiceModel
import com.dalvabex.common.model.SourceInfoModel
import com.dalvabex.common.screen.CustomDialog
import com.dalvabex.common.screen.patient.search.SearchPatientActivity
import com.dalvabex.common.screen.service.SelectServiceActivity
import com.dalvabex.common.screen.source_info.SourceInfoActivity
import kotlinx.android.synthetic.main.activity_create_appointment.*
import java.util.Calendar
import java.util.Date

class CreateAppointmentActivity : AppCompatActivity(), CreateAppointmentView, FreeAppHolder.IChooseApp {
    /**
     * Called back from the grid's holders, registered through setIChooseAppFree. The last tapped
     * slot wins, and assigning it is what lets the create button's isInitialized check pass.
     */
    override fun chooseApp(freeAppointment: FreeAppointment) {
        fromAppointment = freeAppointment
    }

    lateinit var adapter: BaseAdapter<FreeAppointment>
    /**
     * Request codes 55, 1024 and 77 tell onActivityResult which child screen answered, so they
     * must stay distinct.
     */
    private val PATIENT = 55
    /**
     * Zero means no patient chosen yet, and the create button treats it that way.
     */
    private var patientId: Int = 0
    private var sourceList: List<SourceInfoModel> = ArrayList()
    private lateinit var customDialog: CustomDialog
    private lateinit var createAppointmentPresenter: CreateAppointmentPresenter
    /**
     * Stays uninitialized until chooseApp runs, so it is read only after the isInitialized check.
     */
    private lateinit var fromAppointment: FreeAppointment
    /**
     * Starts at the current moment and is replaced whenever the date picker reports a day.
     */
    var date: Date = Date()
    private val selectedServices: MutableList<BaseModel> = mutableListOf()
    private val CHECK_SERVICE = 1024
    private val SOURCE_INFO = 77
    /**
     * Remains -1 when no source is picked, and is passed to the presenter unchanged.
     */
    private var sourceInfoId: Int = -1
    var doctorId: Int = 0

    /**
     * Every branch requires RESULT_OK and non-null data, so a cancelled child screen leaves
     * earlier selections as they were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == PATIENT && resultCode == Activity.RESULT_OK && data != null) {
            val patient = data.getSerializableExtra("patient") as PatientModel
            patient_text.text =
                "${patient.firstName} ${patient.lastName} ${patient.middleName}"
            patientId = patient.id
        } else if (requestCode == CHECK_SERVICE && resultCode == Activity.RESULT_OK && data != null) {
            // Every element is cast to ServiceModel in the loop below, so any other BaseModel
            // subtype would throw ClassCastException.
            val selectedModels = data.getSerializableExtra("model") as Array<BaseModel>
            var serviceSum = 0f

            selectedModels.forEach { baseServiceModel ->
                val selectedService = baseServiceModel as ServiceModel
                serviceSum += selectedService.price
            }
            // Example: services priced 100 and 250 give a count of 2 and a Float sum shown as
            // 350.0.
            serviceText.text = "${selectedModels.size} услуги на ${serviceSum} сом"
            // The list is cleared first so it mirrors the latest selection, and its ids are handed
            // back to the service screen next time.
            selectedServices.clear()
            selectedServices.addAll(selectedModels.asList())
        } else if (requestCode == SOURCE_INFO && resultCode == Activity.RESULT_OK && data != null) {
            // Read as Long with a default of -1 and narrowed to Int, so a missing extra keeps -1.
            sourceInfoId = data.getLongExtra("sourceInfoId", -1).toInt()
        }
    }

    override fun returnCreateApp(result: String) {
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show()
        finish()
    }


    override fun returnFreeApp(freeAppointment: List<FreeAppointment>) {
        // The label shows the date held when the slots arrive, which is the date the request was
        // made for unless it changed meanwhile.
        date_app_txt.text = Utils.dateFormat(date, "dd.MM.yyyy")
        text_app.visibility = View.VISIBLE
        adapter.setList(freeAppointment)
        adapter.notifyDataSetChanged()
    }

    override fun showLoading() {
        customDialog.show()
    }

    override fun hideLoading() {
        // Dismissal is posted to the main thread so this can be called from a non-UI callback.
        runOnUiThread {
            customDialog.dismiss()
        }
    }

    override fun errorResponse(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_appointment)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        title_toolbar.text = "Создание Приёма"

        // The source button becomes visible only when Rules allows it for this package. Otherwise
        // its layout visibility stands and sourceInfoId stays -1.
        if (Rules.allowShowInfoSource(packageName)) {
            onSourceInfoClick.visibility = View.VISIBLE
        }

        customDialog = CustomDialog(this)
        createAppointmentPresenter =
            CreateAppointmentPresenter(this, GetFreeAppointment(this), CreateAppointment(this))
        // Defaults to 0 when the launching intent carries no doctorId.
        doctorId = intent.getIntExtra("doctorId", 0)
        text_app.visibility = View.GONE

        choose_patient.setOnClickListener {
            startActivityForResult(Intent(this, SearchPatientActivity::class.java), PATIENT)
        }

        onServiceClick.setOnClickListener {
            val serviceIntent = Intent(this, SelectServiceActivity::class.java)
            // The ids of the current selection are sent so the service screen can start from them.
            serviceIntent.putExtra("model", selectedServices.map { it.id }.toTypedArray())
            serviceIntent.putExtra("doctorId", doctorId)
            startActivityForResult(
                serviceIntent,
                CHECK_SERVICE
            )
        }

        onSourceInfoClick.setOnClickListener {
            startActivityForResult(Intent(this, SourceInfoActivity::class.java), SOURCE_INFO)
        }

        eventPeriod.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the Done action triggers a slot search. Returning true consumes every
                // editor action, including the others.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    createAppointmentPresenter.getFreeAppointment(
                        date, doctorId,
                        eventPeriod.text.toString().trim()
                    )
                }
                return true
            }
        })

        choose_period.setOnClickListener {

            // The picker opens on the previously chosen date rather than always today.
            val calendar =
                Calendar.getInstance().apply {
                    time = date
                }

            val datePickerDialog = DatePickerDialog(
                this, object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(
                        view: DatePicker?,
                        year: Int,
                        month: Int,
                        dayOfMonth: Int
                    ) {
                        // getInstance starts at the current time, so set replaces only year, month
                        // and day and keeps the current hour and minute. The month is zero-based
                        // both from the picker and in Calendar.
                        val cal = Calendar.getInstance()
                        cal.set(year, month, dayOfMonth)
                        this@CreateAppointmentActivity.date = cal.time
                        period_text.text = Utils.dateFormat(cal.time, "dd.MM.yyyy")
                        createAppointmentPresenter.getFreeAppointment(
                            this@CreateAppointmentActivity.date,
                            doctorId, eventPeriod.text.toString().trim()
                        )
                    }
                }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
            datePickerDialog.show()
        }

        // A null color keeps the button's layout background.
        val buttonColor = ResourceConfig.getButtonColor(packageName)
        if (buttonColor != null) {
            btn_create_app.setBackgroundResource(buttonColor)
        }
        btn_create_app.setOnClickListener {
            // Both checks are needed, because reading fromAppointment before chooseApp would throw
            // UninitializedPropertyAccessException.
            if (patientId != 0 && this::fromAppointment.isInitialized) {
                createAppointmentPresenter.createAppointment(
                    patientId, doctorId,
                    fromAppointment, selectedServices, sourceInfoId
                )
            } else {
                errorResponse("Заполните данные")
            }
        }

        // The grid starts empty and is filled only by returnFreeApp.
        adapter = BaseAdapter(this, TypeAdapterItem.FREE_APP_ADAPTER)
        adapter.setIChooseAppFree(this)
        adapter.setList(ArrayList())
        free_app_list.layoutManager = GridLayoutManager(
            this,
            3
        )
        free_app_list.adapter = adapter
    }

    /**
     * Every menu item, including the Up arrow enabled in onCreate, acts as Back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }
}
