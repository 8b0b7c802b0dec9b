/*
 * Runs one patient-creation request. setup gives the model to the CreatePatient interactor, the
 * loading dialog is shown, and execute runs the request with a new observer. Each outcome hides
 * loading first, then passes either the created patient or an error text to the view.
 */
package com.dalvabex.common.screen.patient.create

import com.dalvabex.common.domain.interactor.CreatePatient
import com.dalvabex.common.helper.BasePresenter
import com.dalvabex.common.model.CreatePatientModel
import com.dalvabex.common.model.PatientModel

import io.reactivex.observers.DisposableSingleObserver

class CreatePatientPresenter(
    private val createPatientView: CreatePatientView,
    private val createPatient: CreatePatient
) : BasePresenter() {


    fun createPatient(patientModel: CreatePatientModel) {
        createPatient.setup(patientModel)
        createPatientView.showLoading()
        createPatient.execute(CreatePatientSubscriber())
    }

    inner class CreatePatientSubscriber : DisposableSingleObserver<PatientModel>() {
        override fun onSuccess(t: PatientModel) {
            createPatientView.hideLoading()
            createPatientView.returnCreatePatient(t)
        }

        override fun onError(e: Throwable) {
            createPatientView.hideLoading()
            // Strip the exception class prefix so only the server message is shown
            createPatientView.errorResponse(errorText(e))
        }

    }

}
