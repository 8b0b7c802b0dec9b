/*
 * Exercises remote calls and presenters without a network or real screens: BaseService is a
 * java.lang.reflect.Proxy that answers every method with one fixed BaseResponse, and views are
 * proxies that record each errorResponse text. answering feeds the remotes, error unwraps the
 * message of the failure a remote emits, and view collects what presenters show. The tests pin
 * which responses count as data and which as failure, which message a failure carries, and that
 * presenters fall back to one fixed text when an error has no message.
 */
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
import com.dalvabex.androidkroha.screen.create_appointment.service.ServiceView
import com.dalvabex.common.domain.interactor.CreateAppointment
import com.dalvabex.common.domain.interactor.CreatePatient
import com.dalvabex.common.domain.interactor.EditAppointment
import com.dalvabex.common.domain.interactor.GetDoctors
import com.dalvabex.common.domain.interactor.GetFreeAppointment
import com.dalvabex.common.domain.interactor.GetServices
import com.dalvabex.common.domain.interactor.Login
import com.dalvabex.common.domain.interactor.PostEmc
import com.dalvabex.common.domain.interactor.SourceInfo
import com.dalvabex.common.screen.appointment.create.CreateAppointmentPresenter
import com.dalvabex.common.screen.appointment.create.CreateAppointmentView
import com.dalvabex.common.screen.appointment.edit.EditAppointmentPresenter
import com.dalvabex.common.screen.appointment.edit.EditAppointmentView
import com.dalvabex.common.screen.create_emc.EmcFilePresenter
import com.dalvabex.common.screen.create_emc.EmcFileView
import com.dalvabex.common.screen.doctors.DoctorsPresenter
import com.dalvabex.common.screen.doctors.DoctorsView
import com.dalvabex.common.screen.login.LoginPresenter
import com.dalvabex.common.screen.login.LoginView
import com.dalvabex.common.screen.patient.create.CreatePatientPresenter
import com.dalvabex.common.screen.patient.create.CreatePatientView
import com.dalvabex.common.screen.service.ServicePresenter
import com.dalvabex.common.screen.source_info.SourceInfoPresenter
import com.dalvabex.common.screen.source_info.SourceInfoView
import io.reactivex.Single
import io.reactivex.observers.DisposableSingleObserver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy
import java.util.Date

/** The remote mappers' rules: what counts as a result, and which message a failure carries; and how presenters show it. */
@RunWith(RobolectricTestRunner::class)
class MappersTest {

