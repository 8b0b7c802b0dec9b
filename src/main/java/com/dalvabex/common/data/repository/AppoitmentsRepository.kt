/*
 * Supplies appointments by passing getBase straight through to the injected SingleRemote, with no
 * caching or mapping. Because the class is open, a subclass can override getBase.
 */
package com.dalvabex.common.data.repository

import com.dalvabex.common.data.SingleRemote
import com.dalvabex.common.domain.repository.SingleRepository
import com.dalvabex.common.model.AppointmentModel
import io.reactivex.Single

open class AppoitmentsRepository(private val baseRemote: SingleRemote<List<AppointmentModel>>) :
    SingleRepository<List<AppointmentModel>> {

    override fun getBase(): Single<List<AppointmentModel>> {
        return baseRemote.getBase()
    }

}
