/*
 * Starts the app the way a launcher would: it resolves the package's launch intent, builds that
 * activity with the intent, and expects the login screen. It then checks the logo resource and the
 * button colour. Finally it draws the whole window into a bitmap saved as target/start.png, and
 * NATIVE graphics mode makes that drawing produce real pixels.
 */
package com.dalvabex.androidkroha

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.widget.Button
import android.widget.ImageView
import androidx.core.content.ContextCompat
import org.robolectric.RuntimeEnvironment
import com.dalvabex.common.R
import com.dalvabex.common.screen.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The app's start as its host does it; also saves a picture of the first screen (README's start). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest : AppTest() {

    @Test
    fun launcherOpensLoginWithThisAppsLook() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is ClinicApplication)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The activity class is taken from the launch intent, so the test follows the manifest
        // rather than naming LoginActivity.
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch).setup().get()
        assertTrue(activity is LoginActivity)

        val logo = activity.findViewById<ImageView>(R.id.imageViewLogo)
        assertEquals(R.drawable.logo_kroha, shadowOf(logo.drawable).createdFromResId)
        val button = activity.findViewById<Button>(R.id.btn_main_login)
        assertEquals(ContextCompat.getColor(app, R.color.buttonColorKroha), (button.background as ColorDrawable).color)

        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
