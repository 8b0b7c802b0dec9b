/*
 * Screen for editing an existing appointment: it reads the appointment from the launching intent,
 * asks EditAppointmentPresenter for free slots and shows them in a three-column grid. Tapping a
 * slot copies its start and end times into the held appointmentModel, and the button sends that
 * model to be edited. The presenter reports back through the EditAppointmentView methods, which
 * use a CustomDialog as the loading indicator and show messages as toasts.
 */
package com.dalvabex.common.screen.appointment.edit

import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.dalvabex.common.R
import com.dalvabex.common.adapter.BaseAdapter
import com.dalvabex.common.adapter.holders.FreeAppHolder
import com.dalvabex.common.domain.interactor.EditAppointment
import com.dalvabex.common.domain.interactor.GetFreeAppointment
import com.dalvabex.common.enums.TypeAdapterItem
import com.dalvabex.common.helper.ResourceConfig
import com.dalvabex.common.helper.Utils
import com.dalvabex.common.model.AppointmentModel
import com.dalvabex.common.model.FreeAppointment
import com.dalvabex.common.screen.CustomDialog

import kotlinx.android.synthetic.main.activity_edit_appointment.*

class EditAppointmentActivity : AppCompatActivity(), EditAppointmentView, FreeAppHolder.IChooseApp {


    private lateinit var editAppointmentPresenter: EditAppointmentPresenter
    private lateinit var customDialog: CustomDialog
    private lateinit var adapter: BaseAdapter<FreeAppointment>
    private lateinit var appointmentModel: AppointmentModel

    // Each call builds a new adapter that replaces any earlier list, and this activity registers
    // itself as the listener for slot choices.
    override fun returnFreeApp(data: List<FreeAppointment>) {
        adapter = BaseAdapter(this, TypeAdapterItem.FREE_APP_ADAPTER)
        adapter.setIChooseAppFree(this)
        adapter.setList(data)
        adapter.notifyDataSetChanged()

        free_app_list.layoutManager = GridLayoutManager(this, 3)
        free_app_list.adapter = adapter
    }

    // Only the in-memory model changes here; nothing is sent until the button is pressed.
    override fun chooseApp(freeAppointment: FreeAppointment) {
        appointmentModel.startTime = freeAppointment.startTime
        appointmentModel.endTime = freeAppointment.endTime
    }


    override fun successFinish(data: String) {
        errorResponse(data)
        finish()
    }

    override fun showLoading() {
        customDialog.show()
    }

    override fun hideLoading() {
        // Dismissal is run on the UI thread whichever thread the observer callback arrives on.
        runOnUiThread {
            customDialog.dismiss()
        }
    }

    override fun errorResponse(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_appointment)
        toolbar.title = ""
        setSupportActionBar(findViewById(R.id.toolbar))
        title_toolbar.text = "Редактирование приема"

        ResourceConfig.getButtonColor(packageName)?.let {
            btn_create_app.setBackgroundResource(it)
        }

        // The presenter and dialog must exist before fillView runs, because fillView starts a
        // request that calls showLoading on the dialog, and reading a lateinit field before it is
        // set throws.
        editAppointmentPresenter = EditAppointmentPresenter(this, GetFreeAppointment(this), EditAppointment(this))
        customDialog = CustomDialog(this)

        // The cast throws if the "model" extra is missing or is not an AppointmentModel.
        appointmentModel = intent.getSerializableExtra("model") as AppointmentModel
        fillView(appointmentModel)

        btn_create_app.setOnClickListener {
            editAppointmentPresenter.editAppointment(appointmentModel)
        }
    }

    private fun fillView(appointmentModel: AppointmentModel) {

        // The appointment's end time, not its start time, is both shown here and used as the date
        // for the free-slot query.
        period_text.text = Utils.dateFormat(appointmentModel.endTime, "dd.MM.yyyy HH:mm")

        editAppointmentPresenter.getFreeAppointment(appointmentModel.endTime, appointmentModel.idDoctor, eventPeriod.text.toString())
    }
}
