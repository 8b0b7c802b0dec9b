/*
 * Passes getBase straight through to the injected SingleRemote of String. EditAppointment reuses
 * it too, because only the value type matters here.
 */
package com.dalvabex.common.data.repository

import com.dalvabex.common.data.SingleRemote
import com.dalvabex.common.domain.repository.SingleRepository
import io.reactivex.Single

class CreateAppointmentRepository(private val baseRemote: SingleRemote<String>) :
    SingleRepository<String> {

    override fun getBase(): Single<String> {
        return baseRemote.getBase()
    }

}
