/*
 * Loads the source info list with no inputs: each build wraps a general service from
 * BaseServiceFactory in GetSourceInfoImpl, then in SourceInfoRepository, and returns its getBase
 * Single, so nothing needs setting before execute.
 */
package com.dalvabex.common.domain.interactor

import android.content.Context
import com.dalvabex.common.data.repository.SourceInfoRepository
import com.dalvabex.common.model.SourceInfoModel
import com.dalvabex.common.remote.BaseServiceFactory
import com.dalvabex.common.remote.impl.GetSourceInfoImpl
import io.reactivex.Single

/**
 * Use case for consulting the source info list
 */
class SourceInfo(private val context: Context) : SingleUseCase<List<SourceInfoModel>, Void>() {
    override fun buildUseCaseObservable(params: Void?): Single<List<SourceInfoModel>> {
        val baseImpl = GetSourceInfoImpl(BaseServiceFactory.makeGeneralService(false, context))
        val repositoryImpl = SourceInfoRepository(baseImpl)
        return repositoryImpl.getBase()
    }
}
