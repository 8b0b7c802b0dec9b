/*
 * Uploads multipart file parts tied to a doctor, an appointment and a patient, with a String
 * result. setup stores all four values, and each build passes them with a general service from
 * BaseServiceFactory to PostEmcImpl, then returns getBase from a CreateAppointmentRepository
 * wrapping that remote.
 */
package com.dalvabex.common.domain.interactor

import android.content.Context
import com.dalvabex.common.data.SingleRemote
import com.dalvabex.common.data.repository.CreateAppointmentRepository
import com.dalvabex.common.remote.BaseServiceFactory
import com.dalvabex.common.remote.impl.PostEmcImpl
import io.reactivex.Single
import okhttp3.MultipartBody

open class PostEmc(private val context: Context) : SingleUseCase<String, Void>() {

    /**
     * lateinit, so setup must come before execute or the build throws; the three ids would
     * otherwise stay 0.
     */
    private lateinit var fileList: List<MultipartBody.Part>
    private var idDoctor: Int = 0
    private var idAppointment: Int = 0
    private var patientId: Int = 0

    /**
     * Setup the use case
     */
    fun setup(fileList: List<MultipartBody.Part>, idDoctor: Int, idAppointment: Int, patientId: Int) {
        this.fileList = fileList
        this.idDoctor = idDoctor
        this.idAppointment = idAppointment
        this.patientId = patientId
    }

    override fun buildUseCaseObservable(params: Void?): Single<String> {
        val emcRemote: SingleRemote<String> = PostEmcImpl(BaseServiceFactory.makeGeneralService(false,context),fileList, idDoctor, idAppointment, patientId)
        return CreateAppointmentRepository(emcRemote).getBase()
    }
}
