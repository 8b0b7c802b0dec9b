/*
 * Keeps per-package permission flags in a PowerPreference file named "rules" plus the package
 * name, so "com.dalvabex.human" reads and writes the file "rulescom.dalvabex.human". Each flag has
 * a one-argument overload that reads it and a two-argument overload that stores it under the same
 * key. A flag that was never written reads as false, so every permission is denied until its
 * setter stores true.
 */
package com.dalvabex.common.helper

import com.preference.PowerPreference

object Rules {
    fun allowCreateAppointment(packageName: String) : Boolean
    {
        // Keys are string literals repeated in each getter and setter pair; a getter and its
        // setter must use the same literal, or the stored value is never read back.
        return PowerPreference.getFileByName("rules$packageName").getBoolean("createAppointment", false);
    }
    fun allowCreateAppointment(packageName: String, allow : Boolean)
    {
        PowerPreference.getFileByName("rules$packageName").putBoolean("createAppointment", allow);
    }
    fun allowEditAppointment(packageName: String) : Boolean
    {
        return PowerPreference.getFileByName("rules$packageName").getBoolean("editAppointment", false);
    }
    fun allowEditAppointment(packageName: String, allow : Boolean)
    {
        PowerPreference.getFileByName("rules$packageName").putBoolean("editAppointment", allow);
    }
    fun allowDoctorList(packageName: String) : Boolean
    {
        return PowerPreference.getFileByName("rules$packageName").getBoolean("doctorList", false);
    }
    fun allowDoctorList(packageName: String, allow : Boolean)
    {
        PowerPreference.getFileByName("rules$packageName").putBoolean("doctorList", allow);
    }
    fun allowCreateEmc(packageName: String) : Boolean
    {
        return PowerPreference.getFileByName("rules$packageName").getBoolean("createEmc", false);
    }
    fun allowCreateEmc(packageName: String, allow : Boolean)
    {
        PowerPreference.getFileByName("rules$packageName").putBoolean("createEmc", allow);
    }
    fun allowCreatePatient(packageName: String) : Boolean
    {
        return PowerPreference.getFileByName("rules$packageName").getBoolean("createPatient", false);
    }
    fun allowCreatePatient(packageName: String, allow : Boolean)
    {
        PowerPreference.getFileByName("rules$packageName").putBoolean("createPatient", allow);
    }
    /**
     * This flag is stored under "showPaymentStatus", which does not match the method name; the
     * setter below writes the same key.
     */
    fun allowShowDebt(packageName: String) : Boolean
    {
        return PowerPreference.getFileByName("rules$packageName").getBoolean("showPaymentStatus", false);
    }
    fun allowShowDebt(packageName: String, allow : Boolean)
    {
        PowerPreference.getFileByName("rules$packageName").putBoolean("showPaymentStatus", allow);
    }
    /**
     * Stored under "showSourceInfo", which is also the key the setter below writes.
     */
    fun allowShowInfoSource(packageName: String) : Boolean
    {
        return PowerPreference.getFileByName("rules$packageName").getBoolean("showSourceInfo", false);
    }
    fun allowShowInfoSource(packageName: String, allow : Boolean)
    {
        PowerPreference.getFileByName("rules$packageName").putBoolean("showSourceInfo", allow);
    }

}
