/*
 * Declares the Retrofit endpoints for reading, creating and updating appointments, uploading files
 * for an appointment and listing free slots. Each call returns an RxJava Observable wrapping a
 * BaseResponse, and the request is sent only once that Observable is subscribed.
 */
package com.dalvabex.common.api

import com.dalvabex.common.helper.BaseResponse
import com.dalvabex.common.model.AppointmentModel
import com.dalvabex.common.model.CreateAppoitment
import com.dalvabex.common.model.FreeAppointment
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface AppointmentApi {

    @POST("api/Appointment/CreateAppointment")
    fun createAppointment(@Body appointment: CreateAppoitment): Observable<BaseResponse<String>>

    @POST("api/Appointment/UpdateAppointment")
    fun editAppointment(@Body appointment: AppointmentModel): Observable<BaseResponse<String>>

    /**
     * The from and to strings are sent exactly as given, so callers must format them the way the
     * server expects.
     */
    @GET("api/Appointment/GetAppointment")
    fun getAppoitment(
        @Query("from") from: String,
        @Query("to") to: String,
        @Query("doctorId") doctorId: Int
    ): Observable<BaseResponse<List<AppointmentModel>>>

    /**
     * The file parts form the multipart body, while the three ids travel as URL query parameters
     * rather than as parts.
     */
    @Multipart
    @POST("api/Appointment/CreateEmc")
    fun createEmc(
        @Part files: List<MultipartBody.Part>,
        @Query("idDoctor") idDoctor: Int,
        @Query("idAppointment") idAppointment: Int,
        @Query("patientId") patientId: Int
    ): Observable<BaseResponse<String>>

    @GET("api/Appointment/GetFreeAppointment")
    fun getFreeAppointment(
        @Query("date") date: String,
        @Query("doctorId") doctorId: Int,
        @Query("period") period: Int
    ): Observable<BaseResponse<List<FreeAppointment>>>
}
