package com.dalvabex.common.model

/**
 * DoctorId may be null, while UserId and SessionId are required.
 */
data class UserModel(val doctorId: Int?, val sessionId: String, val userId: Int,
                     val isShowAllDoctors: Boolean, val allowDoctorsBySpeciality: Boolean)
