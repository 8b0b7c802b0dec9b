/*
 * Builds each row from the TypeAdapterItem fixed at construction and binds it by checking the
 * holder's class and casting the list item to match. Callers set the list and the listeners their
 * row type needs, then notify. Appointment and patient rows pass their listener on as is.
 * Free-slot rows go through an inner listener that first records the chosen slot and redraws the
 * whole list, then calls the caller's listener.
 */
package com.dalvabex.common.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.common.R
import com.dalvabex.common.adapter.holders.AppointmentHolder
import com.dalvabex.common.adapter.holders.AttachFileHolder
import com.dalvabex.common.adapter.holders.FreeAppHolder
import com.dalvabex.common.adapter.holders.PatientHolder
import com.dalvabex.common.enums.TypeAdapterItem
import com.dalvabex.common.model.AppointmentModel
import com.dalvabex.common.model.FreeAppointment
import com.dalvabex.common.model.PatientModel
import java.util.Date

/**
 * One adapter for every list of the app; the TypeAdapterItem picks the row layout and holder.
 * The list given to setList is kept as is, so callers may change it in place and then notify.
 */
class BaseAdapter<T>(private val context: Context, private val type: TypeAdapterItem) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 until setList is called.
     */
    private var list: List<T> = ArrayList()
    /**
     * The appointment and patient listeners are read with !! at bind time, so they must be set
     * before the first bind of those rows or binding throws a NullPointerException. The free-slot
     * listener may stay null.
     */
    private var iChooseAppointment: AppointmentHolder.iChooseAppointment? = null
    private var iChooseApp: FreeAppHolder.IChooseApp? = null
    private var iChoosePatient: PatientHolder.IChoosePatient? = null

    /** Start of the free slot tapped last; FreeAppHolder paints it as chosen. */
    private var choose: Date? = null

    fun setList(list: List<T>) {
        this.list = list
    }

    fun setIChooseAppointment(iChooseAppointment: AppointmentHolder.iChooseAppointment) {
        this.iChooseAppointment = iChooseAppointment
    }

    fun setIChooseAppFree(iChooseApp: FreeAppHolder.IChooseApp) {
        this.iChooseApp = iChooseApp
    }

    fun setIChoosePatient(iChoosePatient: PatientHolder.IChoosePatient) {
        this.iChoosePatient = iChoosePatient
    }

    override fun getItemCount(): Int = list.size

    /**
     * viewType is ignored: every row of one adapter gets the same holder, because the type never
     * changes after construction.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (type) {
            TypeAdapterItem.APPOINTMENT_ADAPTER -> AppointmentHolder(inflater.inflate(R.layout.item_appointment, parent, false))
            TypeAdapterItem.ATTACH_FILE_ADAPTER -> AttachFileHolder(inflater.inflate(R.layout.item_attach_file, parent, false))
            TypeAdapterItem.PATIENT_ADAPTER -> PatientHolder(inflater.inflate(R.layout.item_patient, parent, false))
            TypeAdapterItem.FREE_APP_ADAPTER -> FreeAppHolder(inflater.inflate(R.layout.item_free_app, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // T must match the type given at construction, for example PatientModel with
        // PATIENT_ADAPTER. Otherwise the cast in the matching branch throws a ClassCastException
        // when the row binds.
        val item = list[position]
        when (holder) {
            is AppointmentHolder -> holder.bind(item as AppointmentModel, iChooseAppointment!!, context)
            is AttachFileHolder -> holder.bind(item as Bitmap)
            is PatientHolder -> holder.bind(item as PatientModel, iChoosePatient!!)
            is FreeAppHolder -> holder.bind(context, item as FreeAppointment, choose, object : FreeAppHolder.IChooseApp {
                override fun chooseApp(freeAppointment: FreeAppointment) {
                    // Set before notifying so that the rebind sees the new choice. The row chosen
                    // before loses its highlight and the tapped row gains it.
                    choose = freeAppointment.startTime
                    notifyDataSetChanged()
                    // The caller hears of the tap only after the list has been redrawn. If no
                    // listener was set, the tap still moves the highlight.
                    iChooseApp?.chooseApp(freeAppointment)
                }
            })
        }
    }
}
