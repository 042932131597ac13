/*
 * Tracks whether the app is on its first run with one boolean in a private preferences file. The
 * flag reads true until setInstallStatusDone stores false.
 */
package com.miletor.cloudsoundtherapy.offload

import android.content.Context
import android.content.SharedPreferences

class AppInstallStatusDetector(context: Context) {
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * A missing key defaults to true, so a fresh install or cleared app data reads as new.
     */
    val isNewInstall: Boolean
        get() = sharedPreferences.getBoolean(IS_NEW_INSTALL, true)

    fun setInstallStatusDone() {
        sharedPreferences.edit().putBoolean(IS_NEW_INSTALL, false).apply()
    }

    companion object {
        private const val PREFS_NAME = "app_install_status"
        private const val IS_NEW_INSTALL = "is_new_install"
    }
}
