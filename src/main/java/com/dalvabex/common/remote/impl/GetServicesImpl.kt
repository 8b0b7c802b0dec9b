/*
 * Fetches a doctor's services from BaseService and unwraps the response, emitting a non-empty list
 * or failing the Single with a MyThrowable.
 */
package com.dalvabex.common.remote.impl

import com.dalvabex.common.data.SingleRemote
import com.dalvabex.common.model.MyThrowable
import com.dalvabex.common.model.ServiceModel
import com.dalvabex.common.remote.BaseService

import io.reactivex.Single

class GetServicesImpl(private val baseService: BaseService,
                      private val doctorId: Int): SingleRemote<List<ServiceModel>> {
    override fun getBase(): Single<List<ServiceModel>> {
        return  baseService.getService(doctorId)
            .map {
                // blockingGet() on an error Single rethrows the error, failing the map
                when {
                    it.isSuccess && it.data != null && it.data.isNotEmpty() -> it.data
                    // isNullOrEmpty covers a null message too, so both null and empty text get the
                    // fixed fallback, while a message such as "timeout" is passed on as is.
                    it.message.isNullOrEmpty() -> Single.error<List<ServiceModel>>(
                        MyThrowable("Ошибка сервера")
                    ).blockingGet()
                    else -> Single.error<List<ServiceModel>>(MyThrowable(it.message)).blockingGet()
                }
            }
    }
}
