package com.miletor.cloudsoundtherapy

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.miletor.cloudsoundtherapy.database.AppDatabase
import com.miletor.cloudsoundtherapy.downloadmanager.DownloadManager
import com.miletor.cloudsoundtherapy.downloadmanager.DownloadProcessor
import com.miletor.cloudsoundtherapy.enum_.MixEnum
import com.miletor.cloudsoundtherapy.models.Analyze
import com.miletor.cloudsoundtherapy.services.UploadForegroundService
import com.miletor.cloudsoundtherapy.uiframeworks.swipe.SwipeLayout
import com.miletor.cloudsoundtherapy.viewmodels.PlaylistViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * This is a getter, so the path is worked out again on each use rather than once.
 */
private val folder get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "CST Downloads")

/** The host's decoder knows the clip's length. */
private fun playable(file: File, millis: Int) = file.also {
    // Registers the file's path with the given duration and zero preparation delay, so the shadow
    // player reports that length.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.absolutePath), ShadowMediaPlayer.MediaInfo(millis, 0))
}

/** A file in Downloads/CST Downloads, as the app downloads them. */
private fun voiceCode(name: String, millis: Int) = playable(File(folder.apply { mkdirs() }, name).apply { writeBytes(ByteArray(64)) }, millis)

/**
 * Advances the main looper's clock by millis and runs every task that falls due.
 */
private fun idle(millis: Long) = ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)

private fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** A tap, then the frame that lays the list out again. */
private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { idle(100) }

/**
 * Gives the drawable's source resource id, which the tests compare with R.drawable ids such as
 * ico_pause.
 */
private fun Activity.icon(id: Int): Int = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId

private fun PlayerActivity.playlist() = (findViewById<RecyclerView>(R.id.RecyclerViewPlaylist).adapter as PlayerActivity.SwipePlaylistAdapter<*>).playlist

/**
 * The !! throws when the row has no view holder, for example when it is off screen. That is why a
 * later test scrolls first.
 */
private fun Activity.row(position: Int) =
    findViewById<RecyclerView>(R.id.RecyclerViewPlaylist).findViewHolderForAdapterPosition(position)!!.itemView as SwipeLayout

/** A finger on the list: down at x, moved by dx, lifted. */
private fun Activity.touch(x: Float, y: Float, dx: Float = 0f) {
    val list = findViewById<RecyclerView>(R.id.RecyclerViewPlaylist)
    // Every event shares one down time and event time.
    val time = SystemClock.uptimeMillis()
    // With x = 540 and dx = 360, the finger goes down at 540, moves to 630, then to 900, and lifts
    // at 900. The y position and the meta state of 0 stay fixed.
    listOf(MotionEvent.ACTION_DOWN to x, MotionEvent.ACTION_MOVE to x + dx / 4, MotionEvent.ACTION_MOVE to x + dx, MotionEvent.ACTION_UP to x + dx)
        .forEach { (action, at) -> MotionEvent.obtain(time, time, action, at, y, 0).also { list.dispatchTouchEvent(it) }.recycle() }
    // Idling 300 ms lets the work posted by the gesture run.
    idle(300)
}

/** A snackbar waits for the one before it to go. */
private fun Activity.shows(text: String): Boolean {
    idle(500)
    return text in texts(window.decorView)
}

/**
 * Returns null when the latest dialog is not an AlertDialog, is not showing, or has no progress
 * message view.
 */
private fun hud(): String? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
    ?.findViewById<TextView>(R.id.TextViewMessageProgressHud)?.text?.toString()

private fun SwipeLayout.title(): String = findViewById<TextView>(R.id.playlist_item_textview_voice_code_title).text.toString()

