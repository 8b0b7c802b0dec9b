/*
 * Callbacks through which the edit-appointment presenter delivers free slots and the edit result
 * string.
 */
package com.dalvabex.common.screen.appointment.edit

import com.dalvabex.common.helper.LoadingView
import com.dalvabex.common.model.FreeAppointment

interface EditAppointmentView: LoadingView {
    fun returnFreeApp(data: List<FreeAppointment>)
    fun successFinish(data: String)
}
