package com.dalvabex.common.model

import java.io.Serializable

/**
 * price is a Double here, unlike the Float in ServiceModel.
 */
data class ServiceModelCreated(val isVisual: Boolean, val pacsGuid: String, val price: Double, val serviceName: String) : Serializable
