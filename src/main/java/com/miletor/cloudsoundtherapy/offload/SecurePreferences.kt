/*
 * A process-wide wrapper over the private user_preferences file, offering string reads and
 * asynchronous writes through one lazily created instance.
 */
package com.miletor.cloudsoundtherapy.offload

import android.content.Context
import android.content.SharedPreferences

class SecurePreferences private constructor(context: Context) {
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE)

    companion object {
        @Volatile
        private var instance: SecurePreferences? = null

        // Only the first caller's context opens the file. Double-checked locking on the volatile
        // field stops concurrent first calls from building two instances.
        fun getInstance(context: Context): SecurePreferences =
            instance ?: synchronized(this) {
                instance ?: SecurePreferences(context).also { instance = it }
            }
    }

    fun putString(key: String, value: String) {
        with(sharedPreferences.edit()) {
            putString(key, value)
            // apply writes to disk in the background, but a getString made right after still sees
            // the new value in memory.
            apply()
        }
    }

    fun getString(key: String, defaultValue: String? = null): String? {
        return sharedPreferences.getString(key, defaultValue)
    }
}
