package com.dalvabex.androidkroha

import com.dalvabex.common.data.SingleRemote
import com.dalvabex.common.helper.BaseResponse
import com.dalvabex.common.model.AppointmentModel
import com.dalvabex.common.model.CreateAppoitment
import com.dalvabex.common.model.CreatePatientModel
import com.dalvabex.common.model.LoginUserModel
import com.dalvabex.common.model.MyThrowable
import com.dalvabex.common.model.PatientModel
import com.dalvabex.common.model.UserModel
import com.dalvabex.common.remote.BaseService
import com.dalvabex.common.remote.impl.ChangePassImpl
import com.dalvabex.common.remote.impl.CreateAppointmentImpl
import com.dalvabex.common.remote.impl.CreatePatientImpl
import com.dalvabex.common.remote.impl.EditAppointmentImpl
import com.dalvabex.common.remote.impl.GetAppointmentImpl
import com.dalvabex.common.remote.impl.GetDoctorsBySpecialityImpl
import com.dalvabex.common.remote.impl.GetDoctorsImpl
import com.dalvabex.common.remote.impl.GetFreeAppointmentImpl
import com.dalvabex.common.remote.impl.GetServicesImpl
import com.dalvabex.common.remote.impl.GetSourceInfoImpl
import com.dalvabex.common.remote.impl.LoginRemoteImpl
import com.dalvabex.common.remote.impl.PostEmcImpl
import com.dalvabex.common.remote.impl.SearchPatientImpl
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy
import java.util.Date

/** The remote mappers' rules: what counts as a result, and which message a failure carries. */
class MappersTest {

    /** A BaseService whose every call answers with the given response. */
    private fun answering(data: Any?, success: Boolean, message: String?): BaseService =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BaseService::class.java)) { _, _, _ ->
            Single.just(BaseResponse(data, success, message))
        } as BaseService

    /** The message of the MyThrowable a remote fails with (blockingGet wraps it in a RuntimeException). */
    private fun error(remote: SingleRemote<*>): String? =
        (remote.getBase().test().errors().single().cause as MyThrowable).localizedMessage

    private fun lists(service: BaseService): List<SingleRemote<*>> = listOf(
        GetAppointmentImpl(service, "", "", 1), GetDoctorsImpl(service, null), GetDoctorsBySpecialityImpl(service, 1),
        GetFreeAppointmentImpl(service, "", 1, 30), SearchPatientImpl(service, "x"), GetServicesImpl(service, 1))

    @Test
    fun listsFailWhenEmptyWithTheServersMessageOrServerError() {
        assertEquals(List(6) { "Нет записей" }, lists(answering(emptyList<Any>(), true, "Нет записей")).map { error(it) })
        assertEquals(List(6) { "Ошибка сервера" }, lists(answering(null, false, "")).map { error(it) })
        assertEquals("Ошибка сервера", error(GetServicesImpl(answering(null, false, null), 1)))
    }

    @Test
    fun singleResultsPassDataOrFailWithTheServersMessage() {
        val user = UserModel(1, "s", 1, false, false)
        val login = LoginUserModel("a", "b")
        assertEquals(user, LoginRemoteImpl(answering(user, true, ""), login).getBase().blockingGet())
        assertEquals("Ошибка сервера", error(LoginRemoteImpl(answering(null, true, ""), login)))
        assertEquals("Ошибка сервера", error(CreatePatientImpl(answering(null, false, ""), CreatePatientModel("", "", "", null, true, ""))))

        val refused = answering(null, false, "Отказано")
        val appointment = CreateAppoitment(Date(), Date(), 1, 1, emptyList(), -1)
        assertEquals(List(5) { "Отказано" }, listOf(ChangePassImpl(refused, 1, "a", "b"), CreateAppointmentImpl(refused, appointment),
            EditAppointmentImpl(refused, AppointmentModel(Date(), 1, 1, 1,
                PatientModel("", null, "", 1, "", "", "", ""), emptyList(), emptyList(), 0f, Date())), PostEmcImpl(refused, emptyList(), 1, 1, 1),
            GetSourceInfoImpl(refused)).map { error(it) })
    }
}
