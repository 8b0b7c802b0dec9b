/*
 * Replacement for the clinic's HTTP API, which can't be had here. It serves every endpoint of
 * BaseService on 127.0.0.1, in memory, seeded from clinicapi/seed.json (users, doctors, services,
 * information sources, patients, and appointments given as days from today). Answers are
 * BaseResponse objects with PascalCase fields and dates as yyyy-MM-dd'T'HH:mm:ss.
 */
package clinicapi

import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.InputStreamReader
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executors

class User(val Login: String, var Password: String, val UserId: Int, val DoctorId: Int?,
           val IsShowAllDoctors: Boolean, val AllowDoctorsBySpeciality: Boolean)

class Doctor(val Id: Int, val Name: String, val SpecialityName: String)

class Service(val Id: Long, val Name: String, val DoctorId: Int, val Price: Float, val SpecialityName: String)

class Source(val Id: Long, val Name: String)

class Patient(val Id: Int, val FirstName: String, val LastName: String, val MiddleName: String,
              val DateOfBirth: Date?, val PhoneNumber: String, val Sex: Boolean) {
    val fullName get() = "$LastName $FirstName $MiddleName".trim()
}

class Appointment(val Id: Int, val IdDoctor: Int, val IdPatient: Int, var StartTime: Date, var EndTime: Date,
                  val ServiceIds: List<Int>, val InfoSourceId: Int, val Paid: Float)

/** An appointment of the seed file: Day is counted from today, Start is "HH:mm". */
class SeedAppointment(val IdDoctor: Int, val IdPatient: Int, val Day: Int, val Start: String, val Minutes: Int,
                      val ServiceIds: List<Int>, val Paid: Float)

class Seed(val WorkStart: String, val WorkEnd: String, val Users: List<User>, val Doctors: List<Doctor>,
           val Services: List<Service>, val Sources: List<Source>, val Patients: List<Patient>,
           val Appointments: List<SeedAppointment>)

/** Files of one CreateEmc call. */
class EmcUpload(val idDoctor: Int, val idAppointment: Int, val patientId: Int, val files: List<ByteArray>)

class ClinicApiServer {

    /** Refuses a request: its message goes back as the answer's Message. */
    private class Failure(message: String) : Exception(message)

