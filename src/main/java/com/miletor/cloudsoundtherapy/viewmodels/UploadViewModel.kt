/*
 * Starts an upload of WAV audio through a foreground service and turns the service's local
 * broadcast reply into an Analyze status for observers. upload leaves the bytes in Cache and sends
 * only string extras in the Intent. It then starts the service and registers uploadReceiver for
 * "upload_response". The receiver clears the shared wavBytes, posts the result tagged with
 * currentMix, and drops the cached bytes only after a successful upload. onCleared unregisters the
 * receiver.
 */
package com.miletor.cloudsoundtherapy.viewmodels

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.miletor.cloudsoundtherapy.BaseActivity
import com.miletor.cloudsoundtherapy.Cache
import com.miletor.cloudsoundtherapy.CloudSoundTherapy
import com.miletor.cloudsoundtherapy.enum_.MixEnum
import com.miletor.cloudsoundtherapy.models.Analyze
import com.miletor.cloudsoundtherapy.services.UploadForegroundService

class UploadViewModel: ViewModel() {

    /**
     * Must hold a value before any reply arrives, because the receiver reads it with !!, which
     * throws while it is still null.
     */
    val currentMix: MutableLiveData<MixEnum> by lazy {
        MutableLiveData<MixEnum>()
    }
    val uploadStatus: MutableLiveData<Analyze> by lazy {
        MutableLiveData<Analyze>()
    }

    fun upload(activity: BaseActivity, wavBytes: ByteArray, filename: String, token: String) {
        // The audio stays in Cache instead of going into the Intent, which carries only the
        // operation, filename and token strings.
        Cache.wavBytes = wavBytes
        val uploadIntent = Intent(activity, UploadForegroundService::class.java).apply {
            putExtra("operation", "upload")
            putExtra("filename", filename)
            putExtra("token", token)
        }
        ContextCompat.startForegroundService(activity, uploadIntent)
        LocalBroadcastManager.getInstance(activity)
            .registerReceiver(uploadReceiver, IntentFilter("upload_response"))
    }

    // Receives the result of the foreground upload service
    val uploadReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val filename = intent.getStringExtra("filename")
            val status = intent.getBooleanExtra("status", false)
            // A reply without a filename is ignored and leaves uploadStatus and the cached bytes
            // unchanged.
            if (filename.isNullOrEmpty()) {
                return
            } else {
                SharedViewModel.getInstance().wavBytes.postValue(null)
                val analyze = Analyze(
                    mix = currentMix.value!!,
                    filename = filename,
                    path = "android",
                    uploaded = status,
                    ""
                )
                // postValue lets the status be published whichever thread delivers the broadcast.
                uploadStatus.postValue(analyze)
                // After a failed upload the bytes remain in Cache.
                if (status) {
                    Cache.wavBytes = null
                }
            }
        }
    }

    // A screen left before its status arrives no longer hears it.
    override fun onCleared() {
        LocalBroadcastManager.getInstance(CloudSoundTherapy.instance).unregisterReceiver(uploadReceiver)
    }

    private fun didFinishUpload(activity: BaseActivity, filename: String, status: Boolean) {
        activity.runOnUiThread {
            SharedViewModel.getInstance().wavBytes.postValue(null)
            uploadStatus.value = Analyze(
                mix = currentMix.value!!,
                filename = filename,
                path = "android",
                uploaded = status,
                ""
            )
        }
    }
}
