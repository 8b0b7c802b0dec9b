/*
 * Replacement for the PowerPreference library, which is not served here: named preference files,
 * each kept in one of the app's SharedPreferences. Only the members the app calls.
 */
package com.preference

import android.content.Context
import android.content.SharedPreferences

object PowerPreference {

    private lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun getFileByName(name: String): Preference =
        Preference(context.getSharedPreferences(name, Context.MODE_PRIVATE))
}

class Preference(private val preferences: SharedPreferences) {

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()
}
