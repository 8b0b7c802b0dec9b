/*
 * The login screen contract: loading calls, plus openAppoitment, which runs after a successful
 * login.
 */
package com.dalvabex.common.screen.login

import com.dalvabex.common.helper.LoadingView
import com.dalvabex.common.model.UserModel

interface LoginView: LoadingView {

    fun openAppoitment(userModel: UserModel)

}
