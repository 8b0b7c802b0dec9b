/*
 * Declares the login endpoint: the credentials model is posted as the request body, and a user
 * model comes back inside a BaseResponse.
 */
package com.dalvabex.common.api

import com.dalvabex.common.helper.BaseResponse
import com.dalvabex.common.model.LoginUserModel
import com.dalvabex.common.model.UserModel
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthApi {

    @POST("api/User/Auth")
    fun loginUser(@Body login: LoginUserModel): Observable<BaseResponse<UserModel>>

}
