package com.dalvabex.common.model

import java.io.Serializable

/**
 * Open for subclasses; every field is mutable and serialized with the object.
 */
open class BaseModel(
    var Id: Long,
    var Name: String,
    var note: String
) : Serializable
