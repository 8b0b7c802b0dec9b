/*
 * Screen callback receiving the loaded service list, on top of LoadingView's members.
 */
package com.dalvabex.androidkroha.screen.create_appointment.service

import com.dalvabex.common.helper.LoadingView
import com.dalvabex.common.model.ServiceModel

interface ServiceView : LoadingView {
    fun returnServices(data: MutableList<ServiceModel>)
}
