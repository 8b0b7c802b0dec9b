/*
 * Throwable that returns its given text as the localized message, with a new IllegalStateException
 * as its cause.
 */
package com.dalvabex.common.model

class MyThrowable(private val inputMessage: String): Throwable(inputMessage, IllegalStateException()){
    override fun getLocalizedMessage(): String {
        return inputMessage
    }
}
