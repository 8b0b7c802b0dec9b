/*
 * Shows a doctor's appointments for a date range and lets the user act on them. Data comes through
 * AppointmentPresenter, which reports back through returnList, showLoading, hideLoading,
 * errorResponse and resultChangePsw. The range is kept in dateFrom and dateTo, which the period
 * dialog and its date pickers change. A fetch for the range runs in onCreate, in onResume and from
 * the dialog's search button. Row taps open an action dialog whose options depend on Rules checks
 * against the package name, and the options menu covers the period, logout and password change.
 */
package com.dalvabex.common.screen.appointment

import android.app.DatePickerDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.javiersantos.appupdater.AppUpdater
import com.github.javiersantos.appupdater.enums.Display
import com.github.javiersantos.appupdater.enums.UpdateFrom
import com.dalvabex.common.R
import com.dalvabex.common.adapter.BaseAdapter
import com.dalvabex.common.adapter.holders.AppointmentHolder
import com.dalvabex.common.domain.interactor.ChangePassword
import com.dalvabex.common.domain.interactor.GetAppointment
import com.dalvabex.common.enums.TypeAdapterItem
import com.dalvabex.common.helper.CacheHelper
import com.dalvabex.common.helper.ResourceConfig
import com.dalvabex.common.helper.Rules
import com.dalvabex.common.helper.Utils
import com.dalvabex.common.model.AppointmentModel
import com.dalvabex.common.screen.CustomDialog
import com.dalvabex.common.screen.appointment.create.CreateAppointmentActivity
import com.dalvabex.common.screen.appointment.edit.EditAppointmentActivity
import com.dalvabex.common.screen.create_emc.EmcFileActivity
import com.dalvabex.common.screen.login.LoginActivity
import kotlinx.android.synthetic.main.activity_appointment.*

import java.util.Calendar
import java.util.Date

class AppointmentActivity : AppCompatActivity(), AppointmentView, AppointmentHolder.iChooseAppointment {

    /**
     * Created in onCreate before the first fetch; every load and the password change go through
     * this presenter.
     */
    private lateinit var appoitmentListPresenter: AppointmentPresenter

    private lateinit var listAppointment: List<AppointmentModel>

    /**
     * Bounds sent with every fetch. Both start at the moment onCreate runs, and only the date
     * picker in showCalendar changes them afterwards.
     */
    private lateinit var dateFrom: Date
    private lateinit var dateTo: Date

