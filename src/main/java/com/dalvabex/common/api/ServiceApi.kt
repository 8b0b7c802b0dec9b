/*
 * Declares one endpoint that lists the services for a doctor, whose id is sent in the idDoctor
 * query parameter.
 */
package com.dalvabex.common.api

import com.dalvabex.common.helper.BaseResponse
import com.dalvabex.common.model.ServiceModel
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface ServiceApi {

    @GET("api/Appointment/GetServices")
    fun getService(@Query("idDoctor") idDoctor: Int): Observable<BaseResponse<List<ServiceModel>>>

}
