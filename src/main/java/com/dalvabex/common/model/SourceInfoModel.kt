package com.dalvabex.common.model

/**
 * Id is a Long, unlike the Int Id in DoctorModel.
 */
data class SourceInfoModel (val id: Long, val name: String)
