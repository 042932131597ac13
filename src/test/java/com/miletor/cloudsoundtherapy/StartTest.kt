/*
 * Checks the app object and the launcher. The Application registers itself as
 * CloudSoundTherapy.instance, shares the system download manager and starts a cleaner timer that
 * stops once it finds nothing queued. The login screen is the only launcher entry, and it copies
 * the stored login's email into the user_preferences file on create and again when it stops.
 * freshProcessState runs before that screen is built, so that singletons left by earlier tests in
 * the same JVM do not carry over.
 */
package com.miletor.cloudsoundtherapy

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.miletor.cloudsoundtherapy.database.AppDatabase
import com.miletor.cloudsoundtherapy.downloadmanager.DownloadManager
import com.miletor.cloudsoundtherapy.models.Login
import com.miletor.cloudsoundtherapy.offload.AppLifecycleTracker
import com.miletor.cloudsoundtherapy.offload.SecurePreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test fun appStartsAndTheLauncherKeepsTheSignedInEmail() {
        val app = RuntimeEnvironment.getApplication() as CloudSoundTherapy
        assertSame(app, CloudSoundTherapy.instance)
        // assertSame proves the holder keeps the very object the system service returns.
        assertSame(app.getSystemService(Context.DOWNLOAD_SERVICE), DownloadManager.downloadManager)
        assertNotNull(app.timer)
        ShadowLooper.idleMainLooper() // the cleaner's first tick finds the queue empty and stops
        assertNull(app.timer)

        val launchers = app.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0)
        assertEquals(listOf(LoginActivity::class.java.name), launchers.map { it.activityInfo.name })

        freshProcessState()
        AppDatabase.put(app, "LOGIN_KEY", Gson().toJson(Login("first@example.com", "2099-01-01")))
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val prefs = app.getSharedPreferences("user_preferences", Context.MODE_PRIVATE)
        assertEquals("first@example.com", prefs.getString("EMAIL", null))
        // The stored login skips the form
        assertTrue(generateSequence { shadowOf(login.get()).nextStartedActivity }
            .any { it.component?.className == MenuActivity::class.java.name })
        // LOGIN_KEY is changed while the screen is open, and stopping the screen rewrites EMAIL
        // from the newer login.
        AppDatabase.put(app, "LOGIN_KEY", Gson().toJson(Login("second@example.com", "2099-01-01")))
        login.pause().stop()
        assertEquals("second@example.com", prefs.getString("EMAIL", null))
    }

    /** One process holds one Application; the JVM runs many, so reset what an earlier one left. */
    private fun freshProcessState() {
        val tracker = AppLifecycleTracker.getInstance()
        // The tracker's count of activity references is private, so it is set back to zero through
        // reflection.
        tracker.javaClass.getDeclaredField("activityReferences").apply { isAccessible = true }.setInt(tracker, 0)
        // Clears the static SecurePreferences instance so it is not shared with the Application of
        // an earlier test.
        SecurePreferences::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}
