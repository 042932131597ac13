package com.miletor.cloudsoundtherapy

import android.app.QueuedWork
import android.app.backup.BackupAgentHelper
import android.app.backup.BackupHelper
import android.app.backup.SharedPreferencesBackupHelper
import com.miletor.cloudsoundtherapy.offload.OffloadManager
import com.miletor.cloudsoundtherapy.offload.SecurePreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.BackupAgentController

@RunWith(RobolectricTestRunner::class)
class BackupTest {
    @Test fun backupAgentBacksUpTheUserPreferencesFile() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(OffloadManager::class.java.name, app.applicationInfo.backupAgentName)
        val agent = Class.forName(app.applicationInfo.backupAgentName).getDeclaredConstructor().newInstance() as BackupAgentHelper
        BackupAgentController.of(agent).create()
        @Suppress("UNCHECKED_CAST")
        val helpers = field(agent.dispatcher, "mHelpers") as Map<String, BackupHelper>
        assertEquals(setOf("prefs"), helpers.keys)
        val files = field(helpers.getValue("prefs") as SharedPreferencesBackupHelper, "mPrefGroups") as Array<*>
        assertEquals(listOf("user_preferences"), files.toList())

        // The file it names is the one SecurePreferences writes
        SecurePreferences::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        SecurePreferences.getInstance(app).putString("EMAIL", "backup@example.com")
        QueuedWork.waitToFinish()
        assertTrue(agent.getSharedPrefsFile("user_preferences").readText().contains("backup@example.com"))
    }

    private fun field(owner: Any, name: String): Any =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)!!
}
