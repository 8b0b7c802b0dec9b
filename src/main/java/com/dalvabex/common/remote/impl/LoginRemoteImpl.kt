/*
 * Sends the login model to BaseService and emits the returned UserModel. Otherwise the Single
 * fails with a MyThrowable holding the server message, or a fixed fallback when that message is
 * empty.
 */
package com.dalvabex.common.remote.impl

import com.dalvabex.common.data.SingleRemote
import com.dalvabex.common.model.LoginUserModel
import com.dalvabex.common.model.MyThrowable
import com.dalvabex.common.model.UserModel
import com.dalvabex.common.remote.BaseService

import io.reactivex.Single

/**
 * Each instance is bound to one LoginUserModel, and every getBase call passes that same model to
 * loginUser.
 */
open class LoginRemoteImpl(private val baseService: BaseService,
                           private val loginUserModel: LoginUserModel): SingleRemote<UserModel> {


    override fun getBase(): Single<UserModel> {
        return baseService.loginUser(loginUserModel)
            .map {
                // blockingGet() on an error Single rethrows the error, failing the map
                when {
                    it.isSuccess && it.data != null -> it.data
                    it.message!!.isEmpty() -> Single.error<UserModel>(
                        MyThrowable("Ошибка сервера")
                    ).blockingGet()
                    else -> Single.error<UserModel>(MyThrowable(it.message)).blockingGet()
                }
            }
    }
}
