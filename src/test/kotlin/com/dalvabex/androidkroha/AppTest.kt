package com.dalvabex.androidkroha

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.common.R
import com.dalvabex.common.screen.login.LoginActivity
import clinicapi.ClinicApiServer
import com.dalvabex.common.remote.BaseServiceFactory
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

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

    /** Logs in through the login screen and returns the screen it opens. */
    fun login(login: String, password: String, savePassword: Boolean = false): Activity {
        val activity = launch(LoginActivity::class.java)
        activity.findViewById<TextView>(R.id.ed_login).text = login
        activity.findViewById<TextView>(R.id.ed_password).text = password
        if (savePassword) activity.findViewById<View>(R.id.save_password).performClick()
        activity.findViewById<View>(R.id.btn_main_login).performClick()
        return next(activity)
    }

    /** Opens the screen that the given one started last, with the intent it was given. */
    fun next(activity: Activity): Activity {
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        return launch(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
    }

    /** Picks today plus the given days in the date picker that is open, and confirms it. */
    fun pickDate(days: Int) {
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days) }
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Hands the result that child finished with to parent, as the system does. */
    fun returnResult(child: Activity, parent: Activity) {
        val started = shadowOf(parent).nextStartedActivityForResult
        shadowOf(parent).receiveResult(started.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    }

    /** The rows a list shows, after laying it out on a phone-sized screen. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    fun text(view: View, id: Int): String = view.findViewById<TextView>(id).text.toString()
}
