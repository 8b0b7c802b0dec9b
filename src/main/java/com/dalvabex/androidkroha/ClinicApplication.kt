package com.dalvabex.androidkroha

import android.app.Application
import com.dalvabex.common.helper.Rules
import com.preference.PowerPreference

/**
 * The app's start: sets up PowerPreference and turns on the features this app offers.
 */
class ClinicApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        PowerPreference.init(this)
        Rules.allowCreateAppointment(packageName, true)
        Rules.allowEditAppointment(packageName, true)
        Rules.allowCreateEmc(packageName, true)
        Rules.allowCreatePatient(packageName, true)
        Rules.allowShowDebt(packageName, true)
        Rules.allowShowInfoSource(packageName, true)
    }
}
