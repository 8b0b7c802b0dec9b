package com.dalvabex.common.model

import java.io.Serializable
import java.util.Date

/**
 * dateOfBirth is the only nullable field; sex holds just two values.
 */
data class CreatePatientModel(val name: String,
                              val lastName: String,
                              val middleName: String,
                              val dateOfBirth: Date?,
                              val sex: Boolean,
                              val mobilePhone: String) : Serializable
