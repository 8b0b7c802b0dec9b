/*
 * Loads the doctors of one speciality from BaseService and unwraps the response: a non-empty list
 * is emitted, and anything else fails the Single with a MyThrowable.
 */
package com.dalvabex.common.remote.impl

import com.dalvabex.common.data.SingleRemote
import com.dalvabex.common.model.DoctorModel
import com.dalvabex.common.model.MyThrowable
import com.dalvabex.common.remote.BaseService

import io.reactivex.Single

class GetDoctorsBySpecialityImpl(val baseService: BaseService,
                                   val doctorId: Int): SingleRemote<List<DoctorModel>> {
    override fun getBase(): Single<List<DoctorModel>> {
        return baseService.getDoctorBySpeciality(doctorId)
            .map {
                // blockingGet() on an error Single rethrows the error, failing the map
                when {
                    it.isSuccess && it.data != null && it.data.isNotEmpty() -> it.data
                    // This branch is also reached on success with no doctors: isSuccess true, data
                    // empty and message empty give the fixed fallback error rather than an empty
                    // list.
                    it.message!!.isEmpty() -> Single.error<List<DoctorModel>>(
                        MyThrowable("Ошибка сервера")
                    ).blockingGet()
                    else -> Single.error<List<DoctorModel>>(MyThrowable(it.message)).blockingGet()
                }
            }
    }
}
