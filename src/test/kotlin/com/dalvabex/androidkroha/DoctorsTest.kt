/*
 * Drives the staff account's doctors list: a tapped row must open that doctor's appointments, and
 * the exit menu item must leave the stored token empty and start the login screen. Both tests
 * begin from the activity that login returns for the staff credentials.
 */
package com.dalvabex.androidkroha

import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.common.R
import com.dalvabex.common.helper.CacheHelper
import com.dalvabex.common.screen.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DoctorsTest : AppTest() {

    @Test
    fun tappedDoctorOpensThatDoctorsAppointments() {
        val doctors = login("staff", "staff123")
        val list = doctors.findViewById<RecyclerView>(R.id.recyclerView)
        // The list fills asynchronously, so rows are read only after the adapter reports both
        // doctors.
        waitUntil { list.adapter?.itemCount == 2 }
        assertEquals("Сыдыков Бакыт Асанович", text(rows(list)[1], R.id.doctor_name))
        assertEquals("Терапевт", text(rows(list)[1], R.id.doctor_speciality))
        rows(list)[1].performClick()

        val appointments = next(doctors).findViewById<RecyclerView>(R.id.list_appointment)
        waitUntil { appointments.adapter?.itemCount == 1 }
        assertEquals("Маматова Айгуль Садыковна", text(rows(appointments)[0], R.id.name_appointment_patient))
    }

    @Test
    fun logoutFromDoctorsList() {
        val doctors = login("staff", "staff123")
        shadowOf(doctors).clickMenuItem(R.id.exit_item)
        assertEquals("", CacheHelper.getTokenUser(doctors))
        assertEquals(LoginActivity::class.java.name, shadowOf(doctors).nextStartedActivity.component!!.className)
    }
}
