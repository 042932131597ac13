/*
 * Gson-mapped upload status; the capitalized Kotlin properties are bound to lowercase JSON keys,
 * and each field defaults to null.
 */
package com.miletor.cloudsoundtherapy.models

import com.google.gson.annotations.SerializedName

data class Upload(
    @SerializedName("email")
    var Email: String? = null,
    @SerializedName("filename")
    var Filename: String? = null,
    @SerializedName("progress")
    var Progress: Int? = null,
    @SerializedName("isCompleted")
    var IsCompleted: Boolean? = null
)
