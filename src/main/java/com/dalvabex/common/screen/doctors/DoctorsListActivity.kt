/*
 * Shows the doctor list. onCreate builds a DoctorsPresenter over a GetDoctors interactor and
 * starts the load. The presenter calls back showLoading, then hideLoading with either showDoctors
 * or errorResponse. Tapping a row opens AppointmentActivity for that doctor. The exit menu item
 * clears the cached user and returns to LoginActivity. customDialog must be created before
 * getDoctors runs, because showLoading uses it at once.
 */
package com.dalvabex.common.screen.doctors

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvabex.common.R
import com.dalvabex.common.adapter.BaseBindAdapter
import com.dalvabex.common.domain.interactor.GetDoctors
import com.dalvabex.common.helper.CacheHelper
import com.dalvabex.common.model.DoctorModel
import com.dalvabex.common.screen.CustomDialog
import com.dalvabex.common.screen.appointment.AppointmentActivity
import com.dalvabex.common.screen.login.LoginActivity
import kotlinx.android.synthetic.main.activity_doctors.*

open class  DoctorsListActivity : AppCompatActivity(), DoctorsView {
    private lateinit var doctorPresenter: DoctorsPresenter


    override fun showDoctors(response: List<DoctorModel>) {
        // Each row click starts AppointmentActivity with the doctor's id under the "modelID"
        // extra. The adapter's first callback argument is ignored.
        val adapter = BaseBindAdapter(response) { _, model ->
            val intent = Intent(this, AppointmentActivity::class.java)
            intent.putExtra("modelID", model.id)
            startActivity(intent)
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
    }


    // This is lateinit and is only set in onCreate. A loading call made before that throws instead
    // of showing or dismissing.
    private lateinit var customDialog: CustomDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doctors)

        customDialog = CustomDialog(this)



        toolbar.title = ""
        setSupportActionBar(toolbar)
        title_toolbar.text =  "Список врачей"

        doctorPresenter = DoctorsPresenter(this, GetDoctors(this)  )
        doctorPresenter.getDoctors()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The shared menu resource holds a calendar item that this screen hides. This runs before
        // every display of the menu.
        menu.findItem(R.id.calendar_item).isVisible = false
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.exit_item -> {
                // The user has to be deleted before LoginActivity opens, because LoginActivity
                // skips the login form whenever CacheHelper.getUser returns a user.
                CacheHelper().deleteUser(this)
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
                finish()
            }
        }
        // Returns true for every item, including items this screen does not handle.
        return true
    }

    override fun showLoading() {
        customDialog.show()

    }

    override fun hideLoading() {
        // Dismissal is posted to the main thread, whichever thread the presenter's callback
        // arrives on.
        runOnUiThread{
            customDialog.dismiss()
        }
    }

    override fun errorResponse(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }

}
