package com.dalvabex.common.model

/**
 * id is a Long, unlike the Int id in DoctorModel.
 */
data class SourceInfoModel (val id: Long, val name: String)
