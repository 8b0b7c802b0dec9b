/*
 * Maps an app package name to its button color resource and its logo drawable. Both tables are
 * filled in the init block when the object is first used. getButtonColor returns null for a
 * package with no entry, while getLogoImage falls back to a default logo, so only the color result
 * needs a null check.
 */
package com.dalvabex.common.helper

import com.dalvabex.common.R
import java.util.Hashtable

object ResourceConfig {
    private val buttonColor: Hashtable<String, Int> = Hashtable<String, Int>()
    private val logoImage: Hashtable<String, Int> = Hashtable<String, Int>()

    init {
        buttonColor.put("com.dalvabex.androidkroha", R.color.buttonColorKroha)
        buttonColor.put("com.dalvabex.artclinic", R.color.buttonColorArtClinic)
        buttonColor.put("com.dalvabex.clinicalpha", R.color.buttonColorAsynbekova)
        buttonColor.put("com.dalvabex.clinicbeta", R.color.buttonColorNovikova)
        buttonColor.put("com.dalvabex.reproductions", R.color.buttonColorReproduction)
        buttonColor.put("com.dalvabex.human", R.color.buttonColorHuman)
        buttonColor.put("com.dalvabex.expertclinic", R.color.buttonColorExpertClinic)
        // Two packages share one color here: expertclinic and clinicgamma both map to
        // buttonColorExpertClinic, while their logos differ.
        buttonColor.put("com.dalvabex.clinicgamma", R.color.buttonColorExpertClinic)
        buttonColor.put("com.dalvabex.vedanta", R.color.buttonColorVedanta)

        logoImage.put("com.dalvabex.androidkroha", R.drawable.logo_kroha)
        logoImage.put("com.dalvabex.artclinic", R.drawable.logo_artclinic)
        logoImage.put("com.dalvabex.clinicalpha", R.drawable.logo_asynbekova)
        logoImage.put("com.dalvabex.clinicbeta", R.drawable.logo_novikova)
        logoImage.put("com.dalvabex.reproductions", R.drawable.logo_reproduction)
        logoImage.put("com.dalvabex.human", R.drawable.logo_human)
        logoImage.put("com.dalvabex.expertclinic", R.drawable.logo_expert)
        logoImage.put("com.dalvabex.clinicgamma", R.drawable.logo_yunusov)
        logoImage.put("com.dalvabex.vedanta", R.drawable.logo_vedanta)
    }

    fun getButtonColor(packageName: String): Int? {
        try
        {
            // filterKeys copies the table into a map with at most one entry, since keys are
            // unique, and first() throws NoSuchElementException when that map is empty; the catch
            // below turns this into null. So "com.dalvabex.vedanta" gives buttonColorVedanta and
            // any unlisted name gives null.
            return buttonColor.filterKeys { key -> key == packageName }.values.first()
        }
        catch (e : NoSuchElementException){
            return null
        }
    }

    fun getLogoImage(packageName: String): Int {
        try
        {
            return logoImage.filterKeys { key -> key == packageName }.values.first()
        }
        catch (e : NoSuchElementException){
            return R.drawable.dalvabex_logo2
        }
    }

}
