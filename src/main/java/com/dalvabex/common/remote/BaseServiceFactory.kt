package com.dalvabex.common.remote

import android.content.Context
import com.dalvabex.common.helper.CacheHelper
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit client of the clinic API. The server names its JSON fields in PascalCase and
 * sends dates as yyyy-MM-dd'T'HH:mm:ss.
 */
object BaseServiceFactory {

    /** System property that, when given, replaces the server URL taken from UrlConfig. */
    const val URL_PROPERTY = "clinic.api.url"

    /** Header carrying the session id handed out at login. */
    const val TOKEN_HEADER = "Token"

    fun makeGeneralService(isTest: Boolean, context: Context): BaseService {
        val url = System.getProperty(URL_PROPERTY)
            ?: if (isTest) UrlConfig.getTestUrl(context.packageName) else UrlConfig.getProductionUrl(context.packageName)
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header(TOKEN_HEADER, CacheHelper.getTokenUser(context)).build())
            }
            .build()
        val gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .create()
        return Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(BaseService::class.java)
    }
}
