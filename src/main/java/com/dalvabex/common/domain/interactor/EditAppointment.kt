/*
 * Updates an existing appointment. setup stores the AppointmentModel, and buildUseCaseObservable
 * wraps it in an EditAppointmentImpl on a fresh service, then returns the Single of String.
 */
package com.dalvabex.common.domain.interactor

import android.content.Context
import com.dalvabex.common.data.repository.CreateAppointmentRepository
import com.dalvabex.common.model.AppointmentModel
import com.dalvabex.common.remote.BaseServiceFactory
import com.dalvabex.common.remote.impl.EditAppointmentImpl
import io.reactivex.Single

open class EditAppointment(private val context: Context) : SingleUseCase<String, Void>() {

    private lateinit var appointmentModel: AppointmentModel

    override fun buildUseCaseObservable(params: Void?): Single<String> {

        val service = BaseServiceFactory.makeGeneralService(false, context)
        val baseRemote =
            EditAppointmentImpl(
                service,
                appointmentModel
            )
        // CreateAppointmentRepository is reused here because it accepts any SingleRemote of
        // String, which EditAppointmentImpl must be for this line to compile.
        val repository = CreateAppointmentRepository(baseRemote)
        return repository.getBase()
    }

    fun setup(appointmentModel: AppointmentModel) {
        this.appointmentModel = appointmentModel
    }
}
