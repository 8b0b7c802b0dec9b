package com.dalvabex.common.model

/**
 * doctorId may be null, while userId and sessionId are required.
 */
data class UserModel(val doctorId: Int?, val sessionId: String, val userId: Int,
                     val isShowAllDoctors: Boolean, val allowDoctorsBySpeciality: Boolean)
