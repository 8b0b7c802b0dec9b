/*
 * Open serializable base type whose id, name and note can all be reassigned.
 */
package com.dalvabex.common.model

import java.io.Serializable

open class BaseModel(
    var id: Long,
    var name: String,
    var note: String
) : Serializable
