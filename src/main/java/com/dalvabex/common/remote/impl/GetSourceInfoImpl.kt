/*
 * Fetches source info from BaseService and emits the response data whenever the call reports
 * success; on failure, its message becomes a MyThrowable error.
 */
package com.dalvabex.common.remote.impl

import com.dalvabex.common.data.SingleRemote
import com.dalvabex.common.model.MyThrowable
import com.dalvabex.common.model.SourceInfoModel
import com.dalvabex.common.remote.BaseService

import io.reactivex.Single

class GetSourceInfoImpl(val baseService: BaseService): SingleRemote<List<SourceInfoModel>> {
    override fun getBase(): Single<List<SourceInfoModel>> {
        return baseService.getSourceInfo()
            .map {
                // blockingGet() on an error Single rethrows the error, failing the map
                when {
                    // There is no emptiness check here, so a successful empty list is emitted as
                    // is.
                    it.isSuccess -> it.data
                    else -> Single.error<List<SourceInfoModel>>(MyThrowable(it.message!!)).blockingGet()
                }
            }
    }
}
