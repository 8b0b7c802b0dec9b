/*
 * Plain stand-in for the AppUpdater library, which is not served here. The store's update check
 * can't be reached from this host, so it finds no update and shows nothing.
 */
package com.github.javiersantos.appupdater

import android.content.Context
import com.github.javiersantos.appupdater.enums.Display
import com.github.javiersantos.appupdater.enums.UpdateFrom

@Suppress("UNUSED_PARAMETER")
class AppUpdater(context: Context) {
    fun setDisplay(display: Display) = this
    fun setCancelable(cancelable: Boolean) = this
    fun setUpdateFrom(updateFrom: UpdateFrom) = this
    fun setTitleOnUpdateAvailable(title: String) = this
    fun setContentOnUpdateAvailable(content: String) = this
    fun setButtonUpdate(text: String) = this
    fun setButtonDismiss(text: String) = this

    /** Runs the update check: no update is found, so nothing is shown. */
    fun start() {}
}
