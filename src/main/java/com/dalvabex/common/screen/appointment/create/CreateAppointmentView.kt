/*
 * Callbacks through which the create-appointment presenter delivers free slots or the creation
 * result string.
 */
package com.dalvabex.common.screen.appointment.create

import com.dalvabex.common.helper.LoadingView
import com.dalvabex.common.model.FreeAppointment

interface CreateAppointmentView: LoadingView {
    fun returnFreeApp(freeAppointment: List<FreeAppointment>)
    fun returnCreateApp(result: String)
}
