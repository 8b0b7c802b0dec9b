/*
 * Links the appointment screen to two use cases: loading one doctor's appointments over a range of
 * whole days, and changing the password. Each public call shows the view's loading indicator,
 * configures its interactor with setup, then runs it with a new single observer. Each observer
 * hides the indicator on both success and error, then passes the list, a password-change result or
 * an error text to the view.
 */
package com.dalvabex.common.screen.appointment

import com.dalvabex.common.domain.interactor.ChangePassword
import com.dalvabex.common.domain.interactor.GetAppointment
import com.dalvabex.common.helper.BasePresenter
import com.dalvabex.common.helper.Utils
import com.dalvabex.common.model.AppointmentModel

import io.reactivex.observers.DisposableSingleObserver

import java.util.Date

class AppointmentPresenter(
    private val appointmentView: AppointmentView,
    private val getAppointment: GetAppointment,
    private val changePassword: ChangePassword
) : BasePresenter() {

    /**
     * Widens the range to whole days by editing the caller's Date objects in place, e.g. from
     * 14:30:12 becomes 00:00:00, to becomes 23:59:59.
     */
    fun getListByPeriod(from: Date, to: Date, doctorId: Int) {
        from.hours = 0
        from.minutes = 0
        from.seconds = 0
        to.hours = 23
        to.minutes = 59
        to.seconds = 59
        appointmentView.showLoading()
        // Setup must run before execute so the request uses these bounds; both are sent as text
        // with no time zone.
        getAppointment.setup(
            Utils.dateFormat(from, "yyyy-MM-dd'T'HH:mm:ss"),
            Utils.dateFormat(to, "yyyy-MM-dd'T'HH:mm:ss"),
            doctorId
        )
        getAppointment.execute(AppointmentSubscriber())
    }

    fun changePass(oldPass: String, newPass: String) {
        appointmentView.showLoading()
        changePassword.setup(oldPass, newPass)
        changePassword.execute(ChangePassSubscriber())
    }

    inner class AppointmentSubscriber : DisposableSingleObserver<List<AppointmentModel>>() {
        override fun onSuccess(t: List<AppointmentModel>) {
            appointmentView.hideLoading()
            appointmentView.returnList(t)
        }

        override fun onError(e: Throwable) {
            appointmentView.hideLoading()
            // strip the wrapping exception class name from the message
            appointmentView.errorResponse(errorText(e))
        }

    }

    inner class ChangePassSubscriber : DisposableSingleObserver<Boolean>() {
        /**
         * The Boolean value is ignored, so true and false are both reported to the view as a
         * successful change.
         */
        override fun onSuccess(t: Boolean) {
            appointmentView.hideLoading()
            appointmentView.resultChangePsw()
        }

        override fun onError(e: Throwable) {
            appointmentView.hideLoading()
            appointmentView.errorResponse(errorText(e))
        }

    }

}
