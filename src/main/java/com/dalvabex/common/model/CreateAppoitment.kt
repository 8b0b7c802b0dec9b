package com.dalvabex.common.model

import java.io.Serializable
import java.util.Date

/**
 * Services holds service ids, not full service models.
 */
data class CreateAppoitment(
    val FromDateTime : Date,
    val ToDateTime : Date,
    val DoctorId : Int,
    val PatientId : Int,
    val Services : List<Int>,
    val InfoSourceId : Int
) : Serializable
