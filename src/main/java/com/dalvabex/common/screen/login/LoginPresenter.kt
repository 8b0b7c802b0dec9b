/*
 * Checks the credentials, then runs the Login interactor for a LoginView. An empty login or
 * password is reported without any request. Otherwise loading is shown, and LoginSubscriber ends
 * it, passing the UserModel to openAppoitment or an error text to the view.
 */
package com.dalvabex.common.screen.login

import com.dalvabex.common.domain.interactor.Login
import com.dalvabex.common.helper.BasePresenter
import com.dalvabex.common.model.LoginUserModel
import com.dalvabex.common.model.UserModel
import io.reactivex.observers.DisposableSingleObserver

class LoginPresenter(private val loginView: LoginView, private val loginAPI: Login) : BasePresenter() {

    fun loginUser(login: String, password: String) {
        when {
            // The login check comes first, so with both fields empty only the login message
            // appears.
            login.isEmpty() -> loginView.errorResponse("Пожалуйста введите логин")
            password.isEmpty() -> loginView.errorResponse("Пожалуйста введите пароль")
            else -> {
                loginView.showLoading()
                loginAPI.setup(LoginUserModel(login,password))
                loginAPI.execute(LoginSubscriber())
            }
        }

    }

    inner class LoginSubscriber : DisposableSingleObserver<UserModel>() {

        override fun onSuccess(response: UserModel) {
                loginView.hideLoading()
                loginView.openAppoitment(response)
            }

        override fun onError(throwable: Throwable) {
            loginView.hideLoading()
            loginView.errorResponse(errorText(throwable))
        }
    }

}