    /** A BaseService whose every call answers with the given response. */
    private fun answering(data: Any?, success: Boolean, message: String?): BaseService =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BaseService::class.java)) { _, _, _ ->
            Single.just(BaseResponse(data, success, message))
        } as BaseService

    /** The message of the MyThrowable a remote fails with (blockingGet wraps it in a RuntimeException). */
    private fun error(remote: SingleRemote<*>): String? =
        (remote.getBase().test().errors().single().cause as MyThrowable).localizedMessage

    /**
     * One instance of each list-returning remote, six in all, is built on the same service so each
     * is checked against the same response; their other arguments do not change what the proxy
     * service answers.
     */
    private fun lists(service: BaseService): List<SingleRemote<*>> = listOf(
        GetAppointmentImpl(service, "", "", 1), GetDoctorsImpl(service, null), GetDoctorsBySpecialityImpl(service, 1),
        GetFreeAppointmentImpl(service, "", 1, 30), SearchPatientImpl(service, "x"), GetServicesImpl(service, 1))

    @Test
    fun listsFailWhenEmptyWithTheServersMessageOrServerError() {
        // An empty list with success=true still fails, and the failure carries the server's
        // message unchanged.
        assertEquals(List(6) { "Нет записей" }, lists(answering(emptyList<Any>(), true, "Нет записей")).map { error(it) })
        // A failed response whose message is empty makes each list remote fail with the fixed
        // server-error text instead.
        assertEquals(List(6) { "Ошибка сервера" }, lists(answering(null, false, "")).map { error(it) })
        // A null message falls back to the same text; this case is checked on GetServicesImpl
        // only.
        assertEquals("Ошибка сервера", error(GetServicesImpl(answering(null, false, null), 1)))
    }

    @Test
    fun singleResultsPassDataOrFailWithTheServersMessage() {
        val user = UserModel(1, "s", 1, false, false)
        val login = LoginUserModel("a", "b")
        // A successful response with data yields data equal to the given user.
        assertEquals(user, LoginRemoteImpl(answering(user, true, ""), login).getBase().blockingGet())
        // Success without data is still a failure, and it carries the fixed text rather than the
        // empty message.
        assertEquals("Ошибка сервера", error(LoginRemoteImpl(answering(null, true, ""), login)))
        assertEquals("Ошибка сервера", error(CreatePatientImpl(answering(null, false, ""), CreatePatientModel("", "", "", null, true, ""))))

        // One refusing service is shared by the remotes below, since the proxy gives the same
        // answer whatever method is called.
        val refused = answering(null, false, "Отказано")
        val appointment = CreateAppoitment(Date(), Date(), 1, 1, emptyList(), -1)
        val moved = AppointmentModel(Date(), 1, 1, 1, PatientModel("", null, "", 1, "", "", "", ""), emptyList(), emptyList(), 0f, Date())
        // With success=false each of these five remotes fails with the server's own message.
        assertEquals(List(5) { "Отказано" }, listOf(ChangePassImpl(refused, 1, "a", "b"), CreateAppointmentImpl(refused, appointment),
            EditAppointmentImpl(refused, moved), PostEmcImpl(refused, emptyList(), 1, 1, 1),
            GetSourceInfoImpl(refused)).map { error(it) })

        val doneWithoutText = answering(null, true, null)
        // With success=true, no data and a null message, these three remotes succeed with an empty
        // string instead of failing.
        assertEquals(List(3) { "" }, listOf(CreateAppointmentImpl(doneWithoutText, appointment), EditAppointmentImpl(doneWithoutText, moved),
            PostEmcImpl(doneWithoutText, emptyList(), 1, 1, 1)).map { it.getBase().blockingGet() })
    }

    /** A view of the given type that keeps the errors it is shown. */
    private fun <T> view(type: Class<T>, shown: MutableList<String>): T = type.cast(
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            if (method.name == "errorResponse") shown += args[0] as String
            // Every other call is swallowed and returns null, which suits view methods that return
            // nothing.
            null
        })

    @Test
    fun presentersShowAFallbackForAnErrorWithoutMessage() {
        val shown = mutableListOf<String>()
        // The interactors are built on the Robolectric application as their context.
        val context = RuntimeEnvironment.getApplication()
        // The create and edit presenters each supply two subscribers, so ten observers share one
        // list of shown errors.
        val create = CreateAppointmentPresenter(view(CreateAppointmentView::class.java, shown), GetFreeAppointment(context), CreateAppointment(context))
        val edit = EditAppointmentPresenter(view(EditAppointmentView::class.java, shown), GetFreeAppointment(context), EditAppointment(context))
        // Each subscriber gets a NullPointerException, whose message is null, so each one reaches
        // the fallback path.
        listOf<DisposableSingleObserver<*>>(
            ServicePresenter(view(ServiceView::class.java, shown), GetServices(context)).ServicesSubscriber(),
            create.FreeAppointmentSubscriber(), create.CreateAppointmentSubscriber(),
            edit.FreeAppointmentSubscriber(), edit.EditAppointmentSubscriber(),
            CreatePatientPresenter(view(CreatePatientView::class.java, shown), CreatePatient(context)).CreatePatientSubscriber(),
            SourceInfoPresenter(view(SourceInfoView::class.java, shown), SourceInfo(context)).SourceInfoSubscriber(),
            LoginPresenter(view(LoginView::class.java, shown), Login(context)).LoginSubscriber(),
            DoctorsPresenter(view(DoctorsView::class.java, shown), GetDoctors(context)).DoctorsSubscriber(),
            EmcFilePresenter(view(EmcFileView::class.java, shown), PostEmc(context)).EmcSubscriber()
        ).forEach { it.onError(NullPointerException()) }
        // Ten entries, all with the same fallback text, also show that no subscriber shows the
        // error twice or skips it.
        assertEquals(List(10) { "Произошла ошибка" }, shown)
    }
}
