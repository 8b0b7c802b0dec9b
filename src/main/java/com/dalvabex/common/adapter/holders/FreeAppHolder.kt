/*
 * Draws one time slot as a colored box with its start and end times, and handles taps on it. The
 * background is picked in two steps: blue for a free slot starting at the chosen date and green
 * otherwise, then red over either when status is not 1. Tapping a free slot reports it through
 * IChooseApp, and tapping a booked one opens a dialog with the patient name and times.
 */
package com.dalvabex.common.adapter.holders

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dalvabex.common.R
import com.dalvabex.common.helper.Utils
import com.dalvabex.common.model.FreeAppointment

import java.util.Date

class FreeAppHolder(itemView: View) : RecyclerView.ViewHolder(
    itemView
) {
    interface IChooseApp {
        fun chooseApp(freeAppointment: FreeAppointment)
    }

    fun bind(context: Context, item: FreeAppointment, choose: Date?, iChooseApp: IChooseApp) {
        // A slot counts as free when patientName is null. Date equality compares exact
        // milliseconds, so only a slot starting at that same moment turns blue.
        if (item.startTime == choose && item.patientName == null)
            itemView.findViewById<LinearLayout>(R.id.container_layout)
                .setBackgroundDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.round_background_blue
                    )
                )
        else
            itemView.findViewById<LinearLayout>(R.id.container_layout)
                .setBackgroundDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.round_background_green
                    )
                )
        // This runs after the blue or green choice, so it overrides it; for example, a free chosen
        // slot with status 2 still shows red.
        if (item.status != 1) {
            itemView.findViewById<LinearLayout>(R.id.container_layout)
                .setBackgroundDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.round_background_red
                    )
                )
        }


        itemView.findViewById<TextView>(R.id.startTime).text =
            Utils.dateFormat(item.startTime, "HH:mm")

        itemView.findViewById<TextView>(R.id.endTime).text =
            Utils.dateFormat(item.endTime, "HH:mm")

        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (item.patientName == null)
                    iChooseApp.chooseApp(item)
                else {
                    val builder = AlertDialog.Builder(context)
                    builder.setTitle("Пациент")
                    builder.setMessage(
                        item.patientName + " \nc " + Utils.dateFormat(
                            item.startTime,
                            "HH:mm"
                        ) + " \nдо " + Utils.dateFormat(item.endTime, "HH:mm")
                    )
                    // The button has no action of its own; pressing it just closes the dialog.
                    builder.setPositiveButton("Закрыть", { dialog, which ->

                    })
                    val alertDialog = builder.create()
                    alertDialog.show()
                }
            }
        })
    }
}
