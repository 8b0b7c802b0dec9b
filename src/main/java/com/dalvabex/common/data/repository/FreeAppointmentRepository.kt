/*
 * Supplies free appointment slots by passing getBase through to the injected SingleRemote. The
 * date, doctor and period were already fixed in that remote when it was built.
 */
package com.dalvabex.common.data.repository

import com.dalvabex.common.data.SingleRemote
import com.dalvabex.common.domain.repository.SingleRepository
import com.dalvabex.common.model.FreeAppointment
import io.reactivex.Single

class FreeAppointmentRepository(private val baseRemote: SingleRemote<List<FreeAppointment>>) :
    SingleRepository<List<FreeAppointment>> {

    override fun getBase(): Single<List<FreeAppointment>> {
        return baseRemote.getBase()
    }

}
