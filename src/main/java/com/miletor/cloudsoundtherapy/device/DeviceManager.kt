package com.miletor.cloudsoundtherapy.device

import android.annotation.SuppressLint
import android.provider.Settings
import com.miletor.cloudsoundtherapy.CloudSoundTherapy

object DeviceManager {
    /**
     * The device's ANDROID_ID, read on every call; empty when the system has none.
     */
    val androidId: String
        @SuppressLint("HardwareIds")
        get() = Settings.Secure.getString(
            CloudSoundTherapy.instance.contentResolver,
            Settings.Secure.ANDROID_ID
        ) ?: ""
}
