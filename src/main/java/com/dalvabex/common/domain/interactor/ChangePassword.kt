/*
 * Changes the password of the cached user. setup stores the old and new passwords, and each build
 * wires a fresh service, ChangePassImpl and ChangePassRepository, then returns their Single of
 * Boolean.
 */
package com.dalvabex.common.domain.interactor

import android.content.Context
import com.dalvabex.common.data.repository.ChangePassRepository
import com.dalvabex.common.helper.CacheHelper
import com.dalvabex.common.remote.BaseServiceFactory
import com.dalvabex.common.remote.impl.ChangePassImpl
import io.reactivex.Single

class ChangePassword(private val context: Context) : SingleUseCase<Boolean, Void>() {

    private var oldPass: String = ""
    private var newPass: String = ""

    override fun buildUseCaseObservable(params: Void?): Single<Boolean> {
        // The user id is read from CacheHelper on every build, so it reflects the cache at that
        // moment rather than at the time setup ran.
        val baseRemote =
            ChangePassImpl(
                BaseServiceFactory.makeGeneralService(
                    false,
                    context
                ), CacheHelper.getUserId(context), oldPass, newPass
            )
        val repository = ChangePassRepository(baseRemote)
        return repository.getBase()
    }

    fun setup(olsPass: String, newPass: String) {
        this.oldPass = olsPass
        this.newPass = newPass
    }
}
