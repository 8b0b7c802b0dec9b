/*
 * Passes getBase straight through to the injected SingleRemote, so subscribers get the
 * PatientModel it emits, or its error, with no caching.
 */
package com.dalvabex.common.data.repository

import com.dalvabex.common.data.SingleRemote
import com.dalvabex.common.domain.repository.SingleRepository
import com.dalvabex.common.model.PatientModel
import io.reactivex.Single

class CreatePatientRepository(private val baseRemote: SingleRemote<PatientModel>) :
    SingleRepository<PatientModel> {

    override fun getBase(): Single<PatientModel> {
        return baseRemote.getBase()
    }

}
