/*
 * Lists free appointment slots. setup stores a date, a doctor id and a period, and each build
 * formats and converts them for GetFreeAppointmentImpl.
 */
package com.dalvabex.common.domain.interactor

import android.content.Context
import com.dalvabex.common.data.repository.FreeAppointmentRepository
import com.dalvabex.common.helper.Utils
import com.dalvabex.common.model.FreeAppointment
import com.dalvabex.common.remote.BaseServiceFactory
import com.dalvabex.common.remote.impl.GetFreeAppointmentImpl
import io.reactivex.Single
import java.util.Date

open class GetFreeAppointment(private val context: Context) : SingleUseCase<List<FreeAppointment>, Void>() {

    private lateinit var date: Date
    private var doctorId: Int = 0
    /**
     * The period is kept as text and parsed only at build time: "30" becomes 30, while a
     * non-numeric value throws NumberFormatException during the build, not in setup.
     */
    private lateinit var period: String

    override fun buildUseCaseObservable(params: Void?): Single<List<FreeAppointment>> {

        val service = BaseServiceFactory.makeGeneralService(false, context)
        // The date is formatted with yyyy-MM-dd'T'HH:mm:ss, which gives the date and the 24-hour
        // time joined by a literal T.
        val baseRemote =
            GetFreeAppointmentImpl(
                service,
                Utils.dateFormat(date, "yyyy-MM-dd'T'HH:mm:ss"),
                doctorId,
                period.toInt()
            )
        val repository = FreeAppointmentRepository(baseRemote)
        return repository.getBase()
    }

    fun setup(date: Date, doctorId: Int, period: String) {
        this.date = date
        this.doctorId = doctorId
        this.period = period
    }
}
