package com.dalvabex.common.model

/**
 * id, name and note go to BaseModel; price is a Float.
 */
class ServiceModel(id: Long, name: String, note: String, val price: Float, val specialityName: String)
    :  BaseModel(id, name, note)
