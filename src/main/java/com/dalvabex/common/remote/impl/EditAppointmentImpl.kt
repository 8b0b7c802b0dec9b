/*
 * Sends an edited AppointmentModel to the update endpoint and emits the response data, or an empty
 * string when data is null. A failed response becomes an error carrying the server message.
 */
package com.dalvabex.common.remote.impl

import com.dalvabex.common.data.SingleRemote
import com.dalvabex.common.model.AppointmentModel
import com.dalvabex.common.model.MyThrowable
import com.dalvabex.common.remote.BaseService

import io.reactivex.Single

class EditAppointmentImpl(
    private val baseService: BaseService,
    private val appointmentModel: AppointmentModel
) : SingleRemote<String> {

    override fun getBase(): Single<String> {
        return baseService
            .editAppointment(appointmentModel)
            .map {
                if (it.isSuccess) it.data ?: ""
                else Single.error<String>(MyThrowable(it.message!!))
                    .blockingGet()
            }
    }
}
