package com.dalvabex.common.helper

data class BaseResponse<T>(val Data: T, val IsSuccess: Boolean, val Message: String?)
