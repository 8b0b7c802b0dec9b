/*
 * Searches patients by a text parameter through BaseService and emits the matches only when at
 * least one is found; otherwise the Single fails with a MyThrowable.
 */
package com.dalvabex.common.remote.impl

import com.dalvabex.common.data.SingleRemote
import com.dalvabex.common.model.MyThrowable
import com.dalvabex.common.model.PatientModel
import com.dalvabex.common.remote.BaseService

import io.reactivex.Single

class SearchPatientImpl(private val baseService: BaseService,
                        private val param: String): SingleRemote<List<PatientModel>> {
    override fun getBase(): Single<List<PatientModel>> {
        return baseService.searchPatient(param)
            .map {
                // blockingGet() on an error Single rethrows the error, failing the map
                when {
                    // A search with no matches drops to the error branches even when successful,
                    // so callers see an empty result as a failure.
                    it.isSuccess && it.data != null && it.data.isNotEmpty() -> it.data
                    it.message!!.isEmpty() -> Single.error<List<PatientModel>>(MyThrowable("Ошибка сервера")).blockingGet()
                    else -> Single.error<List<PatientModel>>(MyThrowable(it.message)).blockingGet()
                }
            }
    }
}
