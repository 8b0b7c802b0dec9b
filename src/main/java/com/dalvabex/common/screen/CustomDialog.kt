/*
 * Builds a full-screen, untitled dialog in the transparent progress style that shows
 * custom_dialog; it cannot be cancelled, so calling code must dismiss it.
 */
package com.dalvabex.common.screen

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.view.WindowManager

import com.dalvabex.common.R

class CustomDialog(context: Context) : Dialog(context, R.style.TransparentProgressDialog){

    init {
        // Must come before setContentView, or Android throws because content was already added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.custom_dialog)
        setCancelable(false)
        setOnCancelListener(null)
    }
}