    private lateinit var adapter: BaseAdapter<AppointmentModel>
    /**
     * Sent with every fetch and to the create screen; it stays 0 when the "modelID" extra is
     * absent in show-all mode.
     */
    private var doctorId: Int = 0
    private lateinit var customDialog: CustomDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appointment)

        // In show-all-doctors mode the doctor comes from the launching intent; otherwise the
        // cached id of the signed-in doctor is used.
        doctorId = if (CacheHelper.isShowAllDoctors(this))
            intent.getIntExtra("modelID", 0)
        else
            CacheHelper.getDoctorId(this)

        customDialog = CustomDialog(this)
        appoitmentListPresenter = AppointmentPresenter(this,
            GetAppointment(this),
            ChangePassword(this)
        )
        toolbar.title = ""
        setSupportActionBar(toolbar)
        title_toolbar.text = "Список пациентов"
        listAppointment = mutableListOf()
        dateFrom = Date()
        dateTo = Date()
        appoitmentListPresenter.getListByPeriod(dateFrom, dateTo, doctorId)
        adapter = BaseAdapter(this, TypeAdapterItem.APPOINTMENT_ADAPTER)
        // Registers this activity for row taps, which then arrive in chooseAppointment.
        adapter.setIChooseAppointment(this)

        // The create button is shown only when Rules allows it for this package. The !! throws if
        // ResourceConfig has no button colour for the package.
        if (Rules.allowCreateAppointment(packageName)) {
            btn_create_app.visibility = View.VISIBLE

            btn_create_app.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    ResourceConfig.getButtonColor(packageName)!!
                )
            )
            btn_create_app.setOnClickListener {
                val intent = Intent(this, CreateAppointmentActivity::class.java)
                // The create screen receives the same doctor id used for this list.
                intent.putExtra("doctorId", this.doctorId)
                startActivity(intent)
            }
        }

        list_appointment.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // getPackageInfo declares a checked not-found exception; it is caught here, and the
        // version label then keeps its layout text.
        try {
            versionText.text = "Версия приложения " + packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Checks the Play listing and, when a newer version exists, shows a cancelable dialog with
        // these texts; it runs on every onCreate.
        val appUpdater = AppUpdater(this)
            .setDisplay(Display.DIALOG)
            .setCancelable(true)
            .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
            .setTitleOnUpdateAvailable("Доступно новое обновление")
            .setContentOnUpdateAvailable("Скачайте нашу последнюю версию приложения!")
            .setButtonUpdate("Обновить сейчас")
            .setButtonDismiss("Позже")

        appUpdater.start()
    }

    override fun onResume() {
        super.onResume()
        // Refetches on each resume, so changes made in the create or edit screens appear on
        // return. On first start this runs right after the fetch in onCreate, so two requests are
        // made.
        appoitmentListPresenter.getListByPeriod(dateFrom, dateTo, doctorId)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_calendary, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returns true for every item, including ids not handled below.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.calendar_item -> showDialogPeriod()
            R.id.exit_item -> {
                // Clears the stored user, opens login and finishes this screen, so Back does not
                // return to the list.
                CacheHelper().deleteUser(this)
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }
            R.id.change_pass_item -> {
                changePass()
            }
            android.R.id.home -> onBackPressed()
        }
        return true
    }


    /**
     * The fields show the current range. Picking a date writes dateFrom or dateTo at once, so
     * after Cancel the new dates remain and are used by the next onResume fetch.
     */
    private fun showDialogPeriod() {
        val dialogView = View.inflate(this, R.layout.dialog_period, null)
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(true)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        alertDialog.show()

        dialogView.findViewById<TextView>(R.id.search_btn_period)
            .setOnClickListener {
                // Fetches with whatever dateFrom and dateTo hold now; the fields themselves are
                // not reparsed.
                appoitmentListPresenter.getListByPeriod(dateFrom, dateTo, doctorId)
                alertDialog.dismiss()
            }
        dialogView.findViewById<TextView>(R.id.cancel_btn_period)
            .setOnClickListener {
                alertDialog.dismiss()
            }
        dialogView.findViewById<EditText>(R.id.choose_period_from)
            .setText(Utils.dateFormat(dateFrom, "dd.MM.yyyy"))
        dialogView.findViewById<EditText>(R.id.choose_period_from)
            .setOnClickListener {
                showCalendar(it as EditText, true)
            }
        dialogView.findViewById<EditText>(R.id.choose_period_to)
            .setText(Utils.dateFormat(dateTo, "dd.MM.yyyy"))
        dialogView.findViewById<EditText>(R.id.choose_period_to)
            .setOnClickListener {
                showCalendar(it as EditText, false)
            }
    }

    override fun returnList(listAppointment: List<AppointmentModel>) {
        // The adapter is reattached to the RecyclerView on every result, not only the first.
        adapter.setList(listAppointment)
        list_appointment.adapter = adapter
    }

    /**
     * Holds the new password between the request in changePass and the presenter's success
     * callback, which stores it.
     */
    private var newPsv: String = ""
    override fun resultChangePsw() {
        CacheHelper().savePassword(this, newPsv)
        Toast.makeText(this, "Пароль изменен успешно", Toast.LENGTH_SHORT).show()
    }

    /**
     * Opens the picker on the bound being edited. Calendar months are 0-based, and the same index
     * goes into the picker and back into set, so they match. For example, dateFrom of 5 March
     * opens the picker on 5 March, and choosing 10 March stores 10 March.
     */
    private fun showCalendar(editText: EditText, isFrom: Boolean) {
        val cal = Calendar.getInstance()

        if (isFrom) cal.time = dateFrom
        else cal.time = dateTo
        val datePickerDialog =
            DatePickerDialog(
                this,
                DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                    val currentDate = Calendar.getInstance()
                    // set changes only year, month and day, so the stored date keeps the current
                    // time of day, not midnight.
                    currentDate.set(year, month, dayOfMonth)
                    if (isFrom) dateFrom = currentDate.time
                    else dateTo = currentDate.time
                    editText.setText(Utils.dateFormat(currentDate.time, "dd.MM.yyyy"))
                },
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
            )
        datePickerDialog.show()
    }

    override fun chooseAppointment(appointmentModel: AppointmentModel) {
        // When neither action is allowed, a tap does nothing and no dialog opens.
        if (Rules.allowEditAppointment(packageName) || Rules.allowCreateEmc(packageName)) {
            val mDialogView =
                LayoutInflater.from(this)
                    .inflate(R.layout.dialog_operation_appointment, null)
            val mBuilder = AlertDialog.Builder(this)
                .setView(mDialogView)
            val mAlertDialog = mBuilder.show()

            // Each action row is made visible only when its own rule allows it, so the dialog can
            // hold one or both.
            if (Rules.allowEditAppointment(packageName)) {
                mDialogView.findViewById<LinearLayout>(R.id.onEditAction).visibility = View.VISIBLE
                mDialogView.findViewById<LinearLayout>(R.id.onEditAction)
                    .setOnClickListener {
                        val intent = Intent(this, EditAppointmentActivity::class.java)
                        intent.putExtra("model", appointmentModel)
                        startActivity(intent)
                        // The dialog is dismissed after the next screen starts; on return,
                        // onResume reloads the list.
                        mAlertDialog.dismiss()
                    }
            }

            if (Rules.allowCreateEmc(packageName)) {
                mDialogView.findViewById<LinearLayout>(R.id.onCreateEmcAction).visibility =
                    View.VISIBLE

                mDialogView.findViewById<LinearLayout>(R.id.onCreateEmcAction)
                    .setOnClickListener {
                        val intent = Intent(this, EmcFileActivity::class.java)
                        intent.putExtra("model", appointmentModel)
                        startActivity(intent)
                        mAlertDialog.dismiss()
                    }

            }
        }
    }

    override fun callPatient(phone: String?) {
        // A null or empty number gives a toast instead of opening the dialer.
        if (phone.isNullOrEmpty())
            errorResponse("У пациента не указан номер телефона")
        else {
            // ACTION_DIAL only fills in the number in the dialer; the user still places the call.
            val intent = Intent(Intent.ACTION_DIAL)
            // Numbers without a leading zero get one prepended before dialing
            intent.data = Uri.parse(
                "tel:" + if (phone.first() == '0') phone else Utils.addChar(
                    phone,
                    '0',
                    0
                )
            )
            startActivity(intent)
        }
    }

    override fun showLoading() {
        // Unlike hideLoading, this does not switch threads, so it must be called on the main
        // thread.
        customDialog.show()
    }

    override fun hideLoading() {
        // Posts to the UI thread so the presenter may call it from any thread. The isShowing check
        // makes a second call, or a call with no dialog shown, do nothing.
        runOnUiThread {
            if (customDialog.isShowing)
                customDialog.dismiss()
        }
    }

    override fun errorResponse(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }

    /**
     * Checks run in this order: old password empty, new password empty, repeat empty, old password
     * not matching the cached one, new and repeat differing. The first failing check writes its
     * message to errorMsg and leaves the dialog open. For example, a correct old password with new
     * "abc" and repeat "abd" stops at the last check.
     */
    private fun changePass() {

        val mDialogView =
            LayoutInflater.from(this)
                .inflate(R.layout.dialog_change_pass, null)
        val mBuilder = AlertDialog.Builder(this)
            .setView(mDialogView)
            .setTitle("Смена пароля")
        val mAlertDialog = mBuilder.show()

        mDialogView.findViewById<TextView>(R.id.yesBtn)
            .setOnClickListener {
                val oldPassword = mDialogView.findViewById<EditText>(R.id.old_password).text
                if (oldPassword.isNullOrEmpty())
                    mDialogView.findViewById<TextView>(R.id.errorMsg).text = "Введите текущий пароль"
                else {
                    val newPassword = mDialogView.findViewById<EditText>(R.id.new_password).text
                    if (newPassword.isNullOrEmpty())
                        mDialogView.findViewById<TextView>(R.id.errorMsg).text = "Введите новый пароль"
                    else {
                        val repeatPassword = mDialogView.findViewById<EditText>(R.id.repaer_password).text
                        if (repeatPassword.isNullOrEmpty())
                            mDialogView.findViewById<TextView>(R.id.errorMsg).text = "Введите новый пароль повторно"
                        else {
                            // The old password is checked against the cached value on the device
                            // before any request is sent.
                            if (!CacheHelper.isPassword(this, mDialogView.findViewById<EditText>(R.id.old_password).text.toString()))
                                mDialogView.findViewById<TextView>(R.id.errorMsg).text = "Текущий пароль неверен"
                            else if (newPassword.toString() != repeatPassword.toString())
                                mDialogView.findViewById<TextView>(R.id.errorMsg).text = "Новый пароль не совпадает"
                            else {
                                // newPsv is set before the request so resultChangePsw can save it.
                                // The dialog closes at once, and a failed change is reported only
                                // through errorResponse.
                                newPsv = mDialogView.findViewById<EditText>(R.id.new_password).text.toString()
                                appoitmentListPresenter.changePass(
                                    mDialogView.findViewById<EditText>(R.id.old_password).text.toString(),
                                    newPsv
                                )
                                mAlertDialog.dismiss()
                            }
                        }
                    }
                }
            }
        mDialogView.findViewById<TextView>(R.id.noBtn)
            .setOnClickListener {
                mAlertDialog.dismiss()
            }
    }

}
