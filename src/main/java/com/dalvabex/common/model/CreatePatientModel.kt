package com.dalvabex.common.model

import java.io.Serializable
import java.util.Date

/**
 * DateOfBirth is the only nullable field; Sex holds just two values.
 */
data class CreatePatientModel(val Name: String,
                              val LastName: String,
                              val MiddleName: String,
                              val DateOfBirth: Date?,
                              val Sex: Boolean,
                              val MobilePhone: String) : Serializable
