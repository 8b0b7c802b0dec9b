package com.dalvabex.common.remote.impl

import com.dalvabex.common.data.SingleRemote
import com.dalvabex.common.model.MyThrowable
import com.dalvabex.common.remote.BaseService

import io.reactivex.Single

import okhttp3.MultipartBody

/**
 * Uploads fileList as multipart parts with the doctor, appointment and patient ids; emits the
 * server's string result.
 */
class PostEmcImpl(private val baseService: BaseService,
                  private val fileList: List<MultipartBody.Part>,
                  private val idDoctor: Int,
                  private val idAppointment: Int,
                  private val patientId: Int): SingleRemote<String> {
    override fun getBase(): Single<String> {
        return baseService.createEmc(fileList,idDoctor,idAppointment, patientId)
            .map {
                // blockingGet() on an error Single rethrows the error, failing the map
                when {
                    // Success without data gives an empty text, since map takes no null; failure
                    // needs a message.
                    it.isSuccess -> it.data ?: ""
                    else -> Single.error<String>(MyThrowable(it.message!!)).blockingGet()
                }
            }

    }
}
