/*
 * Tests creating appointments and patients end to end against the stub server. form() logs in and
 * opens the creation form: as the doctor directly, or as staff after first picking a doctor. The
 * tests then fill the form through child screens. Each child screen's result is handed back by
 * returnResult, in the order the screens were started. At the end the tests read what the server
 * stored.
 */
package com.dalvabex.androidkroha

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.common.R
import com.dalvabex.common.screen.appointment.create.CreateAppointmentActivity
import com.dalvabex.common.screen.patient.create.CreatePatientActivity
import com.dalvabex.common.screen.patient.search.SearchPatientActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

class CreateAppointmentTest : AppTest() {

    /** Opens the appointment form from the list; staff first pick the doctor in the given row. */
    private fun form(login: String, password: String, doctorRow: Int? = null): CreateAppointmentActivity {
        // A staff login opens a list of two doctors. Tapping a row opens that doctor's screen, and
        // the create button there starts the form.
        var screen = login(login, password)
        if (doctorRow != null) {
            val doctors = screen.findViewById<RecyclerView>(R.id.recyclerView)
            waitUntil { doctors.adapter?.itemCount == 2 }
            rows(doctors)[doctorRow].performClick()
            screen = next(screen)
        }
        screen.findViewById<View>(R.id.btn_create_app).performClick()
        return next(screen) as CreateAppointmentActivity
    }

    private fun slots(form: Activity, count: Int): List<View> {
        val list = form.findViewById<RecyclerView>(R.id.free_app_list)
        // Waits for the exact slot count and then lays the list out, so every row's view exists.
        waitUntil { list.adapter?.itemCount == count }
        return rows(list)
    }

    /**
     * The drawable id of a slot's container tells its state apart: red, green, or blue once it has
     * been tapped.
     */
    private fun background(view: View) = shadowOf(view.findViewById<View>(R.id.container_layout).background).createdFromResId

    private fun choosePatient(form: Activity, query: String) {
        form.findViewById<View>(R.id.choose_patient).performClick()
        val search = next(form)
        search.findViewById<EditText>(R.id.ed_search_patient).setText(query)
        search.findViewById<View>(R.id.search_btn).performClick()
        val list = search.findViewById<RecyclerView>(R.id.patient_list)
        // The query must match exactly one patient. The birth date is shown as dd.MM.yyyy.
        waitUntil { list.adapter?.itemCount == 1 }
        assertEquals("Дата рождения: 12.03.2015", text(rows(list)[0], R.id.date_birth_day_patient))
        rows(list)[0].performClick()
        // The tap only sets the search screen's result; returnResult then hands it to the form.
        returnResult(search, form)
    }

    @Test
    fun createsAppointmentWithPatientServicesSourceAndSlot() {
        val form = form("doctor", "doctor123")
        form.findViewById<View>(R.id.btn_create_app).performClick()
        // An empty form is refused with a toast, and nothing is sent.
        assertEquals("Заполните данные", ShadowToast.getTextOfLatestToast())

        // The search still finds the patient when the query is in lower case and gives the surname
        // first. The form then shows name, surname, patronymic.
        choosePatient(form, "токтогулов азамат")
        assertEquals("Азамат Токтогулов Бекович", form.findViewById<TextView>(R.id.patient_text).text.toString())

        form.findViewById<View>(R.id.onServiceClick).performClick()
        var services = next(form)
        var list = services.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter?.itemCount == 2 }
        // A service row is made of the name, the speciality on its own line, and the price in сом.
        assertEquals("Консультация\nПедиатр\n Цена: 500 сом", text(rows(list)[0], R.id.item_text_field))
        rows(list).forEach { it.performClick() }
        services.findViewById<View>(R.id.onSelectClick).performClick()
        returnResult(services, form)
        // Both services are chosen. Row 0 costs 500, so the total of 800.0 leaves 300 for the
        // other one.
        assertEquals("2 услуги на 800.0 сом", form.findViewById<TextView>(R.id.serviceText).text.toString())

        form.findViewById<View>(R.id.onServiceClick).performClick()
        services = next(form)
        list = services.findViewById(R.id.recyclerView)
        waitUntil { list.adapter?.itemCount == 2 }
        // A reopened services screen starts with the services the form already holds checked.
        assertTrue(rows(list).all { it.findViewById<CheckBox>(R.id.item_check_box).isChecked })
        // Takes this pending start out of the queue, so the next returnResult pairs the source
        // screen with the form.
        shadowOf(form).nextStartedActivityForResult // the reopened services screen is left without a result

        form.findViewById<View>(R.id.onSourceInfoClick).performClick()
        val source = next(form)
        // The source screen shows its choices in a dialog of three rows. A tap on row 1 sets the
        // source that is sent later as id 2.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.single_choice_adapter)?.adapter?.itemCount == 3 }
        rows(ShadowDialog.getLatestDialog().findViewById(R.id.single_choice_adapter))[1].performClick()
        returnResult(source, form)

        form.findViewById<View>(R.id.choose_period).performClick()
        pickDate(1)
        var slots = slots(form, 18)
        // Tomorrow has 18 slots. Slot 12 is red and slot 2 is green; after the tap the rows are
        // read again, because choosing a slot rebinds the list.
        assertEquals(R.drawable.round_background_red, background(slots[12]))
        assertEquals(R.drawable.round_background_green, background(slots[2]))
        slots[2].performClick()
        slots = rows(form.findViewById(R.id.free_app_list))
        assertEquals(R.drawable.round_background_blue, background(slots[2]))
        form.findViewById<View>(R.id.btn_create_app).performClick()

