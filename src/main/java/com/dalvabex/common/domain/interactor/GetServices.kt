/*
 * Fetches one doctor's services: setup stores the doctor id, and each build passes it with a
 * general service from BaseServiceFactory to GetServicesImpl, wraps that in ServicesRepository and
 * returns its getBase Single.
 */
package com.dalvabex.common.domain.interactor

import android.content.Context
import com.dalvabex.common.data.repository.ServicesRepository
import com.dalvabex.common.model.ServiceModel
import com.dalvabex.common.remote.BaseServiceFactory
import com.dalvabex.common.remote.impl.GetServicesImpl
import io.reactivex.Single

/**
 * Use case for consulting the services of a doctor
 */
open class GetServices(private val context: Context) : SingleUseCase<List<ServiceModel>, Void>() {

    /**
     * Stays 0 unless setup runs first, and that 0 then goes to GetServicesImpl.
     */
    private var doctorId = 0

    /**
     * Setup the use case
     */
    fun setup(doctorId: Int) {
        this.doctorId = doctorId
    }

    override fun buildUseCaseObservable(params: Void?): Single<List<ServiceModel>> {
        val getServicesImpl = GetServicesImpl(BaseServiceFactory.makeGeneralService(false, context), doctorId)
        val servicesRepositoryImpl = ServicesRepository(getServicesImpl)
        return servicesRepositoryImpl.getBase()
    }
}
