/*
 * Supplies the doctor list by passing getBase through to the injected SingleRemote. Which doctors
 * come back depends on how GetDoctors built that remote.
 */
package com.dalvabex.common.data.repository

import com.dalvabex.common.data.SingleRemote
import com.dalvabex.common.domain.repository.SingleRepository
import com.dalvabex.common.model.DoctorModel
import io.reactivex.Single

class DoctorsRepository(private val baseRemote: SingleRemote<List<DoctorModel>>) :
    SingleRepository<List<DoctorModel>> {

    override fun getBase(): Single<List<DoctorModel>> {
        return baseRemote.getBase()
    }

}
