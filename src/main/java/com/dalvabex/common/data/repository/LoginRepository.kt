/*
 * Passes getBase straight through to the injected SingleRemote, so the UserModel or error it emits
 * reaches subscribers without caching or mapping.
 */
package com.dalvabex.common.data.repository

import com.dalvabex.common.data.SingleRemote
import com.dalvabex.common.domain.repository.SingleRepository
import com.dalvabex.common.model.UserModel
import io.reactivex.Single

class LoginRepository(private val baseRemote: SingleRemote<UserModel>) :
    SingleRepository<UserModel> {

    override fun getBase(): Single<UserModel> {
        return baseRemote.getBase()
    }

}
