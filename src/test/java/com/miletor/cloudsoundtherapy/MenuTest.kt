package com.miletor.cloudsoundtherapy

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.miletor.cloudsoundtherapy.appupdate.InAppUpdate
import com.miletor.cloudsoundtherapy.database.AppDatabase
import com.miletor.cloudsoundtherapy.extensions.getList
import com.miletor.cloudsoundtherapy.services.CleanupService
import com.miletor.cloudsoundtherapy.services.VoiceCodeService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.InetSocketAddress
import java.net.ProxySelector

/** The Play Store's stand-in: hands the app Play Core's own FakeAppUpdateManager. */
@Implements(AppUpdateManagerFactory::class)
class PlayStore {
    companion object {
        /**
         * This is lateinit, so a shadowed create() throws if it runs before menuWithUpdate has
         * assigned a manager.
         */
        lateinit var manager: AppUpdateManager

        @JvmStatic @Implementation
        fun create(context: Context): AppUpdateManager = manager
    }
}

/** Lists a processed file for the signed-in user on the stand-in, as its DoAnalysis does. */
fun serverVoiceCode(name: String) {
    // The processed file holds 64 bytes of values 0 to 63.
    File(Vendor.dataDir, "processed/$name").writeBytes(ByteArray(64) { it.toByte() })
    val list = File(Vendor.dataDir, "voicecodes/${Vendor.EMAIL}.txt")
    // The list holds one name per line, and a name is appended only if missing, so calling twice
    // with the same name leaves a single line.
    if (!list.exists() || name !in list.readLines()) list.appendText("$name\n")
}

/**
 * Grants both storage permissions on the application's shadow, so permission checks made by
 * activities pass.
 */
fun grantStorage(app: Application) =
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

