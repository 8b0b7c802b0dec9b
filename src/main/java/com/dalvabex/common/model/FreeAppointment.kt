package com.dalvabex.common.model

import java.io.Serializable
import java.util.Date

/**
 * patientName may be null; status is a raw Int with no range check.
 */
data class FreeAppointment (val startTime: Date,
                            val endTime: Date,
                            val patientName: String?,
                            val status: Int) : Serializable
