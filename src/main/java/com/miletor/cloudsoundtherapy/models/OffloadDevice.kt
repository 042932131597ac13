/*
 * Gson-mapped record of a device: email, device id, date and platform strings, each nullable and
 * defaulting to null.
 */
package com.miletor.cloudsoundtherapy.models

import com.google.gson.annotations.SerializedName

data class OffloadDevice(
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("deviceId")
    val deviceId: String? = null,
    @SerializedName("date")
    val date: String? = null,
    @SerializedName("platform")
    val platform: String? = null
)
