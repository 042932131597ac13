/*
 * Keeps one process-wide instance, reached through getInstance, that holds WAV bytes in LiveData
 * so separate screens can share the same audio data.
 */
package com.miletor.cloudsoundtherapy.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SharedViewModel private constructor(): ViewModel() {
    companion object {
        @Volatile private var instance: SharedViewModel? = null

        fun getInstance() =
            instance ?: synchronized(this) { SharedViewModel().also { instance = it } }
    }

    /**
     * Holds no value until a caller sets one.
     */
    val wavBytes = MutableLiveData<ByteArray>()
}
