/*
 * Signs a user in through LoginPresenter, then caches the session and moves on. When CacheHelper
 * already holds a user, onCreate calls openAppoitment at once and the form is skipped.
 * openAppoitment stores login history, token, ids and doctor-list flags. It then opens
 * DoctorsListActivity or AppointmentActivity according to the cached show-all-doctors flag, and
 * finishes.
 */
package com.dalvabex.common.screen.login

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dalvabex.common.R
import com.dalvabex.common.domain.interactor.Login
import com.dalvabex.common.helper.CacheHelper
import com.dalvabex.common.helper.ResourceConfig
import com.dalvabex.common.model.UserModel
import com.dalvabex.common.screen.CustomDialog
import com.dalvabex.common.screen.appointment.AppointmentActivity
import com.dalvabex.common.screen.doctors.DoctorsListActivity
import kotlinx.android.synthetic.main.activity_login.*

open class  LoginActivity : AppCompatActivity(), LoginView {
    private lateinit var loginPresenter: LoginPresenter
    private lateinit var customDialog: CustomDialog

    override fun showLoading() {
        customDialog.show()
    }

    override fun hideLoading() {
        runOnUiThread{
            customDialog.dismiss()
        }
    }

    override fun errorResponse(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login)

        // getButtonColor may return null, and then the layout's own button background stays.
        ResourceConfig.getButtonColor(packageName)?.let { btn_main_login.setBackgroundResource(it) }
        imageViewLogo.setImageResource(ResourceConfig.getLogoImage(packageName))

        customDialog = CustomDialog(this)

        loginPresenter = LoginPresenter(this,  Login(this)  )

        val user = CacheHelper.getUser(this)
        if (user != null){
            // openAppoitment calls finish, but onCreate still runs to its end, so the setup below
            // still happens.
            openAppoitment(user)
        }

        btn_main_login.setOnClickListener{
            loginPresenter.loginUser(ed_login.text.toString(), ed_password.text.toString())
        }

       // Any cached past logins become autocomplete suggestions on the login field.
       CacheHelper.getArraysEnterLogin(this)?.let {
            val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, it)
            ed_login.setAdapter(adapter)
        }

        // Any editor action on the login field moves focus to the password field, and
        // requestFocus's result is returned as the handled flag.
        ed_login.setOnEditorActionListener { v, actionId, event -> ed_password.requestFocus()}

    }

    override fun openAppoitment(userModel: UserModel) {
        val cacheHelper = CacheHelper()
        // A start with a saved user comes here with empty fields: keep the cached login and password.
        if (ed_login.text.isNotEmpty()) cacheHelper.saveArraysEnterLogin(this, ed_login.text.toString())
        // The user model is stored only when save_password is checked. The token, ids and flags
        // below are stored on every login.
        if(save_password.isChecked)
            cacheHelper.saveUser(this, userModel)
        cacheHelper.saveTokenUser(this, userModel.sessionId) //save token
        if (ed_password.text.isNotEmpty()) cacheHelper.savePassword(this, ed_password.text.toString())
        userModel.doctorId?.let {
            cacheHelper.saveDoctorId(this, it) }
        cacheHelper.saveUserId(this, userModel.userId)
        cacheHelper.saveShowAllDoctorsStatus(this, userModel.isShowAllDoctors)
        cacheHelper.saveShowDoctorsBySpecialityStatus(this, userModel.allowDoctorsBySpeciality)

        // The flag is read back through CacheHelper, not from userModel. True opens the doctor
        // list, and false goes straight to appointments.
        val intent = if (CacheHelper.isShowAllDoctors(this)) Intent(this, DoctorsListActivity::class.java)
                else Intent(this, AppointmentActivity::class.java)
        startActivity(intent)
        finish()
    }

}
