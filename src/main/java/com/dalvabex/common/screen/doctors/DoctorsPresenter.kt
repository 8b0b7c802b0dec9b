/*
 * Loads doctors for a DoctorsView. getDoctors shows loading and then prepares and runs GetDoctors.
 * DoctorsSubscriber ends loading on either outcome and then passes on the list or an error text.
 */
package com.dalvabex.common.screen.doctors

import com.dalvabex.common.domain.interactor.GetDoctors
import com.dalvabex.common.helper.BasePresenter
import com.dalvabex.common.model.DoctorModel
import io.reactivex.observers.DisposableSingleObserver

class DoctorsPresenter(private val doctorsView: DoctorsView, private val getDoctors: GetDoctors) : BasePresenter() {

    fun getDoctors() {
        doctorsView.showLoading()
        getDoctors.setup()
        getDoctors.execute(DoctorsSubscriber())
    }

    inner class DoctorsSubscriber : DisposableSingleObserver<List<DoctorModel>>() {

        override fun onSuccess(response: List<DoctorModel>) {
                doctorsView.hideLoading()
                // The view receives a mutable copy of the list.
                doctorsView.showDoctors(response.toMutableList()) }

        override fun onError(throwable: Throwable) {
            doctorsView.hideLoading()
            doctorsView.errorResponse(errorText(throwable))
        }
    }

}
