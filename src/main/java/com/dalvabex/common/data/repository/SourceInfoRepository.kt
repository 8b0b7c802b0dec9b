/*
 * Returns the injected SingleRemote's Single of source info unchanged from getBase, with no
 * caching, filtering or mapping added here.
 */
package com.dalvabex.common.data.repository

import com.dalvabex.common.data.SingleRemote
import com.dalvabex.common.domain.repository.SingleRepository
import com.dalvabex.common.model.SourceInfoModel
import io.reactivex.Single

class SourceInfoRepository(private val baseRemote : SingleRemote<List<SourceInfoModel>>) : SingleRepository<List<SourceInfoModel>>{
    override fun getBase(): Single<List<SourceInfoModel>> {
        return baseRemote.getBase()
    }

}
