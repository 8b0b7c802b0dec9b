/*
 * Declares the Retrofit endpoints of the clinic backend as RxJava Single calls. Each one wraps its
 * payload in BaseResponse, so callers check success and message before they read data.
 * ChangePassImpl, CreateAppointmentImpl and similar classes each call one method here and unwrap
 * that envelope.
 */
package com.dalvabex.common.remote

import com.dalvabex.common.helper.BaseResponse
import com.dalvabex.common.model.AppointmentModel
import com.dalvabex.common.model.CreateAppoitment
import com.dalvabex.common.model.CreatePatientModel
import com.dalvabex.common.model.DoctorModel
import com.dalvabex.common.model.FreeAppointment
import com.dalvabex.common.model.LoginUserModel
import com.dalvabex.common.model.PatientModel
import com.dalvabex.common.model.ServiceModel
import com.dalvabex.common.model.SourceInfoModel
import com.dalvabex.common.model.UserModel

import io.reactivex.Single

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface BaseService {

    @POST("api/User/Auth")
    fun loginUser(@Body login: LoginUserModel): Single<BaseResponse<UserModel>>

    @POST("api/Patient/CreatePatient")
    fun createPatient(@Body patient: CreatePatientModel): Single<BaseResponse<PatientModel>>

    /**
     * The name goes out as the Name query parameter, and the result is a list because several
     * patients can match.
     */
    @GET("api/Patient/SearchPatient")
    fun searchPatient(@Query("Name") name: String): Single<BaseResponse<List<PatientModel>>>

    @GET("api/User/ChangePassword")
    fun changePassword(
            @Query("idUser") idUser: Int,
            @Query("oldPass") oldPass: String,
            @Query("newPass") newPass: String
    ): Single<BaseResponse<Boolean>>

    /**
     * Fetches one doctor's appointments between the from and to strings. They are passed unchanged
     * as query text, so their format must be one the server parses.
     */
    @GET("api/Appointment/GetAppointment")
    fun getAppoitment(
            @Query("from") from: String,
            @Query("to") to: String,
            @Query("doctorId") doctorId: Int
    ): Single<BaseResponse<List<AppointmentModel>>>

    /**
     * Returns open slots for a doctor on one date. The period value goes through as a plain
     * integer query parameter.
     */
    @GET("api/Appointment/GetFreeAppointment")
    fun getFreeAppointment(
            @Query("date") date: String,
            @Query("doctorId") doctorId: Int,
            @Query("period") period: Int
    ): Single<BaseResponse<List<FreeAppointment>>>

    @POST("api/Appointment/CreateAppointment")
    fun createAppointment(
            @Body appointment: CreateAppoitment
    ): Single<BaseResponse<String?>>

    @POST("api/Appointment/UpdateAppointment")
    fun editAppointment(
            @Body appointment: AppointmentModel
    ): Single<BaseResponse<String?>>

    @GET("api/Appointment/GetServices")
    fun getService(
            @Query("idDoctor") idDoctor: Int
    ): Single<BaseResponse<List<ServiceModel>>>

    @GET("api/Doctor/GetDoctors")
    fun getDoctorBySpeciality(
            @Query("doctorId") doctorId: Int?
    ): Single<BaseResponse<List<DoctorModel>>>


    @GET("api/Doctor/GetDoctors")
    fun getDoctors(): Single<BaseResponse<List<DoctorModel>>>

    @GET("api/Appointment/GetSourceInfo")
    fun getSourceInfo(): Single<BaseResponse<List<SourceInfoModel>>>

    /**
     * Every file is sent as a multipart part, while the three ids go in the query string rather
     * than in the multipart body.
     */
    @Multipart
    @POST("api/Appointment/CreateEmc")
    fun createEmc(
            @Part files: List<MultipartBody.Part>,
            @Query("idDoctor") idDoctor: Int,
            @Query("idAppointment") idAppointment: Int,
            @Query("patientId") patientId: Int
    ): Single<BaseResponse<String?>>
}
