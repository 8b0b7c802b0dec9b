/*
 * Supplies a list of patients by passing getBase through to the injected SingleRemote, with no
 * caching, filtering or mapping of its own.
 */
package com.dalvabex.common.data.repository

import com.dalvabex.common.data.SingleRemote
import com.dalvabex.common.domain.repository.SingleRepository
import com.dalvabex.common.model.PatientModel
import io.reactivex.Single

class PatientsRepository(private val baseRemote: SingleRemote<List<PatientModel>>) :
    SingleRepository<List<PatientModel>> {

    override fun getBase(): Single<List<PatientModel>> {
        return baseRemote.getBase()
    }

}
