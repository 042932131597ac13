package com.miletor.cloudsoundtherapy.database

import android.content.Context
import android.content.SharedPreferences
import com.miletor.cloudsoundtherapy.extensions.putList

/**
 * The app's key-value store (login, token, deleted voice codes) in its own preferences file,
 * apart from the backed-up "user_preferences", so that clear() on logout leaves that file alone.
 */
object AppDatabase {
    private const val PREFS_NAME = "app_database"

    fun getSharedPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Returns "default" when the key is unset.
     */
    fun get(context: Context, key: String): String =
        getSharedPreferences(context).getString(key, "default") ?: "default"

    fun put(context: Context, key: String, value: String) {
        getSharedPreferences(context).edit().putString(key, value).apply()
    }

    fun putList(context: Context, key: String, list: List<String>) {
        getSharedPreferences(context).putList(key, list)
    }

    fun clear(context: Context) {
        getSharedPreferences(context).edit().clear().apply()
    }
}
