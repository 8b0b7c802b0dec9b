/*
 * The doctors screen contract: LoadingView's calls, plus delivery of the loaded list.
 */
package com.dalvabex.common.screen.doctors

import com.dalvabex.common.helper.LoadingView
import com.dalvabex.common.model.DoctorModel

interface DoctorsView: LoadingView {
    fun showDoctors(response: List<DoctorModel>)
}
