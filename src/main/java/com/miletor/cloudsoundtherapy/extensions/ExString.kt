/*
 * String helpers for building download URLs, loading the stored login, and forming and reading
 * recording filenames. They also check whether a yyyy-MM-dd date has passed. formFilename and
 * formatTimeAfterFirstDash share a layout: the time follows the first dash.
 */
package com.miletor.cloudsoundtherapy.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import com.google.gson.Gson
import com.miletor.cloudsoundtherapy.database.AppDatabase
import com.miletor.cloudsoundtherapy.models.Login
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun String.getUrl(): String {
    return "https://app.voicecodes.example/VoiceCode/processed/android/" + this
}

/**
 * The stored value "default" means no saved login and yields null.
 */
fun String.getUser(context: Context): Login? {
    val jsonData = AppDatabase.get(context, "LOGIN_KEY")
    val gson = Gson()
    return if (jsonData == "default") {
        null
    } else {
        gson.fromJson<Login>(jsonData, Login::class.java)
    }
}

@SuppressLint("SimpleDateFormat")
fun String.formFilename(): String {
    // Random number from 100 to 200 inclusive. Example result:
    // "031524-093005147-name-Android.wav", where HH is the 24-hour clock.
    val number = (100..200).shuffled().last()
    val formedDate = SimpleDateFormat("MMddyy-HHmmss").format(
        Calendar.getInstance().time
    )

    return "$formedDate$number-$this-Android.wav"
}

/**
 * "user@host" gives "user"; a string without '@' gives "".
 */
fun String.getName(): String {
    val indexOfAtSymbol = indexOf('@')
    return if (indexOfAtSymbol >= 0) substring(
        0,
        indexOfAtSymbol
    ) else ""
}

fun String.getAllCharactersAfterFirstDash(): String {
    return substringAfter("-")
}

/**
 * For "031524-093005147-x-Android.wav", the four characters after the first dash, "0930", become
 * "09:30". Fewer than four characters there throws, as does an unparseable hour.
 */
@Throws(ParseException::class)
fun String.formatTimeAfterFirstDash(): String {
    val substring = substringAfter("-").substring(0, 4)
    @SuppressLint("SimpleDateFormat") val inputFormat =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SimpleDateFormat("HHmm")
        } else {
            SimpleDateFormat("HHmm", Locale.getDefault())
        }
    val date = inputFormat.parse(substring)
    @SuppressLint("SimpleDateFormat") val outputFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    return outputFormat.format(date)
}

/**
 * The parsed date is local midnight, so a date counts as expired from the start of that day. Any
 * parse failure returns false.
 */
fun String.isDateExpired(): Boolean {
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    return try {
        val date = dateFormat.parse(this)
        val currentDate = Date()
        currentDate.after(date)
    } catch (e: Exception) {
        false
    }
}
