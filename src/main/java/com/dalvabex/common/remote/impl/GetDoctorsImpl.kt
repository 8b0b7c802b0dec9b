/*
 * Calls getDoctorBySpeciality on BaseService with a nullable id and emits only a non-empty doctor
 * list. Every other response fails the Single with a MyThrowable carrying the server message or a
 * fixed fallback.
 */
package com.dalvabex.common.remote.impl

import com.dalvabex.common.data.SingleRemote
import com.dalvabex.common.model.DoctorModel
import com.dalvabex.common.model.MyThrowable
import com.dalvabex.common.remote.BaseService

import io.reactivex.Single

class GetDoctorsImpl(val baseService: BaseService,
                     val doctorId: Int?): SingleRemote<List<DoctorModel>> {
    override fun getBase(): Single<List<DoctorModel>> {
        return baseService.getDoctorBySpeciality(doctorId)
            .map {
                // blockingGet() on an error Single rethrows the error, failing the map
                when {
                    // An empty list counts as failure and falls through to the message checks
                    // below.
                    it.isSuccess && it.data != null && it.data.isNotEmpty() -> it.data
                    it.message!!.isEmpty() -> Single.error<List<DoctorModel>>(
                        MyThrowable("Ошибка сервера")
                    ).blockingGet()
                    else -> Single.error<List<DoctorModel>>(MyThrowable(it.message)).blockingGet()
                }
            }
    }
}
