package com.dalvabex.common.model

import java.io.Serializable

/**
 * Price is a Double here, unlike the Float in ServiceModel.
 */
data class ServiceModelCreated(val IsVisual: Boolean, val PacsGuid: String, val Price: Double, val ServiceName: String) : Serializable
