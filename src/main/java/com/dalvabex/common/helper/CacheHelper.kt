package com.dalvabex.common.helper

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalvabex.common.model.UserModel
import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

class CacheHelper {

    /**
     * Guarda la contraseña como hash PBKDF2 con sal, nunca en claro
     */
    fun savePassword(context: Context, psv: String) {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("KrohaData", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPreferences.edit()

        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
        editor.putString("psv_salt", Base64.encodeToString(salt, Base64.NO_WRAP))
        editor.putString("psv", hashPassword(psv, salt))

        editor.apply()
    }

    /**
     * Actualiza listado de cuentas con las que se ha iniciado sesión
     */
    fun saveArraysEnterLogin(context: Context, string: String) {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("KrohaData", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPreferences.edit()

        val logins: MutableList<String> = getArraysEnterLogin(context)?.toMutableList() ?: mutableListOf()
        if (!logins.contains(string))
            logins.add(string)

        val gson = Gson()
        val json = gson.toJson(logins)
        editor.putString("list_login", json)
        editor.apply()
    }

    companion object {
        /**
         * Obtiene el token del usuario logeado
         */
        fun getTokenUser(context: Context): String {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences("KrohaData", Context.MODE_PRIVATE)
            return sharedPreferences.getString("token", "").toString()
        }

        /**
         * Obtiene el id del médico del usuario logeado
         */
        fun getDoctorId(context: Context): Int {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences("KrohaData", Context.MODE_PRIVATE)
            return sharedPreferences.getInt("doctorId", 0)
        }

        /**
         * Obtiene el id del usuario, ya sea doctor o staff
         */
        fun getUserId(context: Context): Int {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences("KrohaData", Context.MODE_PRIVATE)
            return sharedPreferences.getInt("userId", 0)
        }

        /**
         * Obtiene el usuario del usuario logeado
         */
        fun getUser(context: Context): UserModel? {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences("KrohaData", Context.MODE_PRIVATE)
            val type = object : TypeToken<UserModel>() {}.type
            return Gson().fromJson(sharedPreferences.getString("user", ""),type)
        }

        /**
         * Obtiene el listado de usuarios que han iniciado sesión
         */
        fun getArraysEnterLogin(context: Context): Array<String>? {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences("KrohaData", Context.MODE_PRIVATE)
            return Gson().fromJson(sharedPreferences.getString("list_login", ""), Array<String>::class.java)
        }

        /**
         * Obtiene el hash guardado de la contraseña del usuario logeado
         */
        fun getPassword(context: Context): String? {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences("KrohaData", Context.MODE_PRIVATE)
            return sharedPreferences.getString("psv", "")
        }

        /**
         * Comprueba la contraseña contra la guardada; sin sal, fue guardada en claro por una versión anterior
         */
        fun isPassword(context: Context, psv: String): Boolean {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences("KrohaData", Context.MODE_PRIVATE)
            val salt = sharedPreferences.getString("psv_salt", null)
            return getPassword(context) == if (salt == null) psv else hashPassword(psv, Base64.decode(salt, Base64.NO_WRAP))
        }

        private fun hashPassword(psv: String, salt: ByteArray): String {
            val key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(PBEKeySpec(psv.toCharArray(), salt, 10000, 256))
            return Base64.encodeToString(key.encoded, Base64.NO_WRAP)
        }

        /**
         * Obtiene el estado para determinar si se muestra al equipo médico completo
         */
        fun isShowAllDoctors(context: Context): Boolean {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences("KrohaData", Context.MODE_PRIVATE)
            return sharedPreferences.getBoolean("IsShowAllDoctors",false)
        }

        /**
         * Obtiene el estado para determinar si se muestra los médicos por especialidad
         */
        fun isDoctorsBySpeciality(context: Context): Boolean {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences("KrohaData", Context.MODE_PRIVATE)
            return sharedPreferences.getBoolean("AllowDoctorsBySpeciality",false)
        }

    }

    /**
     * Elimina al usuario logeado
     */
    fun deleteUser(context: Context){
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("KrohaData", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPreferences.edit()

        editor.remove("user")
        editor.remove("token")
        editor.remove("doctorId")
        editor.remove("psv")
        editor.remove("psv_salt")
        editor.remove("userId")
        editor.remove("IsShowAllDoctors")

        editor.apply()
    }

    /**
     * Guarda al usuario ya sea doctor o staff
     */
    fun saveUser(context: Context, userModel: UserModel){
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("KrohaData", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPreferences.edit()

        val gson = Gson()
        val json = gson.toJson(userModel)

        editor.putString("user", json)
        editor.apply()
    }

    /**
     * Guarda al id del doctor
     */
    fun saveDoctorId(context: Context, doctorId: Int){
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("KrohaData", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPreferences.edit()

        editor.putInt("doctorId",doctorId)

        editor.apply()
    }

    /**
     * Guarda el id del usuario
     */
    fun saveUserId(context: Context, idUser: Int){
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("KrohaData", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPreferences.edit()

        editor.putInt("userId",idUser)

        editor.apply()
    }

    /**
     * Guarda el token del usuario logeado
     */
    fun saveTokenUser(context: Context, token: String){
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("KrohaData", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPreferences.edit()

        editor.putString("token",token)

        editor.apply()
    }

    /**
     * Guarda el estado para determinar si se mostrará al equipo médico completo
     */
    fun saveShowAllDoctorsStatus(context: Context, isShowAllDoctors: Boolean) {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("KrohaData", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPreferences.edit()

        editor.putBoolean("IsShowAllDoctors",isShowAllDoctors)

        editor.apply()
    }

    /**
     * Guarda el estado para determinar si se mostrarán los médicos por especialidad
     */
    fun saveShowDoctorsBySpecialityStatus(context: Context, isShowAllDoctors: Boolean) {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("KrohaData", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPreferences.edit()

        editor.putBoolean("AllowDoctorsBySpeciality", isShowAllDoctors)

        editor.apply()
    }


}
