package com.dalvabex.common.model

/**
 * DoctorId may be null, while UserId and SessionId are required.
 */
data class UserModel(val DoctorId: Int?, val SessionId: String, val UserId: Int,
                     val IsShowAllDoctors: Boolean, val AllowDoctorsBySpeciality: Boolean)
