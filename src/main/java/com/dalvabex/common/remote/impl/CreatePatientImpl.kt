/*
 * Posts a new patient and emits the created PatientModel from the response.
 */
package com.dalvabex.common.remote.impl

import com.dalvabex.common.data.SingleRemote
import com.dalvabex.common.model.CreatePatientModel
import com.dalvabex.common.model.MyThrowable
import com.dalvabex.common.model.PatientModel
import com.dalvabex.common.remote.BaseService

import io.reactivex.Single

class CreatePatientImpl(
        private val baseService: BaseService,
        private val patientModel: CreatePatientModel
) : SingleRemote<PatientModel> {

    override fun getBase(): Single<PatientModel> {
        return baseService
                .createPatient(patientModel)
                .map {
                    // Success alone is not enough: a null data field counts as a failure, so
                    // subscribers never receive null.
                    if (it.isSuccess && it.data != null) it.data
                    else {
                        val message = it.message!!
                        // An empty server message is replaced by a fixed server-error text, so the
                        // error always has something to show.
                        Single.error<PatientModel>(MyThrowable(if (message.isEmpty()) "Ошибка сервера" else message)).blockingGet()
                    }
                }
    }

}
