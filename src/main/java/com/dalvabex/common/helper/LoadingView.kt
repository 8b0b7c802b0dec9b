package com.dalvabex.common.helper

interface LoadingView {

    /**
     * Show dialog or loading
     */
    fun showLoading()

    /**
     * Hide dialog or loading
     */
    fun hideLoading()

    /**
     * Detect error response and show message
     */
    fun errorResponse(error: String)

}
