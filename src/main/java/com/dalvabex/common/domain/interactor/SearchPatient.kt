/*
 * Searches patients by a text parameter: setup stores it, and each build passes it with a general
 * service from BaseServiceFactory to SearchPatientImpl, then returns the PatientsRepository
 * getBase Single list.
 */
package com.dalvabex.common.domain.interactor

import android.content.Context
import com.dalvabex.common.data.repository.PatientsRepository
import com.dalvabex.common.model.PatientModel
import com.dalvabex.common.remote.BaseServiceFactory
import com.dalvabex.common.remote.impl.SearchPatientImpl
import io.reactivex.Single

open class SearchPatient(private val context: Context) : SingleUseCase<List<PatientModel>, Void>() {

    /**
     * Public and lateinit, so reading it or executing before it is set throws.
     */
    lateinit var searchParam : String

    /**
     * Setup the use case
     */
    fun setup(searchParam: String) {
        this.searchParam = searchParam

    }

    override fun buildUseCaseObservable(params: Void?): Single<List<PatientModel>> {
        val patientsRemote =  SearchPatientImpl(BaseServiceFactory.makeGeneralService(false,context),searchParam)
        return PatientsRepository(patientsRemote).getBase()
    }

}
