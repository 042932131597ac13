package com.miletor.cloudsoundtherapy.models

import com.google.gson.annotations.SerializedName

/**
 * The decrypted sign-in reply stored under LOGIN_KEY. expiryDate is "yyyy-MM-dd"; when it is
 * absent it stays null, which the expiry check counts as expired.
 */
data class Login(
    @SerializedName("email")
    val email: String = "",
    @SerializedName("expiryDate")
    val expiryDate: String? = null
)
