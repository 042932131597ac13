package com.miletor.cloudsoundtherapy.services

import android.content.Context

import com.miletor.cloudsoundtherapy.R
import com.miletor.cloudsoundtherapy.models.OffloadDevice
import com.miletor.cloudsoundtherapy.protocols.AuthenticationProtocol

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Wraps the authentication endpoints. The inputs travel as headers. Online, each callback runs on
 * the main thread once the request finishes; offline, or when the request fails, it reports
 * failure at once.
 */
class AuthService(var context: Context, var email: String) : BaseService() {

    private val baseUrl = context.getString(R.string.base_url)

    /**
     * On success the callback gets the encrypted login exactly as the server sent it.
     */
    fun authenticate(callback: (Boolean, String) -> Unit) {
        if (!isInternetAvailable(context)) return callback(false, "Please check your internet.")
        val protocol = protocol(mapOf("Email" to email))
        GlobalScope.launch(Dispatchers.Main) {
            val response = call { protocol.authenticate() }
            val body = response?.body()
            if (response != null && response.isSuccessful && !body.isNullOrEmpty()) {
                callback(true, body)
            } else {
                callback(false, response?.message() ?: "")
            }
        }
    }

    fun setDeviceIdForEmail(
        deviceId: String,
        token: String,
        platform: String,
        callback: (Boolean, String) -> Unit
    ) {
        if (!isInternetAvailable(context)) return callback(false, "Please check your internet.")
        val protocol = protocol(
            mapOf(
                "Authorization" to "Bearer $token",
                "Email" to email,
                "DeviceId" to deviceId,
                "Platform" to platform
            )
        )
        GlobalScope.launch(Dispatchers.Main) {
            val response = call { protocol.setDeviceIdForEmail() }
            callback(response?.isSuccessful == true, response?.message() ?: "")
        }
    }

    /**
     * The callback gets the server's entries for this device id (email, date, platform); an empty
     * list on failure.
     */
    fun getEmailForDeviceId(deviceId: String, callback: (Boolean, List<OffloadDevice>) -> Unit) {
        if (!isInternetAvailable(context)) return callback(false, emptyList())
        val protocol = protocol(mapOf("DeviceId" to deviceId))
        GlobalScope.launch(Dispatchers.Main) {
            val response = call { protocol.getEmailForDeviceId() }
            if (response != null && response.isSuccessful) {
                callback(true, response.body() ?: emptyList())
            } else {
                callback(false, emptyList())
            }
        }
    }

    // A network or parse failure gives null, which the callers report as a failure.
    private suspend fun <T> call(request: suspend () -> Response<T>): Response<T>? {
        return try {
            request()
        } catch (e: Exception) {
            null
        }
    }

    private fun protocol(headers: Map<String, String>): AuthenticationProtocol {
        val client = OkHttpClient.Builder().addInterceptor {
            val request = it.request().newBuilder()
            headers.forEach { (name, value) -> request.addHeader(name, value) }
            it.proceed(request.build())
        }.build()

        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl)
            .client(client)
            .build()
            .create(AuthenticationProtocol::class.java)
    }
}
