/*
 * Requests free appointment slots for a doctor on a date over a period from BaseService. The slots
 * are emitted only when the list is non-empty; otherwise the Single fails with a MyThrowable
 * carrying the server message or a fixed fallback.
 */
package com.dalvabex.common.remote.impl

import com.dalvabex.common.data.SingleRemote
import com.dalvabex.common.model.FreeAppointment
import com.dalvabex.common.model.MyThrowable
import com.dalvabex.common.remote.BaseService

import io.reactivex.Single

class GetFreeAppointmentImpl(val baseService: BaseService,
                             val date: String,
                             val doctorId: Int,
                             private  val period: Int): SingleRemote<List<FreeAppointment>> {

    override fun getBase(): Single<List<FreeAppointment>> {
        return baseService.getFreeAppointment(date, doctorId, period)
            .map{
                // blockingGet() on an error Single rethrows the error, failing the map
                when {
                    // A successful response with an empty list is treated as an error, so having
                    // no free slots surfaces as a failure.
                    it.isSuccess && it.data != null && it.data.isNotEmpty() -> it.data
                    it.message!!.isEmpty() -> Single.error<List<FreeAppointment>>(
                        MyThrowable("Ошибка сервера")
                    ).blockingGet()
                    else -> Single.error<List<FreeAppointment>>(MyThrowable(it.message)).blockingGet()
                }
            }
    }
}
