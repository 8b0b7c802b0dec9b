package com.dalvabex.common.model

import java.io.Serializable
import java.util.Date

/**
 * All fields except dateOfBirth must be non-null to construct this.
 */
data class PatientModel (val address: String, val dateOfBirth: Date?, val firstName: String, val id: Int, val innNumber: String, val lastName: String, val middleName: String, val phoneNumber: String) : Serializable
