/*
 * Gson-mapped download response: account email, expiry date, role, status code, session count,
 * voice code strings and a nested Upload, which by default start as an empty list and an empty
 * Upload.
 */
package com.miletor.cloudsoundtherapy.models

import com.google.gson.annotations.SerializedName

data class VoiceCodeDownload(
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("expiryDate")
    var expiryDate: String? = null,
    @SerializedName("role")
    var role: String? = null,
    @SerializedName("statusCode")
    var statusCode: Int? = null,
    @SerializedName("sessions")
    var sessions: Int? = null,
    @SerializedName("voiceCodes")
    var voiceCodes: ArrayList<String> = arrayListOf(),
    @SerializedName("upload")
    var upload: Upload? = Upload(),
)
