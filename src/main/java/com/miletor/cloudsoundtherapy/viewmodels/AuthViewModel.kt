/*
 * Wraps AuthService calls for login, linking a device to an email, and looking up the email for a
 * device. Each outcome is published through a lazily created MutableLiveData field. Every update
 * uses postValue, so the service callbacks may run on any thread. authenticate toggles
 * isAuthenticating around the call and, on success, decrypts the reply with CryptLib before
 * publishing it. setDeviceIdForEmail first reads the value stored under LOGIN_TOKEN in AppDatabase
 * and passes it to the service.
 */
package com.miletor.cloudsoundtherapy.viewmodels

import android.content.Context
import android.text.Editable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.miletor.cloudsoundtherapy.database.AppDatabase
import com.miletor.cloudsoundtherapy.essentials.CryptLib
import com.miletor.cloudsoundtherapy.services.AuthService

class AuthViewModel : ViewModel() {
    val isAuthenticating: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val authenticationStatus: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    val setDeviceIdForEmailStatus: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val getEmailForDeviceIdStatus: MutableLiveData<Pair<Boolean, String>> by lazy {
        MutableLiveData<Pair<Boolean, String>>()
    }
    val response: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    val token: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    fun authenticate(text: Editable, context: Context) {
        // Set before the service call so observers can show progress; the callback resets it to
        // false whether or not authentication succeeds.
        isAuthenticating.postValue(true)
        AuthService(context, text.toString()).authenticate(
            callback = { success, reply ->
                isAuthenticating.postValue(false)
                if (success) {
                    val cryptLib = CryptLib()
                    val login =
                        cryptLib.decrypt(reply, "YOUR_ENCRYPTION_KEY", "YOUR_ENCRYPTION_IV")
                    // response carries the decrypted payload, while token keeps the reply exactly
                    // as received.
                    response.postValue(login)
                    token.postValue(reply)
                    authenticationStatus.postValue("Logged in successfully.")
                } else {
                    authenticationStatus.postValue("Not a valid email, Login failed.")
                }
            }
        )
    }

    fun setDeviceIdForEmail(deviceId: String, email: String, context: Context) {
        val token = AppDatabase.get(context, "LOGIN_TOKEN")

        AuthService(context, email).setDeviceIdForEmail(
            deviceId, token, "android"
        ) { success, _ ->
            setDeviceIdForEmailStatus.postValue(success)
        }
    }

    fun getEmailForDeviceId(deviceId: String, context: Context) {
        AuthService(context, "").getEmailForDeviceId(
            deviceId
        ) { success, devices ->
            if (devices.isEmpty()) {
                // An empty device list is reported as failure with an empty email, whatever the
                // service's success flag says.
                getEmailForDeviceIdStatus.postValue(Pair(false, ""))
            } else {
                // Only the first device's email is published, paired with the service's success
                // flag; any further devices are ignored.
                val device = devices.firstOrNull()
                val email = device?.email
                getEmailForDeviceIdStatus.postValue(Pair(success, email!!))
            }
        }
    }
}
