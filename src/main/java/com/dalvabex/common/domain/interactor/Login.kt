/*
 * Signs a user in: setup stores the LoginUserModel, and each build passes it with a general
 * service from BaseServiceFactory to LoginRemoteImpl, then returns the getBase Single from a
 * LoginRepository built on that remote.
 */
package com.dalvabex.common.domain.interactor

import android.content.Context
import com.dalvabex.common.data.SingleRemote
import com.dalvabex.common.data.repository.LoginRepository
import com.dalvabex.common.model.LoginUserModel
import com.dalvabex.common.model.UserModel
import com.dalvabex.common.remote.BaseServiceFactory
import com.dalvabex.common.remote.impl.LoginRemoteImpl
import io.reactivex.Single

open class Login(private val context: Context) : SingleUseCase<UserModel, Void>() {

    /**
     * lateinit, so building before setup throws UninitializedPropertyAccessException inside
     * execute, before any subscription exists.
     */
    private lateinit var loginUserModel: LoginUserModel

    /**
     * Setup the use case
     */
    fun setup(loginUserModel: LoginUserModel) {
        this.loginUserModel = loginUserModel
    }

    override fun buildUseCaseObservable(params: Void?): Single<UserModel> {
        val loginRemote: SingleRemote<UserModel> = LoginRemoteImpl(BaseServiceFactory.makeGeneralService(false,context), loginUserModel)
        return LoginRepository(loginRemote).getBase()
    }
}
