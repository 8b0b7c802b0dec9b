package com.dalvabex.common.model

/**
 * Id is a Long, unlike the Int Id in DoctorModel.
 */
data class SourceInfoModel (val Id: Long, val Name: String)
