/*
 * Declares the patient endpoints. Creation posts a CreatePatientModel body and gets a PatientModel
 * back, while search sends the name as the Name query parameter and gets a list back.
 */
package com.dalvabex.common.api

import com.dalvabex.common.helper.BaseResponse
import com.dalvabex.common.model.CreatePatientModel
import com.dalvabex.common.model.PatientModel
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PatientApi {

    @POST("api/Patient/CreatePatient")
    fun createPatient(@Body patient: CreatePatientModel): Observable<BaseResponse<PatientModel>>

    @GET("api/Patient/SearchPatient")
    fun searchPatient(@Query("Name") name: String): Observable<BaseResponse<List<PatientModel>>>

}
