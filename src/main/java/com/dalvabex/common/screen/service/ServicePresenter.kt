/*
 * Loads the services for one doctor through the GetServices interactor and passes the result to
 * the ServiceView. Loading is shown before the request starts. Both outcomes hide it before
 * showing the list or the error.
 */
package com.dalvabex.common.screen.service

import com.dalvabex.androidkroha.screen.create_appointment.service.ServiceView
import com.dalvabex.common.domain.interactor.GetServices
import com.dalvabex.common.helper.BasePresenter
import com.dalvabex.common.model.ServiceModel

import io.reactivex.observers.DisposableSingleObserver

class ServicePresenter (
    private val serviceView: ServiceView,
    private val getServices: GetServices
) : BasePresenter() {

    /**
     * The order is fixed: setup stores the doctor id, then execute runs the request with a new
     * subscriber.
     */
    fun getService(doctorId: Int)
    {
        serviceView.showLoading()
        getServices.setup(doctorId)
        getServices.execute(ServicesSubscriber())
    }

    inner class ServicesSubscriber : DisposableSingleObserver<List<ServiceModel>>() {
        override fun onSuccess(t: List<ServiceModel>) {
            serviceView.hideLoading()
            // Copied into a mutable list because ServiceView.returnServices takes a MutableList.
            serviceView.returnServices(t.toMutableList())
        }

        override fun onError(e: Throwable) {
            serviceView.hideLoading()
            // Drops the exception class prefix from the message, e.g.
            // "com.dalvabex.common.model.MyThrowable: No data" becomes "No data".
            serviceView.errorResponse(errorText(e))
        }
    }
}
