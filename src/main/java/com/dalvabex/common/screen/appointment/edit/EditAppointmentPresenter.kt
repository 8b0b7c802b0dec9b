/*
 * Presenter for the edit-appointment screen that loads free slots for a doctor and submits an
 * edited appointment, with results reported through EditAppointmentView. Each request configures
 * its interactor with setup and executes it with a new inner observer. Both observers first hide
 * the loading indicator, then deliver the result or the errorText message.
 */
package com.dalvabex.common.screen.appointment.edit

import com.dalvabex.common.domain.interactor.EditAppointment
import com.dalvabex.common.domain.interactor.GetFreeAppointment
import com.dalvabex.common.helper.BasePresenter
import com.dalvabex.common.model.AppointmentModel
import com.dalvabex.common.model.FreeAppointment

import io.reactivex.observers.DisposableSingleObserver

import java.util.Date

class EditAppointmentPresenter (private val editAppointmentView: EditAppointmentView,
                                private val getFreeAppointment: GetFreeAppointment,
                                private val editAppointment: EditAppointment) : BasePresenter(){

    fun getFreeAppointment(date: Date, doctorId: Int, eventPeriod: String) {

        getFreeAppointment.setup(date, doctorId, eventPeriod)
        editAppointmentView.showLoading()
        getFreeAppointment.execute(
            FreeAppointmentSubscriber()
        )
    }

    /**
     * The model is sent as it stands, including any slot times the screen copied into it; showing
     * the loading indicator before setup changes no result.
     */
    fun editAppointment(appointmentModel: AppointmentModel) {

        editAppointmentView.showLoading()
        editAppointment.setup(appointmentModel)
        editAppointment.execute(
            EditAppointmentSubscriber()
        )
    }

    inner class FreeAppointmentSubscriber: DisposableSingleObserver<List<FreeAppointment>>() {
        override fun onError(e: Throwable) {
            editAppointmentView.hideLoading()
            editAppointmentView.errorResponse(errorText(e))
        }

        override fun onSuccess(t: List<FreeAppointment>) {
            editAppointmentView.hideLoading()
            editAppointmentView.returnFreeApp(t)
        }

    }

    inner class EditAppointmentSubscriber: DisposableSingleObserver<String>() {
        override fun onError(e: Throwable) {
            editAppointmentView.hideLoading()
            editAppointmentView.errorResponse(errorText(e))
        }

        /**
         * Success ends at successFinish rather than a list callback, so the view can close the
         * screen.
         */
        override fun onSuccess(t: String) {
            editAppointmentView.hideLoading()
            editAppointmentView.successFinish(t)
        }

    }
}
