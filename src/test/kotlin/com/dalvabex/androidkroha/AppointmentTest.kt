/*
 * Tests the appointments screen that the doctor account reaches after login. The tests cover
 * reloading by calendar period, how rows rebind when reused, the phone button, the change-password
 * dialog's checks and the server's refusal, and logout. Each test except the logout one starts
 * from appointments(). That helper logs in against the stub server and waits for the first three
 * rows, so every later count and row index is measured from that list.
 */
package com.dalvabex.androidkroha

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.common.R
import com.dalvabex.common.adapter.holders.PatientHolder
import com.dalvabex.common.helper.CacheHelper
import com.dalvabex.common.model.PatientModel
import com.dalvabex.common.screen.appointment.AppointmentActivity
import com.dalvabex.common.screen.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Date

class AppointmentTest : AppTest() {

    /**
     * The cast fails at once if this account's login opens some other screen.
     */
    private fun appointments(): AppointmentActivity {
        val activity = login("doctor", "doctor123") as AppointmentActivity
        // Waits for exactly three rows: the count this account gets before any period is chosen.
        waitUntil { activity.findViewById<RecyclerView>(R.id.list_appointment).adapter?.itemCount == 3 }
        return activity
    }

    @Test
    fun calendarPeriodReloadsListAndVersionShows() {
        val activity = appointments()
        assertEquals("Версия приложения 1.0", activity.findViewById<TextView>(R.id.versionText).text.toString())

        shadowOf(activity).clickMenuItem(R.id.calendar_item)
        val dialog = ShadowDialog.getLatestDialog()
        // Sets only the end of the period to tomorrow and then searches. The list must grow from
        // three to four rows, and the new fourth row is at 15:00 - 15:30.
        dialog.findViewById<EditText>(R.id.choose_period_to).performClick()
        pickDate(1)
        dialog.findViewById<View>(R.id.search_btn_period).performClick()

        val list = activity.findViewById<RecyclerView>(R.id.list_appointment)
        waitUntil { list.adapter?.itemCount == 4 }
        assertEquals("15:00 - 15:30", text(rows(list)[3], R.id.time_appointment))
    }

    @Test
    fun recycledRowsShowOnlyTheirOwnBirthDate() {
        val list = appointments().findViewById<RecyclerView>(R.id.list_appointment)
        val adapter = list.adapter!!
        // Binds one holder first to row 2 and then to row 0, the way RecyclerView reuses a view.
        // The visibility check that follows proves that row 0's binding sets the birth-date view
        // itself instead of keeping whatever row 2 left.
        val row = adapter.createViewHolder(list, adapter.getItemViewType(2))
        adapter.bindViewHolder(row, 2)
        adapter.bindViewHolder(row, 0)
        assertEquals(View.VISIBLE, row.itemView.findViewById<View>(R.id.date_birth_day).visibility)

        val patient = PatientHolder(View.inflate(list.context, R.layout.item_patient, null))
        val choose = object : PatientHolder.IChoosePatient { override fun choosePatient(patient: PatientModel) {} }
        // The first patient has a birth date and the second has null. The field must end up blank,
        // not still showing the first patient's date.
        patient.bind(PatientModel("", Date(), "Азамат", 1, "", "Токтогулов", "", ""), choose)
        patient.bind(PatientModel("", null, "Нурлан", 3, "", "Исаев", "", ""), choose)
        assertEquals("", text(patient.itemView, R.id.date_birth_day_patient))
    }

    @Test
    fun phoneIconDialsWithLeadingZeroOrSaysThereIsNoNumber() {
        val activity = appointments()
        val rows = rows(activity.findViewById(R.id.list_appointment))
        // The first two rows must start ACTION_DIAL with a tel: number that begins with 0.
        rows[0].findViewById<View>(R.id.call_appointment_patient).performClick()
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:0555123456", dial.data.toString())
        rows[1].findViewById<View>(R.id.call_appointment_patient).performClick()
        assertEquals("tel:0700111222", shadowOf(activity).nextStartedActivity.data.toString())

        // The third row has no phone number: its icon is the disabled drawable, and a tap shows a
        // toast instead of starting an intent.
        val noPhone = rows[2].findViewById<ImageView>(R.id.call_appointment_patient)
        assertEquals(R.drawable.ic_phone_disable, shadowOf(noPhone.drawable).createdFromResId)
        noPhone.performClick()
        assertEquals("У пациента не указан номер телефона", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun changePasswordChecksInOrderThenChangesIt() {
        val activity = appointments()
        shadowOf(activity).clickMenuItem(R.id.change_pass_item)
        val dialog = ShadowDialog.getLatestDialog()
        fun field(id: Int) = dialog.findViewById<EditText>(id)
        // Reads the error right after the click. The local checks therefore run synchronously,
        // before any request is sent.
        fun submit(): String {
            dialog.findViewById<View>(R.id.yesBtn).performClick()
            return dialog.findViewById<TextView>(R.id.errorMsg).text.toString()
        }
        // The checks run in a fixed order: current password empty, new password empty, repeat
        // empty, current password wrong, then new and repeat not matching. At the fourth step the
        // repeat "new457" already differs from "new456", yet the wrong current password is
        // reported first.
        assertEquals("Введите текущий пароль", submit())
        field(R.id.old_password).setText("wrong")
        assertEquals("Введите новый пароль", submit())
        field(R.id.new_password).setText("new456")
        assertEquals("Введите новый пароль повторно", submit())
        field(R.id.repaer_password).setText("new457")
        // This message comes back synchronously, so the current password is checked against the
        // cached one on the device.
        assertEquals("Текущий пароль неверен", submit())
        field(R.id.old_password).setText("doctor123")
        assertEquals("Новый пароль не совпадает", submit())
        field(R.id.repaer_password).setText("new456")
        // All local checks pass, so the change goes to the server and the result arrives later as
        // a toast.
        submit()

        waitUntil { ShadowToast.getTextOfLatestToast() == "Пароль изменен успешно" }
        // The new password is both written to the cache and accepted by the server at a fresh
        // login.
        assertTrue(CacheHelper.isPassword(activity, "new456"))
        assertTrue(login("doctor", "new456") is AppointmentActivity)
    }

    @Test
    fun refusedPasswordChangeShowsTheServersMessage() {
        val activity = appointments()
        // Makes the cached password "stale" while the server still holds doctor123. The local
        // check passes, the server refuses, and its message shows as a toast instead of in
        // errorMsg.
        CacheHelper().savePassword(activity, "stale")
        shadowOf(activity).clickMenuItem(R.id.change_pass_item)
        val dialog = ShadowDialog.getLatestDialog()
        listOf(R.id.old_password to "stale", R.id.new_password to "x", R.id.repaer_password to "x")
            .forEach { (id, value) -> dialog.findViewById<EditText>(id).setText(value) }
        dialog.findViewById<View>(R.id.yesBtn).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Текущий пароль неверен", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun logoutRemovesCachedUserAndOpensLogin() {
        // Saving the password makes sure the cache holds a full session for logout to remove.
        val activity = login("doctor", "doctor123", savePassword = true)
        shadowOf(activity).clickMenuItem(R.id.exit_item)
        // Logout clears the user and the token (read back as an empty string), starts the login
        // screen and finishes this one.
        assertNull(CacheHelper.getUser(activity))
        assertEquals("", CacheHelper.getTokenUser(activity))
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
