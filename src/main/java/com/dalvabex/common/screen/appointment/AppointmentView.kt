/*
 * Screen callbacks for appointment results; the loading and error calls come from LoadingView.
 */
package com.dalvabex.common.screen.appointment

import com.dalvabex.common.helper.LoadingView
import com.dalvabex.common.model.AppointmentModel

interface AppointmentView : LoadingView {
    fun returnList(listAppointment: List<AppointmentModel>)
    fun resultChangePsw()
}