    private val dateFormat = "yyyy-MM-dd'T'HH:mm:ss"
    private val gson = GsonBuilder().setDateFormat(dateFormat).serializeNulls().create()
    private val seed = InputStreamReader(javaClass.getResourceAsStream("seed.json")!!, Charsets.UTF_8)
        .use { gson.fromJson(it, Seed::class.java) }
    private val sessions = HashMap<String, User>()
    val patients = seed.Patients.toMutableList()
    val appointments = seed.Appointments.mapIndexed { i, it ->
        val start = atTime(dayFromToday(it.Day), it.Start)
        Appointment(i + 1, it.IdDoctor, it.IdPatient, start, Date(start.time + it.Minutes * 60_000L), it.ServiceIds, -1, it.Paid)
    }.toMutableList()
    val emcUploads = mutableListOf<EmcUpload>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    fun start(): ClinicApiServer {
        server.createContext("/") { exchange -> handle(exchange) }
        server.executor = Executors.newCachedThreadPool()
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val answer = synchronized(this) {
            try {
                mapOf("Data" to route(exchange), "IsSuccess" to true, "Message" to "")
            } catch (e: Exception) {
                mapOf("Data" to null, "IsSuccess" to false, "Message" to (e.message ?: e.toString()))
            }
        }
        val bytes = gson.toJson(answer).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange): Any? {
        val path = exchange.requestURI.path.trimStart('/')
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }
        val body = exchange.requestBody.readBytes()
        if (path == "api/User/Auth") return login(json(body))
        val user = sessions[exchange.requestHeaders.getFirst("Token") ?: ""]
            ?: throw Failure("Сессия недействительна, войдите снова")
        return when (path) {
            "api/User/ChangePassword" -> changePassword(user, query)
            "api/Doctor/GetDoctors" -> doctors(query["doctorId"]?.toInt())
            "api/Appointment/GetAppointment" -> appointmentsOf(int(query, "doctorId"), date(query, "from"), date(query, "to"))
            "api/Appointment/GetFreeAppointment" -> freeSlots(int(query, "doctorId"), date(query, "date"), int(query, "period"))
            "api/Appointment/CreateAppointment" -> createAppointment(json(body))
            "api/Appointment/UpdateAppointment" -> updateAppointment(json(body))
            "api/Appointment/GetServices" -> seed.Services.filter { it.DoctorId == int(query, "idDoctor") }
                .ifEmpty { throw Failure("У врача нет услуг") }
                .map { mapOf("Id" to it.Id, "Name" to it.Name, "Note" to "", "Price" to it.Price, "SpecialityName" to it.SpecialityName) }
            "api/Appointment/GetSourceInfo" -> seed.Sources
            "api/Appointment/CreateEmc" -> createEmc(query, exchange.requestHeaders.getFirst("Content-Type") ?: "", body)
            "api/Patient/SearchPatient" -> searchPatient(query["Name"] ?: "")
            "api/Patient/CreatePatient" -> createPatient(json(body))
            else -> throw Failure("Метод не найден: $path")
        }
    }

    private fun login(body: Map<String, Any?>): Any {
        val user = seed.Users.firstOrNull { it.Login == body["Login"] && it.Password == body["Password"] }
            ?: throw Failure("Неверный логин или пароль")
        val sessionId = UUID.randomUUID().toString()
        sessions[sessionId] = user
        return mapOf("DoctorId" to user.DoctorId, "SessionId" to sessionId, "UserId" to user.UserId,
            "IsShowAllDoctors" to user.IsShowAllDoctors, "AllowDoctorsBySpeciality" to user.AllowDoctorsBySpeciality)
    }

    private fun changePassword(user: User, query: Map<String, String>): Boolean {
        if (int(query, "idUser") != user.UserId) throw Failure("Нельзя сменить чужой пароль")
        if (query["oldPass"] != user.Password) throw Failure("Текущий пароль неверен")
        if (query["newPass"].isNullOrEmpty()) throw Failure("Введите новый пароль")
        user.Password = query["newPass"]!!
        return true
    }

    private fun doctors(doctorId: Int?): List<Doctor> =
        seed.Doctors.filter { doctorId == null || it.Id == doctorId }.ifEmpty { throw Failure("Врач не найден") }

    private fun appointmentsOf(doctorId: Int, from: Date, to: Date): List<Any> =
        appointments.filter { it.IdDoctor == doctorId && !it.StartTime.before(from) && !it.StartTime.after(to) }
            .sortedBy { it.StartTime }
            .ifEmpty { throw Failure("Записей на этот период нет") }
            .map { appointment ->
                val services = seed.Services.filter { it.Id.toInt() in appointment.ServiceIds }
                mapOf("Id" to appointment.Id, "IdDoctor" to appointment.IdDoctor, "IdPatient" to appointment.IdPatient,
                    "StartTime" to appointment.StartTime, "EndTime" to appointment.EndTime,
                    "Patient" to patientJson(patient(appointment.IdPatient)), "ServiceIds" to appointment.ServiceIds,
                    "Services" to services.map { mapOf("IsVisual" to false, "PacsGuid" to "", "Price" to it.Price, "ServiceName" to it.Name) },
                    "TotalDebt" to services.sumOf { it.Price.toDouble() } - appointment.Paid)
            }

    private fun freeSlots(doctorId: Int, date: Date, period: Int): List<Any> {
        doctors(doctorId)
        if (period <= 0) throw Failure("Период должен быть больше нуля")
        val end = atTime(date, seed.WorkEnd).time
        val slots = mutableListOf<Any>()
        var start = atTime(date, seed.WorkStart).time
        while (start + period * 60_000L <= end) {
            val slotEnd = start + period * 60_000L
            val holder = appointments.firstOrNull { it.IdDoctor == doctorId && overlaps(it, start, slotEnd) }
            slots += mapOf("StartTime" to Date(start), "EndTime" to Date(slotEnd),
                "PatientName" to holder?.let { patient(it.IdPatient).fullName }, "Status" to if (holder == null) 1 else 2)
            start = slotEnd
        }
        if (slots.isEmpty()) throw Failure("Нет свободного времени")
        return slots
    }

    private fun createAppointment(body: Map<String, Any?>): String {
        val doctorId = (body["DoctorId"] as Number).toInt()
        doctors(doctorId)
        val patient = patient((body["PatientId"] as Number).toInt())
        val start = parse(body["FromDateTime"])
        val end = parse(body["ToDateTime"])
        checkFree(doctorId, start, end, null)
        appointments += Appointment((appointments.maxOfOrNull { it.Id } ?: 0) + 1, doctorId, patient.Id, start, end,
            (body["Services"] as List<*>).map { (it as Number).toInt() }, (body["InfoSourceId"] as Number).toInt(), 0f)
        return "${patient.fullName} записан(а) на ${format(start, "dd.MM.yyyy HH:mm")}"
    }

    private fun updateAppointment(body: Map<String, Any?>): String {
        val id = (body["Id"] as Number).toInt()
        val appointment = appointments.firstOrNull { it.Id == id } ?: throw Failure("Приём не найден")
        val start = parse(body["StartTime"])
        val end = parse(body["EndTime"])
        checkFree(appointment.IdDoctor, start, end, id)
        appointment.StartTime = start
        appointment.EndTime = end
        return "Приём перенесён на ${format(start, "dd.MM.yyyy HH:mm")}"
    }

    private fun createEmc(query: Map<String, String>, contentType: String, body: ByteArray): String {
        val appointmentId = int(query, "idAppointment")
        if (appointments.none { it.Id == appointmentId }) throw Failure("Приём не найден")
        val boundary = "--" + contentType.substringAfter("boundary=", "").trim('"')
        if (boundary == "--") throw Failure("Ожидались файлы")
        // ISO-8859-1 keeps every byte as one char, so the files come back unchanged.
        val files = String(body, Charsets.ISO_8859_1).split(boundary)
            .filter { it.substringBefore("\r\n\r\n").contains("filename=") }
            .map { it.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1) }
        if (files.isEmpty()) throw Failure("Нет файлов")
        emcUploads += EmcUpload(int(query, "idDoctor"), appointmentId, int(query, "patientId"), files)
        return "ЭМК сохранена, файлов: ${files.size}"
    }

    private fun searchPatient(name: String): List<Any> {
        val words = name.lowercase().split(" ").filter { it.isNotBlank() }
        if (words.isEmpty()) throw Failure("Введите ФИО пациента")
        return patients.filter { patient -> words.all { patient.fullName.lowercase().contains(it) } }
            .ifEmpty { throw Failure("Пациент не найден") }
            .map { patientJson(it) }
    }

    private fun createPatient(body: Map<String, Any?>): Any {
        val name = body["Name"] as String? ?: ""
        val lastName = body["LastName"] as String? ?: ""
        if (name.isBlank() || lastName.isBlank()) throw Failure("Введите имя и фамилию")
        val patient = Patient((patients.maxOfOrNull { it.Id } ?: 0) + 1, name, lastName, body["MiddleName"] as String? ?: "",
            body["DateOfBirth"]?.let { parse(it) }, body["MobilePhone"] as String? ?: "", body["Sex"] as Boolean? ?: true)
        patients += patient
        return patientJson(patient)
    }

    private fun checkFree(doctorId: Int, start: Date, end: Date, exceptId: Int?) {
        if (!start.before(end)) throw Failure("Неверное время приёма")
        if (appointments.any { it.Id != exceptId && it.IdDoctor == doctorId && overlaps(it, start.time, end.time) })
            throw Failure("Это время уже занято")
    }

    private fun overlaps(appointment: Appointment, start: Long, end: Long) =
        appointment.StartTime.time < end && start < appointment.EndTime.time

    private fun patient(id: Int) = patients.firstOrNull { it.Id == id } ?: throw Failure("Пациент не найден")

    private fun patientJson(patient: Patient) = mapOf("Address" to "", "DateOfBirth" to patient.DateOfBirth,
        "FirstName" to patient.FirstName, "Id" to patient.Id, "InnNumber" to "", "LastName" to patient.LastName,
        "MiddleName" to patient.MiddleName, "PhoneNumber" to patient.PhoneNumber)

    @Suppress("UNCHECKED_CAST")
    private fun json(body: ByteArray) =
        gson.fromJson(String(body, Charsets.UTF_8), Map::class.java) as Map<String, Any?>? ?: throw Failure("Пустой запрос")

    private fun int(query: Map<String, String>, key: String) =
        query[key]?.toIntOrNull() ?: throw Failure("Не указан параметр $key")

    private fun date(query: Map<String, String>, key: String) = parse(query[key] ?: throw Failure("Не указан параметр $key"))

    private fun parse(value: Any?): Date = try {
        SimpleDateFormat(dateFormat).parse(value as String)
    } catch (e: Exception) {
        throw Failure("Неверная дата: $value")
    }

    private fun format(date: Date, pattern: String) = SimpleDateFormat(pattern).format(date)

    private fun dayFromToday(days: Int): Date =
        Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days) }.time

    /** The given day at "HH:mm". */
    private fun atTime(day: Date, time: String): Date = Calendar.getInstance().apply {
        this.time = day
        set(Calendar.HOUR_OF_DAY, time.substringBefore(":").toInt())
        set(Calendar.MINUTE, time.substringAfter(":").toInt())
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time
}
