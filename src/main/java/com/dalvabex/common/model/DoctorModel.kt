package com.dalvabex.common.model

/**
 * A plain class, so equality compares references rather than Id.
 */
class DoctorModel(
    val Id: Int,
    val Name: String,
    val SpecialityName: String
)
