/*
 * Screen callback receiving the patients a search found, on top of LoadingView.
 */
package com.dalvabex.androidkroha.screen.search_patient

import com.dalvabex.common.helper.LoadingView
import com.dalvabex.common.model.PatientModel

interface SearchView : LoadingView {
    fun returnPatients(patients: MutableList<PatientModel>)
}
