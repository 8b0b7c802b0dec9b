package com.dalvabex.common.model

import java.io.Serializable
import java.util.Date

/**
 * services holds service ids, not full service models.
 */
data class CreateAppoitment(
    val fromDateTime : Date,
    val toDateTime : Date,
    val doctorId : Int,
    val patientId : Int,
    val services : List<Int>,
    val infoSourceId : Int
) : Serializable
