/*
 * Returns the injected SingleRemote's Single of services unchanged from getBase, so any filtering
 * or caching would have to happen in that remote.
 */
package com.dalvabex.common.data.repository

import com.dalvabex.common.data.SingleRemote
import com.dalvabex.common.domain.repository.SingleRepository
import com.dalvabex.common.model.ServiceModel
import io.reactivex.Single

class ServicesRepository(private val baseRemote: SingleRemote<List<ServiceModel>>) : SingleRepository<List<ServiceModel>> {

    override fun getBase(): Single<List<ServiceModel>> {
        return  baseRemote.getBase()
    }

}
