package com.dalvabex.common.model

/**
 * A plain class, so equality compares references rather than id.
 */
class DoctorModel(
    val id: Int,
    val name: String,
    val specialityName: String
)
