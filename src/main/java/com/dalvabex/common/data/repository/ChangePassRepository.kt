/*
 * Passes getBase straight through to the injected SingleRemote, so its Boolean result or its error
 * reaches subscribers unchanged.
 */
package com.dalvabex.common.data.repository

import com.dalvabex.common.data.SingleRemote
import com.dalvabex.common.domain.repository.SingleRepository
import io.reactivex.Single

class ChangePassRepository(private val baseRemote: SingleRemote<Boolean>) :
    SingleRepository<Boolean> {

    override fun getBase(): Single<Boolean> {
        return baseRemote.getBase()
    }

}