/** Urls of the downloads enqueued to Android's download manager. */
fun enqueuedUrls(): List<String> = (0L..50L).mapNotNull { systemDownloads().getRequest(it) }.map { shadowOf(it).uri.toString() }

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test fun syncsTheUsersVoiceCodesAndOpensEachScreen() {
        Vendor.signIn(app)
        serverVoiceCode("menu-sync.mp3")
        serverVoiceCode("menu-take.wav")
        grantStorage(app)
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        assertTrue(cstDownloads().isDirectory)
        Vendor.await { enqueuedUrls().any { it.endsWith("/menu-sync.mp3") } }
        // The server lists a .wav take, but the sync does not enqueue it.
        assertFalse(enqueuedUrls().any { it.endsWith(".wav") })
        // No URL is enqueued twice: the list has as many entries as its set.
        assertEquals(enqueuedUrls().size, enqueuedUrls().toSet().size)

        val content = activity.binding.contentMenu
        mapOf(
            content.ThreeDotMenuView to HamburgerActivity::class.java, content.VowelCodeButton to VowelActivity::class.java,
            content.AffirmationCodeButton to AffirmationActivity::class.java, content.VoiceCodesButton to PlayerActivity::class.java
        ).forEach { (button, screen) ->
            button.performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component?.className)
        }
    }

    @Test fun storageGrantedAtTheMenusRequestSyncsTheVoiceCodes() {
        Vendor.signIn(app)
        serverVoiceCode("menu-asked.mp3")
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        val request = shadowOf(activity).lastRequestedPermission
        grantStorage(app)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0, 0))
        assertTrue(cstDownloads().isDirectory)
        Vendor.await { enqueuedUrls().any { it.endsWith("/menu-asked.mp3") } }
    }

    // The handling of the update flow's results; the check and its flows run on the Play Store's
    // stand-in below.
    @Test fun updateFlowResultsShowTheirSnackbars() {
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        // The callback is a no-op lambda, because only onActivityResult's snackbars are checked.
        val update = InAppUpdate(activity) { _, _ -> }
        // Request code 501 with RESULT_CANCELED shows no snackbar. Code 500 with RESULT_CANCELED
        // shows "Update download failed!". The one-element list checked below pins both down.
        update.onActivityResult(501, Activity.RESULT_CANCELED, null)
        update.onActivityResult(500, Activity.RESULT_CANCELED, null)
        // The snackbars appear only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Update download failed!"), snackbarTexts(activity.window.decorView))
        update.onActivityResult(500, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        // Uses "in" rather than equality, since the earlier failure snackbar may still be in the
        // view tree.
        assertTrue("Update download started." in snackbarTexts(activity.window.decorView))
    }

    /**
     * The fake reports an update with version code 2 and the given priority and staleness. It is
     * stored in PlayStore before the activity is built, so the shadowed factory hands it over.
     * Idling lets the update check's callbacks run, and the fake is returned for assertions.
     */
    private fun menuWithUpdate(priority: Int, staleDays: Int? = null) = FakeAppUpdateManager(app).also {
        it.setUpdateAvailable(2)
        it.setUpdatePriority(priority)
        it.setClientVersionStalenessDays(staleDays)
        PlayStore.manager = it
        Robolectric.buildActivity(MenuActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Takes the latest dialog and fails unless its title matches. The dialog is returned so a
     * button on it can be clicked.
     */
    private fun sheet(title: String) = ShadowDialog.getLatestDialog().also {
        assertEquals(title, it.findViewById<TextView>(R.id.TextViewPopupTitle).text.toString())
    }

    @Test @Config(shadows = [PlayStore::class])
    fun priorityZeroAsksAndUpdateNowRunsTheFlexibleUpdateToInstall() {
        val store = menuWithUpdate(0)
        sheet("An update is available!").findViewById<View>(R.id.ButtonBuy).performClick()
        assertTrue(store.isConfirmationDialogVisible)
        store.userAcceptsUpdate()
        store.downloadStarts()
        store.downloadCompletes()
        shadowOf(Looper.getMainLooper()).idle()
        sheet("Update Ready!").findViewById<View>(R.id.ButtonBuy).performClick()
        assertTrue(store.isInstallSplashScreenVisible)

        val declined = menuWithUpdate(0)
        sheet("An update is available!").findViewById<View>(R.id.ButtonCancel).performClick()
        // Cancelling the sheet starts neither the flexible nor the immediate flow.
        assertFalse(declined.isConfirmationDialogVisible || declined.isImmediateFlowVisible)
    }

    @Test @Config(shadows = [PlayStore::class])
    fun priorityAndStalenessChooseTheUpdateFlow() {
        // Priority 5 opens the immediate flow. Priority 3 with 20 stale days opens the flexible
        // confirmation. Priority 3 with 10 days opens neither. Values between these are not pinned
        // down.
        assertTrue(menuWithUpdate(5).isImmediateFlowVisible)
        assertTrue(menuWithUpdate(3, 20).isConfirmationDialogVisible)
        menuWithUpdate(3, 10).let { assertFalse(it.isConfirmationDialogVisible || it.isImmediateFlowVisible) }
    }

    /**
     * Walks the view tree depth first, collecting the text of every view with Material's
     * snackbar_text id, in child order.
     */
    private fun snackbarTexts(view: View): List<String> = when {
        view.id == com.google.android.material.R.id.snackbar_text -> listOf((view as TextView).text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { snackbarTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test fun offlineSyncKeepsLocalVoiceCodes() {
        Vendor.signIn(app)
        grantStorage(app)
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the app see itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        cstDownloads().mkdirs()
        // A local file named in the dated pattern must survive the offline sync, and no download
        // may be requested.
        val local = File(cstDownloads(), "010124-1200-offline.mp3").apply { writeText("x") }
        Robolectric.buildActivity(MenuActivity::class.java).setup()
        assertTrue(local.exists())
        assertEquals(0, systemDownloads().requestCount)

        val service = VoiceCodeService(app)
        var codes: List<String>? = null
        service.getVoiceCodes { _, list -> codes = list }
        // Offline answers arrive before each call returns: an empty list, -1 sessions from both
        // the callback and the suspend form, and false for the email.
        assertEquals(emptyList<String>(), codes)
        var sessions: Int? = null
        service.getRemainingSessions { _, n -> sessions = n }
        assertEquals(-1, sessions)
        assertEquals(-1, runBlocking { service.fetchRemainingSessions(app) })
        var sent: Boolean? = null
        service.sendEmail("a.wav") { sent = it }
        assertEquals(false, sent)
    }

    @Test fun aDroppedConnectionAnswersLikeAFailedRequest() {
        Vendor.signIn(app)
        // Every connection goes to a port nobody answers at, as when the network drops.
        val direct = ProxySelector.getDefault()
        // Every connection is routed through this proxy address. The previous selector is saved
        // above and restored in finally, so later tests connect normally.
        ProxySelector.setDefault(ProxySelector.of(InetSocketAddress("127.0.0.1", 9)))
        try {
            val service = VoiceCodeService(app)
            var codes: List<String>? = null
            service.getVoiceCodes { _, list -> codes = list }
            var sent: Boolean? = null
            service.sendEmail("a.wav") { sent = it }
            // Here the answers arrive later, so the test polls until both callbacks have run.
            Vendor.await { codes != null && sent != null }
            assertEquals(emptyList<String>() to false, codes to sent)
            // A dropped connection gives null from fetchRemainingSessions, whereas offline gave
            // -1.
            assertEquals(null, runBlocking { service.fetchRemainingSessions(app) })
        } finally {
            ProxySelector.setDefault(direct)
        }
    }

    @Test fun cleanupListsLocalVoiceCodesAndRemovesThoseTheServerNoLongerLists() {
        val folder = cstDownloads().apply { mkdirs() }
        // The folder holds two dated codes, a copy with a "DELETED-" prefix, a text file and a
        // directory named dir.mp3. Only the two dated .mp3 files are listed.
        listOf("010224-0930-kept.mp3", "010224-1015-gone.mp3", "DELETED-010224-0930-kept.mp3", "notes.txt")
            .forEach { File(folder, it).writeText("x") }
        File(folder, "dir.mp3").mkdir()
        val listed = CleanupService.getVoiceCodes(app)
        assertEquals(setOf("010224-0930-kept", "010224-1015-gone"), listed.map { it.title }.toSet())
        // The date comes from the name: "010224-0930" becomes "01-02-24 09:30".
        assertEquals("01-02-24 09:30", listed.first { it.title == "010224-0930-kept" }.date)

        // An empty server list removes nothing, so both codes remain.
        CleanupService.removeUnAvailableVoiceCodes(app, emptyList())
        assertEquals(2, CleanupService.getVoiceCodes(app).size)
        // The server entry is a full URL, yet it still keeps the file with that name. The unlisted
        // .mp3 is deleted, notes.txt stays, and the removed name is recorded with its extension in
        // PERMANENTLY_DELETED_VOICE_CODES.
        CleanupService.removeUnAvailableVoiceCodes(app, listOf("https://host/VoiceCode/processed/android/010224-0930-kept.mp3"))
        assertEquals(listOf("010224-0930-kept"), CleanupService.getVoiceCodes(app).map { it.title })
        assertTrue(File(folder, "notes.txt").exists())
        assertEquals(listOf("010224-1015-gone.mp3"),
            AppDatabase.getSharedPreferences(app).getList<String>("PERMANENTLY_DELETED_VOICE_CODES"))
    }
}
