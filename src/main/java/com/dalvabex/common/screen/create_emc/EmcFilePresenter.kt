/*
 * Converts saved image files into multipart parts and passes them with the doctor, appointment and
 * patient ids to PostEmc, whose single result goes to EmcSubscriber. Both outcomes hide the
 * loading dialog, then deliver either the result text or errorText's message to the view.
 */
package com.dalvabex.common.screen.create_emc

import com.dalvabex.common.domain.interactor.PostEmc
import com.dalvabex.common.helper.BasePresenter

import io.reactivex.observers.DisposableSingleObserver

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class EmcFilePresenter(
    private val emcFileView: EmcFileView,
    private val postEmc: PostEmc
) : BasePresenter() {


    fun createEmc(files: MutableList<File>, idDoctor: Int, idAppointment: Int, patientId: Int) {
        val listPart: MutableList<MultipartBody.Part> = mutableListOf()
        for (i in files.indices) {
            val requestFile: RequestBody =
                RequestBody.create(MediaType.parse("image/*"), files[i])
            val body: MultipartBody.Part =
                MultipartBody.Part.createFormData("", files[i].name, requestFile)
            listPart.add(body)
        }
        postEmc.setup(listPart, idDoctor, idAppointment, patientId)
        postEmc.execute(EmcSubscriber())
    }

    inner class EmcSubscriber : DisposableSingleObserver<String>() {
        override fun onSuccess(t: String) {
            emcFileView.hideLoading()
            emcFileView.retunrResultCreateEmc(t)
        }

        override fun onError(e: Throwable) {
            emcFileView.hideLoading()
            emcFileView.errorResponse(errorText(e))
        }
    }

}
