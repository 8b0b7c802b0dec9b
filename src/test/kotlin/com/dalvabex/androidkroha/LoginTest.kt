package com.dalvabex.androidkroha

import android.widget.Button
import com.dalvabex.common.R
import com.dalvabex.common.screen.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTest() {

    @Test
    fun emptyLoginIsRefused() {
        val activity = launch(LoginActivity::class.java)
        activity.findViewById<Button>(R.id.btn_main_login).performClick()
        assertEquals("Пожалуйста введите логин", ShadowToast.getTextOfLatestToast())
    }
}
