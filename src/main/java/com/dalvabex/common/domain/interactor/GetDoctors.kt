/*
 * Loads doctors. On each build it decides whether to request all doctors or only the cached doctor
 * id, then returns the list through DoctorsRepository.
 */
package com.dalvabex.common.domain.interactor

import android.content.Context
import com.dalvabex.common.data.SingleRemote
import com.dalvabex.common.data.repository.DoctorsRepository
import com.dalvabex.common.helper.CacheHelper
import com.dalvabex.common.model.DoctorModel
import com.dalvabex.common.remote.BaseServiceFactory
import com.dalvabex.common.remote.impl.GetDoctorsImpl
import io.reactivex.Single

open class GetDoctors(private val context: Context) : SingleUseCase<List<DoctorModel>, Void>() {

    override fun buildUseCaseObservable(params: Void?): Single<List<DoctorModel>> {

        val baseRemote: SingleRemote<List<DoctorModel>>

        // When the cached flag is set, null is passed as the doctor id; otherwise the id from
        // CacheHelper is passed. Both values are read at build time, so cache changes apply to the
        // next build.
        if (CacheHelper.isShowAllDoctors(context))
            baseRemote =
                GetDoctorsImpl(
                    BaseServiceFactory.makeGeneralService(
                        false,
                        context
                    ), null
                )
        else {
            baseRemote =
                GetDoctorsImpl(
                    BaseServiceFactory.makeGeneralService(
                        false,
                        context
                    ), CacheHelper.getDoctorId(context)
                )
        }

        val repository = DoctorsRepository(baseRemote)
        return repository.getBase()
    }

    fun setup() {
    }
}
