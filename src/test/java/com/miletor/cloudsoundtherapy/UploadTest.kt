/*
 * Exercises the upload screen and its foreground service: choosing a background mix, playing the
 * take back, starting the upload, and the PlayerActivity that follows with the analysis as
 * voice_code JSON. uploadScreen puts a fixed take in SharedViewModel before the screen is built.
 * create taps Create and takes the service start the screen asked for, and runService then runs
 * that intent in a Robolectric service as the system would. The service's result reaches the
 * screen through local broadcasts, so the tests cover a rotation, a destroyed screen and failures
 * as well as success. UploadService, the helpers that name a take, and Analyze's Parcel and Gson
 * forms are also checked directly.
 */
package com.miletor.cloudsoundtherapy

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.os.Looper
import android.os.Parcel
import android.view.View
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.miletor.cloudsoundtherapy.database.AppDatabase
import com.miletor.cloudsoundtherapy.enum_.MixEnum
import com.miletor.cloudsoundtherapy.extensions.formFilename
import com.miletor.cloudsoundtherapy.extensions.formatTimeAfterFirstDash
import com.miletor.cloudsoundtherapy.framworks.WavBuilder
import com.miletor.cloudsoundtherapy.models.Analyze
import com.miletor.cloudsoundtherapy.services.UploadForegroundService
import com.miletor.cloudsoundtherapy.services.UploadService
import com.miletor.cloudsoundtherapy.viewmodels.SharedViewModel
import okhttp3.OkHttpClient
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
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class UploadTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * 8820 bytes with values cycling from 0 to 49, so a copy that is cut, shifted or reordered
     * does not match.
     */
    private val take = WavBuilder().build(ByteArray(8820) { (it % 50).toByte() })

    @Before fun setUp() {
        Vendor.signIn(app, "2099-01-01")
        // Two sessions let Create go ahead, and the failure test drops this to zero.
        Vendor.setSessions(2)
        // The host's media player can play the app's clips.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    private fun uploadScreen(): UploadActivity {
        // Set before the screen is built, so the take is there when the screen starts.
        SharedViewModel.getInstance().wavBytes.value = take
        val intent = Intent(app, UploadActivity::class.java).putExtra("voice_code", "Vowel")
        return Robolectric.buildActivity(UploadActivity::class.java, intent).setup().get()
    }

    /** Taps Create voice code and returns the foreground service start it asked for, as the host would take it. */
    private fun create(activity: UploadActivity): Intent {
        activity.findViewById<View>(R.id.CreateVoiceCodeButton).performClick()
        // Peeking waits without consuming, and nextStartedService then takes the intent off the
        // queue.
        Vendor.await { shadowOf(app).peekNextStartedService() != null }
        return shadowOf(app).nextStartedService
    }

    private fun runService(intent: Intent) {
        // Flags 0 and start id 1 make this a first, plain start of the service.
        Robolectric.buildService(UploadForegroundService::class.java, intent).create().startCommand(0, 1)
    }

    /** Like Vendor.await, and lets the main looper's clock run on for delayed work. */
    private fun awaitWithClock(condition: () -> Boolean) =
        Vendor.await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); condition() }

    /**
     * The mix buttons show their state through the fill colour of a GradientDrawable background.
     */
    private fun color(view: View) = (view.background as GradientDrawable).color!!.defaultColor

    @Test fun createVoiceCodeUploadsTheTakeAndOpensThePlayer() {
        val activity = uploadScreen()
        val whales = activity.findViewById<View>(R.id.buttonWhales)
        whales.performClick()
        // Choosing a mix loads its sound as a raw resource and starts playing it at once.
        assertEquals(R.raw.whales, shadowOf(activity.player).sourceResId)
        assertTrue(activity.player!!.isPlaying)
        // The chosen button takes the highlight colour while None goes back to white.
        assertEquals(ContextCompat.getColor(app, R.color.highlight_text), color(whales))
        assertEquals(ContextCompat.getColor(app, R.color.white), color(activity.findViewById(R.id.buttonNone)))
        var played: ByteArray? = null
        // The listener keeps the last buffer written to any AudioTrack, so played holds exactly
        // what playback sent.
        ShadowAudioTrack.addAudioDataListener { _, data, _ -> played = data }
        activity.findViewById<View>(R.id.PlaybackButton).performClick()
        // Playback writes the whole WAV, header included, not only its PCM.
        assertArrayEquals(take, played)

        val start = create(activity)
        assertEquals("upload", start.getStringExtra("operation"))
        // The take still plays after Create has released its track.
        played = null
        activity.findViewById<View>(R.id.PlaybackButton).performClick()
        assertArrayEquals(take, played)
        runService(start)
        // The player opens only after the service reports back, and that report is handled on the
        // main looper.
        awaitWithClock { shadowOf(activity).peekNextStartedActivity() != null }
        val player = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, player.component?.className)
        val analyze = Gson().fromJson(player.getStringExtra("voice_code"), Analyze::class.java)
        assertEquals(MixEnum.WHALES, analyze.mix)
        assertTrue(analyze.uploaded)
        assertEquals("Vowel", analyze.captureType)
        // The filename itself is the failure message, so a mismatch shows the name that was
        // formed.
        assertTrue(analyze.filename, analyze.filename.matches(Regex("\\d{6}-\\d{9}-user-Android\\.wav")))
        // Vendor.dataDir keeps each upload under its filename, so this compares what arrived with
        // the take.
        assertArrayEquals(take, File(Vendor.dataDir, "uploads/" + analyze.filename).readBytes())
    }

    @Test fun uploadThatEndsAfterARotationStillOpensThePlayer() {
        SharedViewModel.getInstance().wavBytes.value = take
        val intent = Intent(app, UploadActivity::class.java).putExtra("voice_code", "Vowel")
        val controller = Robolectric.buildActivity(UploadActivity::class.java, intent).setup()
        val start = create(controller.get())
        // recreate replaces the activity before the service runs, so the reply has to reach the
        // new instance.
        controller.recreate()
        runService(start)
        awaitWithClock { shadowOf(controller.get()).peekNextStartedActivity() != null }
        assertEquals(PlayerActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component?.className)
    }

    /** The player reads the time of day from the take's name as 24-hour time. */
    @Test fun anAfternoonTakeIsNamedWithTheTwentyFourHourClock() {
        val zone = TimeZone.getDefault()
        // A zone where it is now two in the afternoon
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        // At 09:00 UTC the offset is (14 - 9) hours, or +5 h, and at 20:00 UTC it is -6 h; either
        // way local time is 14:xx, and a new hour starting between the reads gives 15.
        TimeZone.setDefault(SimpleTimeZone((14 - utcHour) * 3_600_000, "afternoon"))
        try {
            val name = "user".formFilename()
            assertTrue(name, name.formatTimeAfterFirstDash().take(2).toInt() in 14..15)
        } finally {
            // Restores the zone even when the assertion fails, since the default is shared by the
            // whole JVM.
            TimeZone.setDefault(zone)
        }
    }

    @Test fun uploadsThatFailReportFalseAndOpenNoPlayer() {
        // No sessions: the HUD closes and no upload starts.
        Vendor.setSessions(0)
        val refused = uploadScreen()
        refused.findViewById<View>(R.id.CreateVoiceCodeButton).performClick()
        // With no sessions the HUD is dismissed, so waiting for a dialog that is no longer showing
        // marks the refusal.
        Vendor.await { ShadowDialog.getLatestDialog()?.isShowing == false }
        assertNull(shadowOf(app).peekNextStartedService())

        // Offline by the time the service runs: status false, the HUD closes, no player.
        Vendor.setSessions(2)
        val activity = uploadScreen()
        val start = create(activity)
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // The connection goes away only after Create, so the offline check that fails is the
        // service's own.
        connectivity.setDefaultNetworkActive(false)
        runService(start)
        awaitWithClock { activity.viewModel.uploadStatus.value != null }
        assertFalse(activity.viewModel.uploadStatus.value!!.uploaded)
        // The HUD closes a little after the status arrives, so another second passes before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(activity).nextStartedActivity)

        // The server refuses a bad token.
        connectivity.setDefaultNetworkActive(true)
        val responses = mutableListOf<Intent>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { responses += intent }
        }, IntentFilter("upload_response"))
        // The take goes into Cache.wavBytes because this intent carries only the operation,
        // filename and token.
        Cache.wavBytes = take
        runService(Intent(app, UploadForegroundService::class.java).putExtra("operation", "upload")
            .putExtra("filename", "refused-Android.wav").putExtra("token", "bad"))
        Vendor.await { responses.isNotEmpty() }
        assertEquals("refused-Android.wav", responses[0].getStringExtra("filename"))
        assertFalse(responses[0].getBooleanExtra("status", true))
        // Nothing is stored for a refused upload.
        assertFalse(File(Vendor.dataDir, "uploads/refused-Android.wav").exists())
    }

    @Test fun aScreenLeftDuringTheUploadLeavesNoReceiverBehind() {
        SharedViewModel.getInstance().wavBytes.value = take
        val controller = Robolectric.buildActivity(UploadActivity::class.java, Intent(app, UploadActivity::class.java).putExtra("voice_code", "Vowel")).setup()
        val model = controller.get().viewModel
        val start = create(controller.get())
        // The screen is fully destroyed before the service starts.
        controller.pause().stop().destroy()
        val service = Robolectric.buildService(UploadForegroundService::class.java, start).create().startCommand(0, 1).get()
        // The service stops itself once it is done, so by then its reply has been sent.
        awaitWithClock { shadowOf(service).isStoppedBySelf }
        shadowOf(Looper.getMainLooper()).idle()
        // The destroyed screen's model never got a status, which shows its receiver had been
        // unregistered.
        assertNull(model.uploadStatus.value)
    }

    @Test fun uploadAndAnalysisHandTheirConnectionsBack() {
        val service = UploadService(app)
        // client is private, so its connection pool is read through reflection.
        val pool = (UploadService::class.java.getDeclaredField("client").apply { isAccessible = true }.get(service) as OkHttpClient).connectionPool
        var answers = 0
        service.upload(take, "pooled-Android.wav", AppDatabase.get(app, "LOGIN_TOKEN")) { _, _, _ -> answers++ }
        Vendor.await { answers == 1 }
        // With every connection idle, no unclosed response body is holding one.
        assertEquals(pool.connectionCount(), pool.idleConnectionCount())
        // analyze answers through its own callback, counted the same way as the upload.
        service.analyze(Analyze(MixEnum.NONE, "pooled-Android.wav", "android", true, "Vowel")) { _, _ -> answers++ }
        Vendor.await { answers == 2 }
        assertEquals(pool.connectionCount(), pool.idleConnectionCount())
    }

    @Test fun analyzeSurvivesParcelAndGson() {
        val analyze = Analyze(MixEnum.OM, "010125-101010150-user-Android.wav", "android", true, "Affirmation")
        analyze.status = false
        val parcel = Parcel.obtain()
        Intent().putExtra("analyze", analyze).writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // Reads the Intent back from the start of the parcel, and the class loader lets its extras
        // rebuild Analyze.
        val intent = Intent.CREATOR.createFromParcel(parcel).apply { setExtrasClassLoader(Analyze::class.java.classLoader) }
        val fromParcel = intent.getParcelableExtra<Analyze>("analyze")!!
        assertEquals(analyze, fromParcel)
        // status is set after construction, so this shows it is written to the parcel rather than
        // reset to a default.
        assertFalse(fromParcel.status)
        val voiceCode = Intent().putExtra("voice_code", Gson().toJson(analyze)).getStringExtra("voice_code")
        val fromJson = Gson().fromJson(voiceCode, Analyze::class.java)
        // The same object also goes through Gson, as the voice_code string PlayerActivity
        // receives.
        assertEquals(analyze, fromJson)
        assertFalse(fromJson.status)
    }
}
