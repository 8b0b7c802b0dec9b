/*
 * Checks per-package rules, colours, logos and server URLs, and what CacheHelper keeps after a
 * logout. Because of AppTest the stub server runs for these tests too. The app's own rules come
 * from ClinicApplication.onCreate having run for the Robolectric application.
 */
package com.dalvabex.androidkroha

import com.dalvabex.common.R
import com.dalvabex.common.helper.CacheHelper
import com.dalvabex.common.helper.ResourceConfig
import com.dalvabex.common.helper.Rules
import com.dalvabex.common.model.UserModel
import com.dalvabex.common.remote.UrlConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** Per-app look, rules and server, and what the session cache keeps. */
class ConfigTest : AppTest() {

    /**
     * A getter, so every use reads the current application object.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun rulesAreKeptPerPackageAndUnsetReadsFalse() {
        // A rule is stored per package and per rule: setting create-appointment for one package
        // does not turn on edit for it, and it does not touch any other package.
        assertFalse(Rules.allowCreateAppointment("com.other"))
        Rules.allowCreateAppointment("com.other", true)
        assertTrue(Rules.allowCreateAppointment("com.other"))
        assertFalse(Rules.allowEditAppointment("com.other"))
        assertFalse(Rules.allowCreateAppointment("com.third"))

        val pkg = app.packageName
        // These are exactly the six rules that ClinicApplication turns on. The doctor list is
        // never set, so it reads false.
        assertTrue(listOf(Rules.allowCreateAppointment(pkg), Rules.allowEditAppointment(pkg), Rules.allowCreateEmc(pkg),
            Rules.allowCreatePatient(pkg), Rules.allowShowDebt(pkg), Rules.allowShowInfoSource(pkg)).all { it })
        assertFalse(Rules.allowDoctorList(pkg))
    }

    @Test
    fun resourceConfigGivesColourAndLogoPerPackageWithDefaults() {
        assertEquals(R.color.buttonColorExpertClinic, ResourceConfig.getButtonColor("com.dalvabex.clinicgamma"))
        assertEquals(R.drawable.logo_yunusov, ResourceConfig.getLogoImage("com.dalvabex.clinicgamma"))
        // An unknown package gets a null button colour but still gets a default logo.
        assertNull(ResourceConfig.getButtonColor("com.unknown"))
        assertEquals(R.drawable.dalvabex_logo2, ResourceConfig.getLogoImage("com.unknown"))
    }

    @Test
    fun urlConfigFallsBackToTestServer() {
        assertEquals("http://203.0.113.2:62540/", UrlConfig.getProductionUrl("com.dalvabex.artclinic"))
        // A package with no production URL is given its test URL.
        assertEquals(UrlConfig.getTestUrl("com.unknown"), UrlConfig.getProductionUrl("com.unknown"))
    }

    @Test
    fun cacheKeepsLoginsOnceAndLogoutRemovesTheSession() {
        val cache = CacheHelper()
        // "doctor" is saved twice but kept once, and the first-save order is kept: doctor, then
        // staff.
        listOf("doctor", "staff", "doctor").forEach { cache.saveArraysEnterLogin(app, it) }
        cache.saveUser(app, UserModel(5, "s", 7, true, true))
        cache.saveTokenUser(app, "s")
        cache.saveDoctorId(app, 5)
        cache.saveUserId(app, 7)
        cache.savePassword(app, "p")
        cache.saveShowAllDoctorsStatus(app, true)
        cache.saveShowDoctorsBySpecialityStatus(app, true)
        assertEquals(UserModel(5, "s", 7, true, true), CacheHelper.getUser(app))

        // deleteUser resets the token and the password to "", the two ids to 0 and the show-all
        // flag to false. It keeps the by-speciality flag and the list of logins already entered.
        cache.deleteUser(app)
        assertNull(CacheHelper.getUser(app))
        assertEquals(listOf("", 0, 0, "", false), listOf(CacheHelper.getTokenUser(app), CacheHelper.getDoctorId(app),
            CacheHelper.getUserId(app), CacheHelper.getPassword(app), CacheHelper.isShowAllDoctors(app)))
        assertTrue(CacheHelper.isDoctorsBySpeciality(app))
        assertEquals(listOf("doctor", "staff"), CacheHelper.getArraysEnterLogin(app)!!.toList())
    }
}
