/*
 * Serializable appointment record whose start and end times can be reassigned; it carries its
 * services both as ids and as full models.
 */
package com.dalvabex.common.model

import java.io.Serializable
import java.util.Date

data class AppointmentModel(
    var endTime: Date,
    val id: Int,
    val idDoctor: Int,
    val idPatient: Int,
    val patient: PatientModel,
    val serviceIds: List<Int>,
    val services: List<ServiceModelCreated>,
    val totalDebt: Float,
    var startTime: Date
) : Serializable
