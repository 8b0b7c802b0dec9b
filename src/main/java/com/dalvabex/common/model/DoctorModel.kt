package com.dalvabex.common.model

/**
 * A plain class, so equality compares references rather than Id.
 */
class DoctorModel(
    val id: Int,
    val name: String,
    val specialityName: String
)
