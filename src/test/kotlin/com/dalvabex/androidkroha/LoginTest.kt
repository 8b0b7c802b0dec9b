/*
 * Checks the login screen end to end: field validation toasts, where each account type lands, the
 * server's refusal text, and saved credentials. The doctor account must reach its appointment list
 * with cached ids and a token, and the staff account must reach the doctors list. A wrong password
 * must leave the user on the login screen with the server's message.
 */
package com.dalvabex.androidkroha

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.common.R
import com.dalvabex.common.helper.CacheHelper
import com.dalvabex.common.screen.appointment.AppointmentActivity
import com.dalvabex.common.screen.doctors.DoctorsListActivity
import com.dalvabex.common.screen.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTest() {

    @Test
    fun emptyFieldsAreRefusedInOrder() {
        val activity = launch(LoginActivity::class.java)
        // With both fields empty only the login message appears; the password check is reached
        // only once a login is typed.
        activity.findViewById<Button>(R.id.btn_main_login).performClick()
        assertEquals("Пожалуйста введите логин", ShadowToast.getTextOfLatestToast())
        activity.findViewById<TextView>(R.id.ed_login).text = "doctor"
        activity.findViewById<Button>(R.id.btn_main_login).performClick()
        assertEquals("Пожалуйста введите пароль", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun doctorLoginOpensTodaysAppointments() {
        val activity = login("doctor", "doctor123")
        assertTrue(activity is AppointmentActivity)
        assertEquals(1, CacheHelper.getDoctorId(activity))
        assertEquals(1, CacheHelper.getUserId(activity))
        assertTrue(CacheHelper.getTokenUser(activity).isNotEmpty())

        val list = activity.findViewById<RecyclerView>(R.id.list_appointment)
        // Rows are read after all three appointments are bound; the first and second rows differ
        // in the paid label, so both payment states are covered.
        waitUntil { list.adapter?.itemCount == 3 }
        val first = rows(list)[0]
        assertEquals("Токтогулов Азамат Бекович", text(first, R.id.name_appointment_patient))
        assertEquals("10:00 - 10:30", text(first, R.id.time_appointment))
        assertEquals("12.03.2015", text(first, R.id.date_birth_day))
        assertEquals("приём оплачен", text(first, R.id.has_debt))
        assertEquals("приём не оплачен", text(rows(list)[1], R.id.has_debt))
    }

    @Test
    fun staffLoginOpensDoctorsList() {
        val activity = login("staff", "staff123")
        assertTrue(activity is DoctorsListActivity)
        assertTrue(CacheHelper.isShowAllDoctors(activity))
    }

    @Test
    fun refusedLoginShowsServerMessage() {
        val activity = launch(LoginActivity::class.java)
        activity.findViewById<TextView>(R.id.ed_login).text = "doctor"
        activity.findViewById<TextView>(R.id.ed_password).text = "wrong"
        activity.findViewById<Button>(R.id.btn_main_login).performClick()
        // The answer arrives on another thread, so the test waits for any toast before comparing
        // its text.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Неверный логин или пароль", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())
    }

    @Test
    fun savedPasswordSkipsLoginAndLoginsAreOffered() {
        login("doctor", "doctor123", savePassword = true)
        val again = launch(LoginActivity::class.java)
        // With the password saved, opening the login screen again starts the appointments screen
        // straight away.
        assertTrue(shadowOf(again).nextStartedActivity.component!!.className == AppointmentActivity::class.java.name)
        assertTrue(CacheHelper.isPassword(again, "doctor123"))
        // The saved password must be checkable through CacheHelper, while no stored preference
        // value equals it in plain form.
        assertFalse(again.getSharedPreferences("KrohaData", 0).all.values.contains("doctor123"))

        // After deleteUser the login field's suggestions still hold exactly the one login that was
        // used.
        CacheHelper().deleteUser(again)
        val field = launch(LoginActivity::class.java).findViewById<AutoCompleteTextView>(R.id.ed_login)
        assertEquals(listOf("doctor"), (0 until field.adapter.count).map { field.adapter.getItem(it) })
    }
}
