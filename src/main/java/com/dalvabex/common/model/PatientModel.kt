package com.dalvabex.common.model

import java.io.Serializable
import java.util.Date

/**
 * All fields except DateOfBirth must be non-null to construct this.
 */
data class PatientModel (val Address: String, val DateOfBirth: Date?, val FirstName: String, val Id: Int, val InnNumber: String, val LastName: String, val MiddleName: String, val PhoneNumber: String) : Serializable