        waitUntil { form.isFinishing }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Токтогулов Азамат Бекович записан(а) на"))
        val created = server.appointments.last()
        assertEquals(listOf(1, 1, listOf(1, 2), 2), listOf(created.IdDoctor, created.IdPatient, created.ServiceIds, created.InfoSourceId))
        // At 60 minutes the staff test's first slot starts 09:00. At the 30-minute spacing that 18
        // slots give here, slot 2 is 09:00 + 2 × 30 = 10:00, hence hour 10.
        assertEquals(10, Calendar.getInstance().apply { time = created.StartTime }.get(Calendar.HOUR_OF_DAY))
    }

    @Test
    fun withoutSourceTheAppointmentGoesOutWithMinusOne() {
        val form = form("doctor", "doctor123")
        choosePatient(form, "Токтогулов")
        form.findViewById<View>(R.id.choose_period).performClick()
        pickDate(1)
        slots(form, 18)[0].performClick()
        form.findViewById<View>(R.id.btn_create_app).performClick()
        waitUntil { form.isFinishing }
        // When no source has been chosen, the appointment is sent with InfoSourceId -1.
        assertEquals(-1, server.appointments.last().InfoSourceId)
    }

    @Test
    fun periodDoneShowsSlotsOfTheOpenedDoctorForStaff() {
        val form = form("staff", "staff123", doctorRow = 1)
        form.findViewById<View>(R.id.choose_period).performClick()
        pickDate(0)
        slots(form, 18)
        val period = form.findViewById<EditText>(R.id.eventPeriod)
        // Changing the period to 60 and pressing Done reloads the slots: the 18 slots become 9.
        period.setText("60")
        period.onEditorAction(EditorInfo.IME_ACTION_DONE)
        val slots = slots(form, 9)
        slots[0].performClick()
        // Tapping a slot shows the opened doctor's full name with the slot's start and end.
        assertEquals("Маматова Айгуль Садыковна \nc 09:00 \nдо 10:00",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun searchRefusesEmptyQueryAndSaysNotFound() {
        login("doctor", "doctor123")
        val search = launch(SearchPatientActivity::class.java)
        // The snackbar view may not exist yet, so the lookup returns null instead of throwing
        // while waitUntil keeps polling.
        fun snackbar() = search.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
        search.findViewById<View>(R.id.search_btn).performClick()
        // An empty query is refused before any request is sent. A query that matches nobody
        // reports that nothing was found.
        waitUntil { snackbar() == "Введите ФИО пациента" }
        search.findViewById<EditText>(R.id.ed_search_patient).setText("Петров")
        search.findViewById<View>(R.id.search_btn).performClick()
        waitUntil { snackbar() == "Не найдено" }
    }

    @Test
    fun createdPatientGoesBackThroughSearchToTheForm() {
        val form = form("doctor", "doctor123")
        form.findViewById<View>(R.id.choose_patient).performClick()
        val search = next(form)
        search.findViewById<View>(R.id.add_new_patient).performClick()
        val create = next(search) as CreatePatientActivity
        fun field(id: Int) = create.findViewById<EditText>(id)
        // The form checks the name first and then the surname, and shows each problem as that
        // field's error.
        create.findViewById<View>(R.id.btn_create_patient).performClick()
        assertEquals("Введите имя", field(R.id.name_patient_ed).error)
        field(R.id.name_patient_ed).setText("Айбек")
        create.findViewById<View>(R.id.btn_create_patient).performClick()
        assertEquals("Введите фамилию", field(R.id.last_name_patient_ed).error)
        field(R.id.last_name_patient_ed).setText("Осмонов")
        create.findViewById<View>(R.id.date_birth_day_patient_ed).performClick()
        // -3650 days is roughly ten years, but not exactly ten calendar years, so only the year is
        // compared below.
        pickDate(-3650)
        create.findViewById<View>(R.id.women).performClick()
        field(R.id.mobile_phone_patient_ed).setText("(555) 987-654")
        create.findViewById<View>(R.id.btn_create_patient).performClick()

        waitUntil { create.isFinishing }
        assertEquals("Пациент успешно добавлен", ShadowToast.getTextOfLatestToast())
        val stored = server.patients.last()
        // The phone is stored as digits only: "(555) 987-654" becomes "555987654". The full name
        // is stored surname first, and choosing women stores Sex as false.
        assertEquals(listOf("Осмонов Айбек", "555987654", false), listOf(stored.fullName, stored.PhoneNumber, stored.Sex))
        val tenYearsAgo = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -3650) }.get(Calendar.YEAR)
        assertEquals(tenYearsAgo, Calendar.getInstance().apply { time = stored.DateOfBirth!! }.get(Calendar.YEAR))
        // The created patient passes back through the search screen, which finishes itself, to the
        // form. The form shows it with a trailing space because no patronymic was given.
        returnResult(create, search)
        assertTrue(search.isFinishing)
        returnResult(search, form)
        assertEquals("Айбек Осмонов ", form.findViewById<TextView>(R.id.patient_text).text.toString())
    }
}
