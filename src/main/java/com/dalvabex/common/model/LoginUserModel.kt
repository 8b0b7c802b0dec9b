/*
 * Pairs a login and password, both private, so other code cannot read them directly.
 */
package com.dalvabex.common.model

data class LoginUserModel(private val login: String,
                          private val password: String)
