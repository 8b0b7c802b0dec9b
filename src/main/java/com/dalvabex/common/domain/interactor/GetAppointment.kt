/*
 * Fetches the appointments between two times for a doctor. The values stored by setup pass through
 * GetAppointmentImpl and AppoitmentsRepository on each build.
 */
package com.dalvabex.common.domain.interactor

import android.content.Context
import com.dalvabex.common.data.repository.AppoitmentsRepository
import com.dalvabex.common.model.AppointmentModel
import com.dalvabex.common.remote.BaseServiceFactory
import com.dalvabex.common.remote.impl.GetAppointmentImpl
import io.reactivex.Single

open class GetAppointment(private val context: Context) : SingleUseCase<List<AppointmentModel>, Void>() {

    private lateinit var from: String
    private lateinit var to: String
    private var doctorId: Int = 0

    /**
     * This is public, so callers can build the Single directly, but only after setup, because from
     * and to are lateinit.
     */
    public override fun buildUseCaseObservable(params: Void?): Single<List<AppointmentModel>> {

        val service = BaseServiceFactory.makeGeneralService(false, context)
        val baseRemote = GetAppointmentImpl(
            service, from, to, doctorId
        )
        val repository = AppoitmentsRepository(baseRemote)
        return repository.getBase()
    }

    /**
     * Leaving out doctorId resets it to 0. For example, setup(a, b, 5) followed by setup(a, b)
     * sends doctorId 0.
     */
    fun setup(from: String, to: String, doctorId: Int = 0) {
        this.from = from
        this.to = to
        this.doctorId = doctorId
    }
}
