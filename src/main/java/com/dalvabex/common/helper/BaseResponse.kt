/*
 * Wraps a payload with a success flag and an optional message.
 */
package com.dalvabex.common.helper

data class BaseResponse<T>(val data: T, val isSuccess: Boolean, val message: String?)
