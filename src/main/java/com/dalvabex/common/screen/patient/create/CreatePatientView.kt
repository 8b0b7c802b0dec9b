/*
 * Screen contract for patient creation, adding the success callback to LoadingView.
 */
package com.dalvabex.common.screen.patient.create

import com.dalvabex.common.helper.LoadingView
import com.dalvabex.common.model.PatientModel

interface CreatePatientView : LoadingView {

    fun returnCreatePatient(result: PatientModel)

}
