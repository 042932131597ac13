/*
 * Robolectric tests of HamburgerActivity's account screen. Each test signs a user in through
 * Vendor, opens the activity, clicks its buttons and checks the screen that starts, the
 * preferences that change, or whether the activity finishes. The download button is tested twice:
 * once with storage granted beforehand, and once through the permission-result callback. Both end
 * by polling until a matching URL is enqueued. The app-icon test drives the BottomSheetAppIcon
 * fragment, including across a recreation, and checks that exactly one of three launcher
 * components is left enabled.
 */
package com.miletor.cloudsoundtherapy

import android.content.ComponentName
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED
import android.os.Looper
import android.view.View
import android.widget.Button
import com.miletor.cloudsoundtherapy.database.AppDatabase
import com.miletor.cloudsoundtherapy.extensions.getList
import com.miletor.cloudsoundtherapy.uiframeworks.BottomSheetAppIcon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HamburgerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * setup() creates, starts and resumes the activity, so each call returns a fresh, visible
     * HamburgerActivity.
     */
    private fun open() = Robolectric.buildActivity(HamburgerActivity::class.java).setup().get()
    /**
     * nextStartedActivity takes the intent off the shadow's queue, so each started screen can be
     * read only once. If the click started nothing, this returns null.
     */
    private fun nextScreen(activity: HamburgerActivity) = shadowOf(activity).nextStartedActivity?.component?.className

    @Test fun showsTheAccountAndItsButtonsWork() {
        Vendor.signIn(app)
        val sessionsFile = File(Vendor.dataDir, "sessions/${Vendor.EMAIL}.txt")
        val before = sessionsFile.takeIf { it.exists() }?.readText()?.trim()?.toInt() ?: 0
        Vendor.setSessions(7)
        val activity = try {
            // The email view becoming visible is the sign that the account data has loaded, so
            // sessions must still read 7 up to this point.
            open().also { a -> Vendor.await { a.binding.contentHamburger.textViewAppEmail.visibility == View.VISIBLE } }
        } finally {
            // Restoring inside finally means later tests see the old count even when the wait
            // fails.
            Vendor.setSessions(before)
        }
        val content = activity.binding.contentHamburger
        assertEquals("Version: 1.1 (19)", content.textViewAppVersion.text.toString())
        assertEquals("Sessions Remaining : 7", content.textViewAppSessionsRemaining.text.toString())
        assertEquals(Vendor.EMAIL, content.textViewAppEmail.text.toString())

        content.SupportButton.performClick()
        assertEquals(SupportActivity::class.java.name, nextScreen(activity))
        // Seeds one deleted code so that the click's clearing of the list can be observed.
        AppDatabase.putList(app, "DELETED_VOICE_CODES", listOf("010124-1200-x.mp3"))
        content.DeletedButton.performClick()
        assertEquals(emptyList<String>(), AppDatabase.getSharedPreferences(app).getList<String>("DELETED_VOICE_CODES"))
        // The delete button finishes the activity only after a delay: it is still open right after
        // the click and finishing once the main looper has run one second ahead.
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.isFinishing)
        // Logout still works on the finishing activity. It resets the login key and token to
        // "default" and starts LoginActivity.
        content.LogoutButton.performClick()
        assertEquals("default", AppDatabase.get(app, "LOGIN_KEY"))
        assertEquals("default", AppDatabase.get(app, "LOGIN_TOKEN"))
        assertEquals(LoginActivity::class.java.name, nextScreen(activity))

        // A second, unfinished activity is needed to test Exit, because the first one is already
        // finishing.
        val other = open()
        other.binding.contentHamburger.ExitButton.performClick()
        assertTrue(other.isFinishing)
    }

    @Test fun downloadSyncsTheUsersVoiceCodes() {
        Vendor.signIn(app)
        serverVoiceCode("hamburger-sync.mp3")
        grantStorage(app)
        val activity = open()
        activity.binding.contentHamburger.DownloadButton.performClick()
        assertTrue(cstDownloads().isDirectory)
        assertTrue(activity.isFinishing)
        // The enqueue happens after the activity finishes, so the test polls for it.
        Vendor.await { enqueuedUrls().any { it.endsWith("/hamburger-sync.mp3") } }
    }

    @Test fun downloadWaitsForTheStoragePermissionAndThenSyncs() {
        Vendor.signIn(app)
        serverVoiceCode("hamburger-asked.mp3")
        val activity = open()
        activity.binding.contentHamburger.DownloadButton.performClick()
        assertFalse(activity.isFinishing)
        // The click's permission request is recorded here, and its request code and permissions
        // are handed back below.
        val request = shadowOf(activity).lastRequestedPermission
        grantStorage(app)
        // Both results are 0, which is PackageManager.PERMISSION_GRANTED, and the shadow grant
        // above makes the activity's own permission check pass too.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0, 0))
        assertTrue(activity.isFinishing)
        Vendor.await { enqueuedUrls().any { it.endsWith("/hamburger-asked.mp3") } }
    }

    @Test fun appIconSheetEnablesOneLauncherComponent() {
        // The open sheet comes back after a rotation, and its buttons still work.
        val controller = Robolectric.buildActivity(HamburgerActivity::class.java).setup()
        controller.get().binding.contentHamburger.AppIconButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // recreate() destroys and rebuilds the activity, and the fragment manager brings the sheet
        // back under its TAG.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // The cast throws if no sheet was restored under that tag.
        val restored = controller.get().supportFragmentManager.findFragmentByTag(BottomSheetAppIcon.TAG) as BottomSheetAppIcon
        restored.requireView().findViewById<Button>(R.id.ButtonOrangeAppIcon).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, app.packageManager.getComponentEnabledSetting(ComponentName(app, "$packageName.LoginActivityIconOrange")))

        val activity = open()
        val icons = listOf("LoginActivity", "LoginActivityIconOrange", "LoginActivityIconDarkBlue")
        // Each pair is a button id and the index in icons that should be the only enabled
        // component. For example, DarkBlue maps to index 2, so the expected states are [DISABLED,
        // DISABLED, ENABLED]. Each click starts from the state the previous one left.
        listOf(R.id.ButtonOrangeAppIcon to 1, R.id.ButtonDarkBlueAppIcon to 2, R.id.ButtonDefaultAppIcon to 0).forEach { (button, enabled) ->
            activity.binding.contentHamburger.AppIconButton.performClick()
            // Idling lets the sheet's fragment transaction run, so that findFragmentByTag can see
            // it.
            shadowOf(Looper.getMainLooper()).idle()
            val sheet = activity.supportFragmentManager.findFragmentByTag(BottomSheetAppIcon.TAG) as BottomSheetAppIcon
            sheet.requireView().findViewById<Button>(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val states = icons.map { app.packageManager.getComponentEnabledSetting(ComponentName(app, "$packageName.$it")) }
            assertEquals(icons.indices.map { if (it == enabled) COMPONENT_ENABLED_STATE_ENABLED else COMPONENT_ENABLED_STATE_DISABLED }, states)
        }
    }

    /**
     * Component names are built from this prefix, for example
     * "com.miletor.cloudsoundtherapy.LoginActivityIconOrange". It is initialised during
     * construction, before any test body runs.
     */
    private val packageName = "com.miletor.cloudsoundtherapy"
}
