/*
 * Fills one patient row with the full name and birth date, and passes the patient back through
 * IChoosePatient when the row is tapped.
 */
package com.dalvabex.common.adapter.holders

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalvabex.common.R
import com.dalvabex.common.helper.Utils
import com.dalvabex.common.model.PatientModel

class PatientHolder(itemView: View) : RecyclerView.ViewHolder(
    itemView
) {
    interface IChoosePatient {
        fun choosePatient(patient: PatientModel)
    }

    fun bind(item: PatientModel, iChoosePatient: IChoosePatient) {
        // Unlike the appointment rows, the name here runs first, last, middle and is not trimmed,
        // so an empty part leaves extra spaces.
        itemView.findViewById<TextView>(R.id.name_patient).text =
            item.firstName + " " + item.lastName + " " + item.middleName
        // The birth-date line is emptied when no date is present, so a reused row keeps no other date.
        if (item.dateOfBirth != null)
            itemView.findViewById<TextView>(R.id.date_birth_day_patient).text =
                "Дата рождения: " + Utils.dateFormat(item.dateOfBirth, "dd.MM.yyyy")
        else
            itemView.findViewById<TextView>(R.id.date_birth_day_patient).text = ""
        // Each bind replaces the previous listener, so a reused row reports its current patient.
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                iChoosePatient.choosePatient(item)
            }
        })
    }
}
