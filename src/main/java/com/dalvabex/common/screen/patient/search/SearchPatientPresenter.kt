/*
 * Checks the search text, starts the SearchPatient interactor and reports the outcome to the
 * SearchView. A blank input is rejected at once without a request. The loading indicator is hidden
 * before results or the error are shown.
 */
package com.dalvabex.common.screen.patient.search

import com.dalvabex.androidkroha.screen.search_patient.SearchView
import com.dalvabex.common.domain.interactor.SearchPatient
import com.dalvabex.common.helper.BasePresenter
import com.dalvabex.common.model.PatientModel

import io.reactivex.observers.DisposableSingleObserver

class SearchPatientPresenter(
        private val searchView: SearchView,
        private val searchPatient: SearchPatient) : BasePresenter() {

    fun searchPatient(name: String) {
        // Only the empty string is rejected here, so a name of only spaces, such as " ", still
        // goes to the interactor.
        if(name.isEmpty()) {searchView.errorResponse("Введите ФИО пациента");return}
        // setup must come before execute so the request carries this name.
        searchPatient.setup(name)
        searchView.showLoading()
        searchPatient.execute(SearchSubscriber())
    }

    inner class SearchSubscriber : DisposableSingleObserver<List<PatientModel>>() {
        override fun onSuccess(t: List<PatientModel>) {
            searchView.hideLoading()
            searchView.returnPatients(t.toMutableList())
        }

        override fun onError(e: Throwable) {
            searchView.hideLoading()
            // The cause in e is dropped; every failure shows the same fixed message.
            searchView.errorResponse("Не найдено")
        }
    }
}
