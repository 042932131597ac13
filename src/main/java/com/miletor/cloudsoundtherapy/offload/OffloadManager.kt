/*
 * A system backup agent that registers one SharedPreferences helper for the user_preferences file,
 * which SecurePreferences also writes, so the system backup service saves and restores that file.
 */
package com.miletor.cloudsoundtherapy.offload

import android.app.backup.BackupAgentHelper
import android.app.backup.BackupDataInput
import android.app.backup.BackupDataOutput
import android.app.backup.SharedPreferencesBackupHelper
import android.os.ParcelFileDescriptor

import java.io.IOException

class OffloadManager : BackupAgentHelper() {

    private val PREFS = "user_preferences"
    private val PREFS_BACKUP_KEY = "prefs"

    override fun onCreate() {
        val helper = SharedPreferencesBackupHelper(this, PREFS)
        addHelper(PREFS_BACKUP_KEY, helper)
    }

    /**
     * Both overrides only defer to BackupAgentHelper, which passes the data to the helper
     * registered under the prefs key.
     */
    @Throws(IOException::class)
    override fun onBackup(oldState: ParcelFileDescriptor, data: BackupDataOutput, newState: ParcelFileDescriptor) {
        super.onBackup(oldState, data, newState)
    }

    @Throws(IOException::class)
    override fun onRestore(data: BackupDataInput, appVersionCode: Int, newState: ParcelFileDescriptor) {
        super.onRestore(data, appVersionCode, newState)
    }
}