private fun SwipeLayout.date(): String = findViewById<TextView>(R.id.playlist_item_textview_voice_code_created_date).text.toString()

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private val app = RuntimeEnvironment.getApplication()
    // Download URLs are compared as this base followed by the file name.
    private val processed = "https://app.audio-host.example/VoiceCode/processed/android/"

    /**
     * Robolectric keeps a library's statics from test to test but drops their pending messages, so a
     * snackbar an earlier test left would hold back every later one; a new process starts without.
     */
    @Before fun newProcess() {
        // Reflection sets the private static snackbarManager field to null, so the next snackbar
        // creates a fresh manager.
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
    }

    /** The menu opens the player through navigateTo, which always puts an (empty) voice_code. */
    private fun fromMenu() = Intent(app, PlayerActivity::class.java).putExtra("voice_code", "")

    // The title drops the leading date and the extension, so
    // "031524-093005147-player1-Android.mp3" shows as "093005147-player1-Android".
    private fun open(): PlayerActivity {
        // Made 03-15-24 09:30 (61 s), 01-02-24 10:15 (2 s) and 12-31-23 23:59 (3 s): by name the last comes first
        voiceCode("031524-093005147-player1-Android.mp3", 61_000)
        voiceCode("010224-101500120-player2-Android.mp3", 2_000)
        voiceCode("123123-235959101-player3-Android.mp3", 3_000)
        // The 100 ms idle lets the playlist lay out its rows.
        return Robolectric.buildActivity(PlayerActivity::class.java, fromMenu()).setup().get().also { idle(100) }
    }

    @Test fun playsThePlaylistNewestFirstWithSeekSelectionAndWrapAround() {
        val player = open()
        // The playlist is ordered newest first by date.
        assertEquals(listOf("03-15-24 09:30", "01-02-24 10:15", "12-31-23 23:59"), player.playlist().map { it.date })
        assertEquals("093005147-player1-Android" to "03-15-24 09:30", player.row(0).title() to player.row(0).date())
        assertEquals("1 / 3", player.text(R.id.TextViewTrackNumber))
        // The 61,000 ms clip shows as "01:01".
        assertEquals("01:01", player.text(R.id.TextViewEndTime))

        player.click(R.id.ImageViewPlayPause)
        assertEquals(R.drawable.ico_pause, player.icon(R.id.ImageViewPlayPause))
        idle(2_000)
        assertEquals("00:02", player.text(R.id.TextViewStartTime))
        val seekBar = player.findViewById<SeekBar>(R.id.SeekBarPlayer)
        // Calls the listener as if the user had dragged the bar to 30,000 ms.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 30_000, true)
        idle(1_000)
        assertEquals("00:30", player.text(R.id.TextViewStartTime))
        // Pause holds the place, play goes on from it
        player.click(R.id.ImageViewPlayPause)
        assertEquals(R.drawable.ico_play, player.icon(R.id.ImageViewPlayPause))
        idle(5_000)
        player.click(R.id.ImageViewPlayPause)
        idle(1_000)
        // From 00:30 the clock reaches about 31 s before the pause. The five paused seconds add
        // nothing, and one more second of play gives 00:32.
        assertEquals("00:32", player.text(R.id.TextViewStartTime))

        player.click(R.id.ImageViewNext)
        assertEquals("2 / 3" to "00:02", player.text(R.id.TextViewTrackNumber) to player.text(R.id.TextViewEndTime))
        player.click(R.id.ImageViewNext)
        player.click(R.id.ImageViewNext)
        // Next from 2 / 3 goes to 3 / 3 and then wraps to 1 / 3. Previous from 1 / 3 wraps back to
        // 3 / 3.
        assertEquals("1 / 3" to "01:01", player.text(R.id.TextViewTrackNumber) to player.text(R.id.TextViewEndTime))
        player.click(R.id.ImageViewPrevious)
        assertEquals("3 / 3" to "00:03", player.text(R.id.TextViewTrackNumber) to player.text(R.id.TextViewEndTime))
        // Skipping tracks keeps playback going, so the pause icon still shows.
        assertEquals(R.drawable.ico_pause, player.icon(R.id.ImageViewPlayPause))

        // A tapped row is selected; play starts it
        player.row(1).performClick()
        idle(100)
        assertEquals("2 / 3", player.text(R.id.TextViewTrackNumber))
        // Tapping a row selects it without playing it.
        assertEquals(R.drawable.ico_play, player.icon(R.id.ImageViewPlayPause))
        player.click(R.id.ImageViewPlayPause)
        assertEquals("00:02", player.text(R.id.TextViewEndTime))
        assertEquals(R.drawable.ico_pause, player.icon(R.id.ImageViewPlayPause))
    }

    @Test fun playReleasesThePlayerItReplacesAndPlaysPast24Minutes() {
        val created = mutableListOf<MediaPlayer>()
        // Records every MediaPlayer the app creates, in order.
        ShadowMediaPlayer.setCreateListener { mediaPlayer, _ -> created += mediaPlayer }
        voiceCode("041524-100000150-long-Android.mp3", 30 * 60_000)
        val player = open()
        // The 30-minute file dated 04-15-24 is the newest, so it comes first as "1 / 4".
        assertEquals("1 / 4" to "30:00", player.text(R.id.TextViewTrackNumber) to player.text(R.id.TextViewEndTime))
        player.click(R.id.ImageViewPlayPause)
        // The first play makes a second player. The first one reaching END shows it was released.
        assertEquals(2, created.size)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created[0]).state)
        val seekBar = player.findViewById<SeekBar>(R.id.SeekBarPlayer)
        // The seek target is 24 min + 7 s = 1,447,000 ms. After 3 s the clock shows 24:09 and the
        // track is still playing.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 24 * 60_000 + 7_000, true)
        idle(3_000)
        assertEquals("24:09" to R.drawable.ico_pause, player.text(R.id.TextViewStartTime) to player.icon(R.id.ImageViewPlayPause))
    }

    @Test fun playWithAnEmptyPlaylistPlaysNothing() {
        val player = Robolectric.buildActivity(PlayerActivity::class.java, fromMenu()).setup().get().also { idle(100) }
        player.click(R.id.ImageViewPlayPause)
        // With no files, the counter reads "0 / 0" and the play icon stays.
        assertEquals("0 / 0" to R.drawable.ico_play, player.text(R.id.TextViewTrackNumber) to player.icon(R.id.ImageViewPlayPause))
    }

    @Test fun loopOneRepeatsLoopAllMovesOnNeitherStops() {
        val player = open()
        // Previous from the first track wraps to the 3-second one.
        player.click(R.id.ImageViewPrevious)
        assertEquals("3 / 3", player.text(R.id.TextViewTrackNumber))
        player.click(R.id.ImageViewLoopOne)
        // Four seconds runs past the 3-second track. Loop-one replays the same track and keeps
        // playing.
        idle(4_000)
        assertEquals("3 / 3" to "00:03", player.text(R.id.TextViewTrackNumber) to player.text(R.id.TextViewEndTime))
        assertEquals(R.drawable.ico_pause, player.icon(R.id.ImageViewPlayPause))

        player.click(R.id.ImageViewLoop)
        // Tapping Loop puts the loop-one button back to its ico_play_loop_one drawable. When the
        // track ends, loop-all then wraps to track 1.
        assertEquals(R.drawable.ico_play_loop_one, player.icon(R.id.ImageViewLoopOne))
        idle(4_000)
        assertEquals("1 / 3" to "01:01", player.text(R.id.TextViewTrackNumber) to player.text(R.id.TextViewEndTime))
        assertEquals(R.drawable.ico_pause, player.icon(R.id.ImageViewPlayPause))

        // A second Loop tap turns looping off. The 2-second track 2 then ends within the 3 s idle,
        // and playback stops at 00:00 with the play icon.
        player.click(R.id.ImageViewLoop)
        player.click(R.id.ImageViewNext)
        idle(3_000)
        assertEquals("2 / 3", player.text(R.id.TextViewTrackNumber))
        assertEquals(R.drawable.ico_play, player.icon(R.id.ImageViewPlayPause))
        assertEquals("00:00", player.text(R.id.TextViewStartTime))
    }

    @Test fun swipedRowsEmailTheirReportOrLeaveThePlaylist() {
        Vendor.signIn(app)
        val name = "031524-093005147-player1-Android.mp3"
        File(Vendor.dataDir, "processed/$name").writeBytes(ByteArray(64))
        File(Vendor.dataDir, "voicecodes/${Vendor.EMAIL}.txt").appendText("$name\n")
        val player = open()
        val list = player.findViewById<RecyclerView>(R.id.RecyclerViewPlaylist)
        val row = player.row(0)
        // The menu's width is used to aim the later tap inside the revealed menu.
        val menu = row.findViewById<View>(R.id.left_menu).width

        // Swiped right, the row shows its e-mail menu; tapped, the server sends the report
        player.touch(list.width / 2f, row.top + row.height / 2f, list.width / 3f)
        assertTrue(row.isOpen)
        // Tapping half the menu's width from the left edge lands on the revealed e-mail menu.
        player.touch(menu / 2f, row.top + row.height / 2f)
        // Sending is asynchronous, so the test polls until the snackbar text shows.
        Vendor.await { player.shows("Email with voice code sent successfully!") }
        assertTrue(File(Vendor.dataDir, "outbox").list()!!.any { it.endsWith("-$name.txt") })
        assertEquals(null, hud())
        assertFalse(row.isOpen)

        // Swiped left, it shows delete: the code leaves the playlist, now and when the player opens again
        val second = player.row(1)
        player.touch(list.width / 2f, second.top + second.height / 2f, -list.width / 3f)
        // Swiped left, the delete menu sits at the right edge, so the tap goes half the menu's
        // width in from there.
        player.touch(list.width - menu / 2f, second.top + second.height / 2f)
        assertTrue(player.shows("Voice code removed from playlist!"))
        // DELETED_VOICE_CODES is stored as a JSON string array and is read back with Gson.
        assertEquals(listOf("010224-101500120-player2-Android.mp3"), Gson().fromJson(AppDatabase.get(app, "DELETED_VOICE_CODES"), Array<String>::class.java).toList())
        assertEquals(listOf("03-15-24 09:30", "12-31-23 23:59"), player.playlist().map { it.date })
        // A freshly opened player also leaves the deleted code out.
        val again = Robolectric.buildActivity(PlayerActivity::class.java, fromMenu()).setup().get()
        assertEquals(listOf("03-15-24 09:30", "12-31-23 23:59"), again.playlist().map { it.date })
    }

    @Test fun deletingARowAfterThePlayingOneKeepsThePlayingRowSelected() {
        val player = open()
        // Next selects index 1, shown as "2 / 3".
        player.click(R.id.ImageViewNext)
        val list = player.findViewById<RecyclerView>(R.id.RecyclerViewPlaylist)
        // Scrolling makes row 2 have a view holder, so row(2) does not fail.
        list.scrollToPosition(2)
        idle(100)
        val last = player.row(2)
        val menu = last.findViewById<View>(R.id.left_menu).width
        player.touch(list.width / 2f, last.top + last.height / 2f, -list.width / 3f)
        player.touch(list.width - menu / 2f, last.top + last.height / 2f)
        assertTrue(player.shows("Voice code removed from playlist!"))
        // With index 2 deleted, the selection stays at index 1 and the counter becomes "2 / 2".
        assertEquals("2 / 2", player.text(R.id.TextViewTrackNumber))
    }

    @Test fun afterAnUploadItAnalyzesDownloadsTheVoiceCodeAndResumesOtherDownloads() {
        Vendor.signIn(app)
        // One session remaining lets the analysis succeed, whereas
        // aFailedAnalysisAnswersWithStatusFalse sets 0 and gets status false.
        Vendor.setSessions(1)
        val take = "061524-120000150-player4-Android.wav"
        File(Vendor.dataDir, "uploads/$take").writeBytes(ByteArray(256) { it.toByte() })
        val intent = Intent(app, PlayerActivity::class.java)
            .putExtra("voice_code", Gson().toJson(Analyze(MixEnum.SURF, take, "", true, "Vowel")))
        val controller = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
        val player = controller.get()
        assertEquals("Analyzing voice code...", hud())
        // Robolectric does not run started services on its own. The intent is taken from the queue
        // and the service is run by hand below.
        val started = shadowOf(app).nextStartedService
        assertEquals("analyze", started.getStringExtra("operation"))
        // Meanwhile another download starts; the voice code's own download puts it aside until it is done
        idle(500)
        val other = "061424-110000120-player5-Android.mp3"
        File(Vendor.dataDir, "processed/$other").writeBytes(ByteArray(64))
        // Queues an unrelated download while the analysis is pending.
        DownloadProcessor(app).queue(processed + other, "")
        // Creates the service and delivers the intent with flags 0 and start id 1.
        Robolectric.buildService(UploadForegroundService::class.java, started).create().startCommand(0, 1)

        Vendor.await { hud() == "Download Started" }
        // Only the take's processed .mp3 is in the queue; the other download has been put aside.
        assertEquals(listOf(processed + take.replace(".wav", ".mp3")), DownloadManager.getDownloadQueue(app).map { it.url })
        Vendor.completeDownloads(app)
        // Waits up to ten one-second steps for the progress dialog to close.
        repeat(10) { if (hud() != null) idle(1_000) }
        assertEquals(null, hud())
        assertTrue(player.shows("New Voice Code(s) added to the playlist!"))
        // The user's first voice code: the empty playlist gets it
        assertEquals(listOf("06-15-24 12:00"), player.playlist().map { it.date })
        assertEquals("1 / 1", player.text(R.id.TextViewTrackNumber))
        // Once the take is done, the set-aside download is back in the queue.
        assertEquals(listOf(processed + other), DownloadManager.getDownloadQueue(app).map { it.url })

        // Left before the resumed download is done, the player opens again and gets it when it is
        controller.pause().stop().destroy()
        idle(500)
        // Registers lengths for both downloaded files so the new player can load them.
        playable(File(folder, take.replace(".wav", ".mp3")), 1_000)
        playable(File(folder, other), 1_000)
        val again = Robolectric.buildActivity(PlayerActivity::class.java, fromMenu()).setup().get()
        Vendor.completeDownloads(app)
        idle(2_000)
        // Both codes now appear, newest first.
        assertEquals(listOf("06-15-24 12:00", "06-14-24 11:00"), again.playlist().map { it.date })
    }

    @Test fun leftWhileAnalyzingItHearsNoLaterAnswer() {
        val analyze = Analyze(MixEnum.SURF, "061524-150000150-player7-Android.wav", "", true, "Vowel")
        val intent = Intent(app, PlayerActivity::class.java).putExtra("voice_code", Gson().toJson(analyze))
        val controller = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
        // The ViewModel is fetched before the activity is destroyed, so its status can still be
        // read afterwards.
        val viewModel = ViewModelProvider(controller.get())[PlaylistViewModel::class.java]
        controller.pause().stop().destroy()
        // The answer is broadcast only after the destroy, and the status stays null.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("analyze_response").putExtra("analyze", analyze))
        idle(100)
        assertEquals(null, viewModel.analyzeStatus.value)
    }

    @Test fun aFailedAnalysisAnswersWithStatusFalse() {
        Vendor.signIn(app)
        // No sessions remaining makes this analysis fail.
        Vendor.setSessions(0)
        val take = "061524-130000150-player6-Android.wav"
        File(Vendor.dataDir, "uploads/$take").writeBytes(ByteArray(256))
        var answer: Analyze? = null
        // Listens on the local broadcast manager for the service's answer.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { answer = intent.getParcelableExtra("analyze") }
        }, IntentFilter("analyze_response"))
        val intent = Intent(app, UploadForegroundService::class.java).putExtra("operation", "analyze")
            .putExtra("analyze", Analyze(MixEnum.OM, take, "", true, "Affirmation"))
        // startCommand runs the analysis, and get() returns the service instance for the stop
        // check.
        val service = Robolectric.buildService(UploadForegroundService::class.java, intent).create().startCommand(0, 1).get()
        Vendor.await { answer != null }
        assertEquals(take to false, answer!!.filename to answer!!.status)
        assertEquals("Voice Code Analysis failed", ShadowToast.getTextOfLatestToast())
        // After answering, the service stops itself.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
