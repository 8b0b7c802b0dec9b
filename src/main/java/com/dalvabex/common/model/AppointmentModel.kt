package com.dalvabex.common.model

import java.io.Serializable
import java.util.Date

/**
 * Only the start and end times are mutable; nested models must be Serializable too.
 */
data class AppointmentModel(
    var EndTime: Date,
    val Id: Int,
    val IdDoctor: Int,
    val IdPatient: Int,
    val Patient: PatientModel,
    val ServiceIds: List<Int>,
    val Services: List<ServiceModelCreated>,
    val TotalDebt: Float,
    var StartTime: Date
) : Serializable
