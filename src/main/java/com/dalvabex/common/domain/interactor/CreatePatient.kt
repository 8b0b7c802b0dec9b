/*
 * Creates a patient. setup stores the CreatePatientModel, and buildUseCaseObservable wraps it in a
 * CreatePatientImpl on a fresh service, then returns the PatientModel through
 * CreatePatientRepository.
 */
package com.dalvabex.common.domain.interactor

import android.content.Context
import com.dalvabex.common.data.repository.CreatePatientRepository
import com.dalvabex.common.model.CreatePatientModel
import com.dalvabex.common.model.PatientModel
import com.dalvabex.common.remote.BaseServiceFactory
import com.dalvabex.common.remote.impl.CreatePatientImpl
import io.reactivex.Single

open class CreatePatient(private val context: Context) : SingleUseCase<PatientModel, Void>() {

    /**
     * This is lateinit, so building before setup throws UninitializedPropertyAccessException.
     */
    private lateinit var patientModel: CreatePatientModel

    override fun buildUseCaseObservable(params: Void?): Single<PatientModel> {

        val service = BaseServiceFactory.makeGeneralService(false, context)
        val baseRemote =
            CreatePatientImpl(
                service,
                patientModel
            )
        val repository = CreatePatientRepository(baseRemote)
        return repository.getBase()
    }

    /**
     * Only the reference is stored, so changes made to the model before the build are what gets
     * sent.
     */
    fun setup(patientModel: CreatePatientModel) {
        this.patientModel = patientModel
    }
}
