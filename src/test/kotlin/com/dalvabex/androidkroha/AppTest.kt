package com.dalvabex.androidkroha

import android.app.Activity
import android.content.Intent
import android.os.Looper
import clinicapi.ClinicApiServer
import com.dalvabex.common.remote.BaseServiceFactory
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Base of the tests: the app runs under Robolectric against the clinic API replacement in stubs/,
 * started for each test on 127.0.0.1 and given to the app through BaseServiceFactory's setting.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    lateinit var server: ClinicApiServer

    @Before
    fun startServer() {
        server = ClinicApiServer().start()
        System.setProperty(BaseServiceFactory.URL_PROPERTY, server.url)
    }

    @After
    fun stopServer() {
        System.clearProperty(BaseServiceFactory.URL_PROPERTY)
        server.stop()
    }

    fun <T : Activity> launch(activity: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(activity, intent).setup().get()

    /** Runs the main looper until the condition holds, while the app's requests run on their threads. */
    fun waitUntil(condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        fail("condition not reached")
    }
}
