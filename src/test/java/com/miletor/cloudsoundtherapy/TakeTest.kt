/*
 * Covers the two recording screens, VowelActivity and AffirmationActivity: playing the example
 * clip, asking for the microphone permission, recording a take and handing it to UploadActivity
 * with its voice_code. setUp signs in with a far expiry date, feeds the shadow microphone a
 * constant byte and makes every clip 100 ms long. That makes a take predictable to the byte and
 * lets a clip end within a short idle. The record helper checks the WAV the screen leaves in
 * SharedViewModel.wavBytes, and assertSentToSignIn checks what a screen does with a missing or
 * expired login. The session count set through Vendor decides whether recording is offered at all.
 */
package com.miletor.cloudsoundtherapy

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.VideoView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.miletor.cloudsoundtherapy.database.AppDatabase
import com.miletor.cloudsoundtherapy.framworks.VoiceRecorder
import com.miletor.cloudsoundtherapy.viewmodels.SharedViewModel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TakeTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun setUp() {
        Vendor.signIn(app, "2099-01-01")
        // The host's microphone hears a steady level, so the take can be told from silence.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                // Every byte read is 7 and the whole requested size is reported, so a read never
                // comes up short.
                data.fill(7, offset, offset + size)
                return size
            }
        })
        // The host's media player can play the app's clips, each 100 ms long.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // Clears any take left in the shared model so a stale WAV cannot pass the checks in
        // record.
        SharedViewModel.getInstance().wavBytes.value = null
    }

    /** Taps record and waits for UploadActivity; checks the WAV the screen hands on. */
    private fun record(activity: Activity, button: Int, type: String) {
        activity.findViewById<View>(button).performClick()
        // peekNextStartedActivity leaves the intent queued, so assertUpload can still take it.
        Vendor.await { shadowOf(activity).peekNextStartedActivity() != null }
        assertUpload(activity, type)
        val wav = SharedViewModel.getInstance().wavBytes.value!!
        // 44100 frames a second at 2 bytes each: a take of 1000 ms would give 88200 bytes, and the
        // WAV puts a 44-byte header in front.
        val pcmSize = (44100 * 2 * VoiceRecorder.TAKE_MILLIS / 1000).toInt()
        assertEquals(44 + pcmSize, wav.size)
        assertEquals("RIFF", String(wav, 0, 4))
        // Every PCM byte after the header must be the 7 the microphone fed, so nothing was
        // dropped, padded or changed.
        assertArrayEquals(ByteArray(pcmSize) { 7 }, wav.copyOfRange(44, wav.size))
    }

    private fun assertUpload(activity: Activity, type: String) {
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(UploadActivity::class.java.name, intent.component?.className)
        assertEquals(type, intent.getStringExtra("voice_code"))
    }

    @Test fun vowelTakeOpensUploadWithTheWav() {
        Vendor.setSessions(3)
        val activity = Robolectric.buildActivity(VowelActivity::class.java).setup().get()
        // The example clip plays with the equalizer moving, which stops when the clip ends.
        activity.findViewById<View>(R.id.imageViewPlayExample).performClick()
        assertTrue(activity.player!!.isPlaying)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.EqualizerViewVowel).visibility)
        // 200 ms is twice the clip's length, so its completion has run by the end of the idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.EqualizerViewVowel).visibility)
        // Without the permission, record asks for it (444); the instruction video replays.
        activity.findViewById<View>(R.id.VowelRecordButton).performClick()
        Vendor.await { shadowOf(activity).lastRequestedPermission != null }
        assertEquals(444, shadowOf(activity).lastRequestedPermission.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.RECORD_AUDIO), shadowOf(activity).lastRequestedPermission.requestedPermissions)
        // Discards the intent the permission request started, so it is not taken for the upload
        // screen later.
        shadowOf(activity).nextStartedActivity // the host's permission dialog
        activity.findViewById<View>(R.id.textViewReplayPermissionInstruction).performClick()
        val video = shadowOf(activity.findViewById<VideoView>(R.id.videoViewPopupInstruction))
        // The replay loads the recording instruction clip from the app's raw resources.
        assertEquals("android.resource://${app.packageName}/raw/${R.raw.recording}", video.videoURIString)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The grant is reported to the screen by hand, and with it the next record tap records
        // instead of asking again.
        activity.onRequestPermissionsResult(444, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED))
        record(activity, R.id.VowelRecordButton, "Vowel")
        // After a take, Next opens the upload screen again with the same voice code.
        activity.findViewById<View>(R.id.imageViewNext).performClick()
        assertUpload(activity, "Vowel")
        activity.findViewById<View>(R.id.imageViewBack).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test fun affirmationTakeOpensUploadWithTheWav() {
        Vendor.setSessions(3)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(AffirmationActivity::class.java).setup().get()
        // An interrupted permission request answers with empty arrays.
        activity.onRequestPermissionsResult(444, arrayOf(), intArrayOf())
        // A replay of the example clip releases the player of the first play.
        activity.findViewById<View>(R.id.imageViewPlayExample).performClick()
        // The first player is kept so its state can be checked after the second play replaces it.
        val first = activity.player!!
        // Lets the first clip finish before the replay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        activity.findViewById<View>(R.id.imageViewPlayExample).performClick()
        assertTrue(activity.player!!.isPlaying)
        // END is the shadow's state for a released player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).state)
        record(activity, R.id.AffirmationRecordButton, "Affirmation")
        activity.findViewById<View>(R.id.imageViewNext).performClick()
        assertUpload(activity, "Affirmation")
        activity.findViewById<View>(R.id.imageViewBack).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test fun expiredOrMissingLoginSendsTheTakeScreensToSignIn() {
        // With nothing stored there is no login at all.
        AppDatabase.clear(app)
        assertSentToSignIn(VowelActivity::class.java)
        // The server dates a login to its sign-in day, which has begun, so it has expired.
        Vendor.signIn(app)
        assertSentToSignIn(AffirmationActivity::class.java)
    }

    private fun assertSentToSignIn(screen: Class<out Activity>) {
        val activity = Robolectric.buildActivity(screen).setup().get()
        // The screen redirects during setup, so the intent is already queued when setup returns.
        val intent: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component?.className)
        assertTrue(intent.getBooleanExtra("TOKEN_EXPIRED", false))
        assertTrue(activity.isFinishing)
        // The redirect also clears the stored token, which then reads as "default".
        assertEquals("default", AppDatabase.get(app, "LOGIN_TOKEN"))
    }

    @Test fun noSessionsGivesTheOutOfSessionsSheetBeforeAnyPermission() {
        Vendor.setSessions(0)
        val activity = Robolectric.buildActivity(VowelActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.VowelRecordButton).performClick()
        Vendor.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val sheet = ShadowDialog.getLatestDialog()
        // The sheet appears before any permission request, so the session count is checked first.
        assertTrue(sheet is BottomSheetDialog)
        assertNull(shadowOf(activity).lastRequestedPermission)
        sheet.findViewById<View>(R.id.ButtonBuy).performClick()
        // Buying opens a link and closes the sheet.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        assertFalse(sheet.isShowing)
    }
}
