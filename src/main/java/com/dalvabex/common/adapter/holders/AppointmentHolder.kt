/*
 * Fills one appointment row with the patient name, date, time range, birth date, payment status
 * and a phone icon, and sends taps back through iChooseAppointment. Each bind sets every view
 * afresh, because the holder's views are reused for other appointments. Payment status is shown
 * only when Rules.allowShowDebt allows it for the running app's package name.
 */
package com.dalvabex.common.adapter.holders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dalvabex.common.R
import com.dalvabex.common.helper.Rules
import com.dalvabex.common.helper.Utils
import com.dalvabex.common.model.AppointmentModel

class AppointmentHolder(itemView: View) : RecyclerView.ViewHolder(
    itemView
) {
    /**
     * Callbacks the list's owner implements. A tap on the row passes the whole appointment; a tap
     * on the phone icon passes the patient's number, even when it is empty.
     */
    interface iChooseAppointment {
        fun chooseAppointment(appointmentModel: AppointmentModel)
        fun callPatient(phone: String?)
    }

    fun bind(
        item: AppointmentModel,
        iChooseAppointment: iChooseAppointment,
        context: Context
    ) {
        // The parts are joined with spaces and then trimmed, so an empty last or middle name
        // leaves no space at either end.
        itemView.findViewById<TextView>(R.id.name_appointment_patient).text =
            (item.patient.lastName + " " + item.patient.firstName + " " + item.patient.middleName).trim()
        itemView.findViewById<TextView>(R.id.date_appointment).text =
            Utils.dateFormat(item.startTime, "dd.MM.yyyy")
        itemView.findViewById<TextView>(R.id.time_appointment).text =
            Utils.dateFormat(item.startTime, "HH:mm") + " - " + Utils.dateFormat(item.endTime, "HH:mm")

        // A debt above zero shows as unpaid in the accent color, and zero or less shows as paid.
        // An appointment with no services gets an empty label.
        if(Rules.allowShowDebt(context.packageName)){
            if (item.services.isNotEmpty()) {
                if (item.totalDebt > 0) {
                    itemView.findViewById<TextView>(R.id.has_debt).text =
                        "приём не оплачен"
                    itemView.findViewById<TextView>(R.id.has_debt)
                        .setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                } else {
                    itemView.findViewById<TextView>(R.id.has_debt).text =
                        "приём оплачен"
                    itemView.findViewById<TextView>(R.id.has_debt)
                        .setTextColor(ContextCompat.getColor(context, R.color.buttonColorAsynbekova))
                }
            } else
                itemView.findViewById<TextView>(R.id.has_debt).text = ""
        } else {
            itemView.findViewById<TextView>(R.id.has_debt).visibility = View.GONE
        }

        if (item.patient.dateOfBirth != null) {
            itemView.findViewById<TextView>(R.id.date_birth_day).text =
                Utils.dateFormat(item.patient.dateOfBirth, "dd.MM.yyyy")
            itemView.findViewById<TextView>(R.id.date_birth_day).visibility = View.VISIBLE
        } else
            itemView.findViewById<TextView>(R.id.date_birth_day).visibility = View.GONE

        // Only the icon's look changes: an empty number greys it out, but the click below still
        // calls callPatient.
        if (item.patient.phoneNumber.isEmpty())
            itemView.findViewById<ImageView>(R.id.call_appointment_patient).setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_phone_disable
                )
            )
        else
            itemView.findViewById<ImageView>(R.id.call_appointment_patient).setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_phone_black_24dp
                )
            )

        itemView.findViewById<ImageView>(R.id.call_appointment_patient).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                iChooseAppointment.callPatient(item.patient.phoneNumber)

            }
        })
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                iChooseAppointment.chooseAppointment(item)
            }
        })
    }
}
