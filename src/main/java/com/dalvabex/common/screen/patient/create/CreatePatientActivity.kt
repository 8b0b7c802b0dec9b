/*
 * Collects a new patient's first, last and middle name, sex, birth date and phone, checks that the
 * first and last name are filled, and hands a CreatePatientModel to CreatePatientPresenter. The
 * presenter calls back through the CreatePatientView methods: showLoading before the request and
 * hideLoading when it ends. On success it calls returnCreatePatient, which returns RESULT_OK with
 * the patient under the "patient" extra and finishes the screen. On failure it calls
 * errorResponse, which shows the text as a long toast.
 */
package com.dalvabex.common.screen.patient.create

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import br.com.sapereaude.maskedEditText.MaskedEditText

import com.dalvabex.common.R
import com.dalvabex.common.domain.interactor.CreatePatient
import com.dalvabex.common.helper.ResourceConfig
import com.dalvabex.common.helper.Utils
import com.dalvabex.common.model.CreatePatientModel
import com.dalvabex.common.model.PatientModel
import com.dalvabex.common.screen.CustomDialog

import java.util.Calendar
import java.util.Date

class CreatePatientActivity : AppCompatActivity(), CreatePatientView {


    private lateinit var customDialog: CustomDialog
    /**
     * Stays null until a date is picked; a patient created without one gets a null birth date.
     */
    var dateOfBirth: Date? = null
    /**
     * True means man and false means women. The default matches the man radio button checked in
     * onCreate, and the group's listener keeps the two in sync.
     */
    private var sex: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_patient)
        // A null colour leaves the layout's own button background.
        val color = ResourceConfig.getButtonColor(packageName)
        if (color != null) {
            findViewById<Button>(R.id.btn_create_patient).setBackgroundResource(color)
        }
        // The toolbar's own title is blanked because the title_toolbar TextView shows the heading
        // instead.
        findViewById<Toolbar>(R.id.toolbar).title = ""
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        findViewById<TextView>(R.id.title_toolbar).text = "Создание пациента"
        customDialog = CustomDialog(this)
        // The create button's click listener captures this local, so one presenter serves every
        // tap.
        val presenter = CreatePatientPresenter(this, CreatePatient(this))

        findViewById<RadioButton>(R.id.man).isChecked = true

        findViewById<RadioGroup>(R.id.radio_sex).setOnCheckedChangeListener { radioGroup: RadioGroup, checkedId: Int ->
            if (checkedId == R.id.man) {
                sex = true
            } else if (checkedId == R.id.women) {
                sex = false
            }
        }

        findViewById<TextView>(R.id.date_birth_day_patient_ed).setOnClickListener {
            val cal = Calendar.getInstance()
            // The picker opens on today until a date is picked, and on the last picked date after
            // that.
            if (dateOfBirth == null) {
                cal.time = Date()
            } else {
                cal.time = dateOfBirth
            }

            val datePickerDialog = DatePickerDialog(
                this,
                R.style.SpinnerDatePickerStyle,
                DatePickerDialog.OnDateSetListener { datePicker: DatePicker?, year: Int, month: Int, date: Int ->
                    val calendar = Calendar.getInstance()
                    // DatePicker months are zero-based like Calendar's, so they pass straight
                    // through. For 5 March 1990, month is 2 and the field shows 05.03.1990. The
                    // time of day stays that of the moment of picking.
                    calendar.set(year, month, date)
                    dateOfBirth = calendar.time
                    findViewById<TextView>(R.id.date_birth_day_patient_ed).text =
                        Utils.dateFormat(calendar.time, "dd.MM.yyyy")
                },
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
            )
            datePickerDialog.show()
        }


        findViewById<Button>(R.id.btn_create_patient).setOnClickListener {
            // The checks run in order and stop at the first empty field, so each tap shows only
            // one error. Middle name, birth date and phone may be empty.
            if (findViewById<EditText>(R.id.name_patient_ed).text.isNullOrEmpty()) {
                findViewById<EditText>(R.id.name_patient_ed).error = "Введите имя"
            } else if (findViewById<EditText>(R.id.last_name_patient_ed).text.isNullOrEmpty()) {
                findViewById<EditText>(R.id.last_name_patient_ed).error = "Введите фамилию"
            } else {
                // The phone is taken as the masked field's raw text, without its mask characters.
                val patient = CreatePatientModel(
                    findViewById<EditText>(R.id.name_patient_ed).text.toString(),
                    findViewById<EditText>(R.id.last_name_patient_ed).text.toString(),
                    findViewById<EditText>(R.id.middle_name_patient_ed).text.toString(),
                    dateOfBirth,
                    sex,
                    findViewById<MaskedEditText>(R.id.mobile_phone_patient_ed).rawText.toString()
                )
                presenter.createPatient(patient)
            }
        }


    }


    override fun returnCreatePatient(result: PatientModel) {
        errorResponse("Пациент успешно добавлен")
        val resultIntent = Intent()
        // The caller reads the result under "patient".
        resultIntent.putExtra("patient", result)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun showLoading() {
        customDialog.show()
    }

    override fun hideLoading() {
        // The dismiss is posted to the UI thread, so it works whichever thread the request's
        // callback runs on.
        runOnUiThread {
            customDialog.dismiss()
        }
    }

    override fun errorResponse(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, including the up arrow, acts as back. No result is set, so the caller
        // gets RESULT_CANCELED.
        onBackPressed()
        return true
    }

}
