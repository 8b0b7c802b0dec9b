/*
 * Drives the create-appointment screen by loading free time slots for a doctor and submitting a
 * new appointment, with results reported through CreateAppointmentView. Each request follows the
 * same order: configure the interactor with setup, show the loading indicator, then execute it
 * with a fresh inner observer. On both success and error, the observers first hide the loading
 * indicator. They then pass the slot list, the result string or the text from errorText on to the
 * view.
 */
package com.dalvabex.common.screen.appointment.create

import com.dalvabex.common.domain.interactor.CreateAppointment
import com.dalvabex.common.domain.interactor.GetFreeAppointment
import com.dalvabex.common.helper.BasePresenter
import com.dalvabex.common.model.BaseModel
import com.dalvabex.common.model.CreateAppoitment
import com.dalvabex.common.model.FreeAppointment

import io.reactivex.observers.DisposableSingleObserver

import java.util.Date

class CreateAppointmentPresenter (private val createAppointmentView: CreateAppointmentView,
                                  private val getFreeAppointment: GetFreeAppointment,
                                  private val createAppointment: CreateAppointment) : BasePresenter(){

    fun getFreeAppointment(date: Date, doctorId: Int, eventPeriod: String) {

        getFreeAppointment.setup(date, doctorId, eventPeriod)
        createAppointmentView.showLoading()
        getFreeAppointment.execute(
            FreeAppointmentSubscriber()
        )
    }

    fun createAppointment(patientId: Int, doctorId: Int, freeAppointment: FreeAppointment?, selectedServices: List<BaseModel>, sourceInfoId: Int = -1) {

        // The checks run in order, so when both the patient and the slot are missing, only the
        // patient message is shown; a patientId of 0 counts as no patient chosen.
        when {
            patientId == 0 -> createAppointmentView.errorResponse("Выберите пациента")
            freeAppointment == null -> createAppointmentView.errorResponse("Выберите время приема из списка")
            else -> {

                val startTime = freeAppointment.startTime
                val endTime = freeAppointment.endTime
                // Only the ids of the selected services are sent, each converted to Int, and an
                // empty selection sends an empty list.
                val list = selectedServices.map { it.id.toInt() }

                // The default sourceInfoId of -1 is passed through unchanged when the caller gives
                // none.
                createAppointment.setup(CreateAppoitment(startTime, endTime, doctorId, patientId, list, sourceInfoId))
                createAppointmentView.showLoading()
                createAppointment.execute(
                    CreateAppointmentSubscriber()
                )
            }
        }

    }

    /**
     * It is an inner class so it can reach the outer presenter's view and errorText.
     */
    inner class FreeAppointmentSubscriber: DisposableSingleObserver<List<FreeAppointment>>() {
        override fun onError(e: Throwable) {
            createAppointmentView.hideLoading()
            createAppointmentView.errorResponse(errorText(e))
        }

        override fun onSuccess(t: List<FreeAppointment>) {
            createAppointmentView.hideLoading()
            createAppointmentView.returnFreeApp(t)
        }

    }

    inner class CreateAppointmentSubscriber: DisposableSingleObserver<String>() {
        override fun onError(e: Throwable) {
            createAppointmentView.hideLoading()
            createAppointmentView.errorResponse(errorText(e))
        }

        override fun onSuccess(t: String) {
            createAppointmentView.hideLoading()
            createAppointmentView.returnCreateApp(t)
        }

    }
}
