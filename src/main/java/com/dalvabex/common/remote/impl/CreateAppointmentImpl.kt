/*
 * Posts a new appointment and reduces the response to its data string, or to an error built from
 * the server message.
 */
package com.dalvabex.common.remote.impl

import com.dalvabex.common.data.SingleRemote
import com.dalvabex.common.model.CreateAppoitment
import com.dalvabex.common.model.MyThrowable
import com.dalvabex.common.remote.BaseService

import io.reactivex.Single

class CreateAppointmentImpl(
        private val baseService: BaseService,
        private val createAppoitment: CreateAppoitment
) : SingleRemote<String> {

    override fun getBase(): Single<String> {
        return baseService
                .createAppointment(createAppoitment)
                .map {
                    // A successful response with null data emits an empty string. A throw from
                    // blockingGet inside map becomes the Single's error signal.
                    if (it.isSuccess) it.data ?: ""
                    else Single.error<String>(MyThrowable(it.message!!)).blockingGet()
                }
    }
}
