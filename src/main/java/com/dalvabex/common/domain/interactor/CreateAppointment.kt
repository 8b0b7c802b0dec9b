/*
 * Submits a new appointment. setup stores the CreateAppoitment, and buildUseCaseObservable wires a
 * fresh service, CreateAppointmentImpl and repository, then returns their Single of String.
 */
package com.dalvabex.common.domain.interactor

import android.content.Context
import com.dalvabex.common.data.repository.CreateAppointmentRepository
import com.dalvabex.common.model.CreateAppoitment
import com.dalvabex.common.remote.BaseServiceFactory
import com.dalvabex.common.remote.impl.CreateAppointmentImpl
import io.reactivex.Single

open class CreateAppointment(private val context: Context) : SingleUseCase<String, Void>() {

    /**
     * This is lateinit, so building before setup throws UninitializedPropertyAccessException.
     */
    private lateinit var createAppointment: CreateAppoitment

    override fun buildUseCaseObservable(params: Void?): Single<String> {

        val service = BaseServiceFactory.makeGeneralService(false, context)
        val baseRemote =
            CreateAppointmentImpl(
                service,
                createAppointment
            )
        val repository = CreateAppointmentRepository(baseRemote)
        return repository.getBase()
    }

    /**
     * Only the reference is stored, so edits made to that object before the build are what gets
     * submitted.
     */
    fun setup(createAppointment: CreateAppoitment) {
        this.createAppointment = createAppointment
    }
}
