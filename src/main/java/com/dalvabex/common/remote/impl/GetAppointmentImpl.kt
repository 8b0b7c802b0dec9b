/*
 * Loads one doctor's appointments for a from-to range and emits them as a list.
 */
package com.dalvabex.common.remote.impl

import com.dalvabex.common.data.SingleRemote
import com.dalvabex.common.model.AppointmentModel
import com.dalvabex.common.model.MyThrowable
import com.dalvabex.common.remote.BaseService

import io.reactivex.Single

class GetAppointmentImpl(
        private val baseService: BaseService,
        private val from: String,
        private val to: String,
        private val doctorId: Int
) : SingleRemote<List<AppointmentModel>> {

    override fun getBase(): Single<List<AppointmentModel>> {
        return baseService
                .getAppoitment(from, to, doctorId)
                .map {
                    // An empty list counts as a failure, and so does null data. A range with no
                    // appointments therefore ends in an error rather than an empty emission.
                    if (it.isSuccess && it.data != null && it.data.isNotEmpty()) it.data
                    else {
                        val message = it.message!!
                        // When the message is empty, the fixed server-error text is used instead.
                        Single.error<List<AppointmentModel>>(MyThrowable(if (message.isEmpty()) "Ошибка сервера" else message)).blockingGet()
                    }
                }
    }

}
