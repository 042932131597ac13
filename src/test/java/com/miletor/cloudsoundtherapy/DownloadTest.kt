package com.miletor.cloudsoundtherapy

import android.app.DownloadManager.STATUS_FAILED
import android.app.DownloadManager.STATUS_RUNNING
import android.app.DownloadManager.STATUS_SUCCESSFUL
import android.os.Environment
import android.os.Looper
import com.miletor.cloudsoundtherapy.downloadmanager.DownloadManager
import com.miletor.cloudsoundtherapy.downloadmanager.DownloadProcessor
import com.miletor.cloudsoundtherapy.downloadmanager.DownloadProgress
import com.miletor.cloudsoundtherapy.downloadmanager.DownloadStatus
import com.miletor.cloudsoundtherapy.downloadmanager.DownloadSync
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import android.app.DownloadManager as SystemDownloadManager

/** The app's Downloads/CST Downloads folder. */
fun cstDownloads() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "CST Downloads")

/** The system download manager's shadow, where the app's requests land. */
fun systemDownloads() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SystemDownloadManager::class.java))

/** Sets what the system reports for a download id. */
fun reportDownload(id: Long, status: Int, soFar: Long = 0, total: Long = 0) {
    shadowOf(systemDownloads().getRequest(id)).apply { this.status = status; bytesSoFar = soFar; totalSize = total }
}

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun url(name: String) = "https://app.audio-host.example/VoiceCode/processed/android/$name"

    @Test fun queueRefusesQueuedExistingAndDeletedFiles() {
        val processor = DownloadProcessor(app)
        val id = processor.queue(url("a.mp3"), "")
        assertTrue(id >= 0)
        assertEquals(File(cstDownloads(), "a.mp3"), File(shadowOf(systemDownloads().getRequest(id)).destination.path!!))
        assertEquals(-888L, processor.queue(url("a.mp3"), ""))
        cstDownloads().mkdirs()
        File(cstDownloads(), "b.mp3").writeText("x")
        assertEquals(-999L, processor.queue(url("b.mp3"), ""))
        File(cstDownloads(), "DELETED-c.mp3").writeText("")
        assertEquals(-111L, processor.queue(url("c.mp3"), ""))
        assertEquals(1, systemDownloads().requestCount)
        assertEquals(listOf(url("a.mp3")), DownloadManager.getDownloadQueue(app).map { it.url })
    }

    @Test fun periodicCheckReportsFinishedDownloadsUntilStoppedAndCleanerEmptiesTheQueue() {
        val finished = mutableListOf<Long>()
        DownloadManager.setDelegateStatus(object : DownloadStatus {
            override fun didFinishDownload(id: Long, status: Boolean) { if (status) finished.add(id) }
        })
        var syncs = 0
        val application = CloudSoundTherapy.instance
        application.delegate = object : DownloadSync { override fun didFinishSync() { syncs++ } }
        val processor = DownloadProcessor(app)
        val (a, b, c) = listOf("p1.mp3", "p2.mp3", "p3.mp3").map { processor.queue(url(it), "") }
        application.stopDownloadCleaner()
        application.startPeriodicCheck()
        reportDownload(a, STATUS_SUCCESSFUL)
        idle(1000)
        assertEquals(listOf(a), finished)
        assertEquals(listOf(b, c), DownloadManager.getDownloadQueue(app).map { it.id })
        // Stopped the way the player and its progress HUD stop it
        application.stopPeriodicCheck()
        reportDownload(b, STATUS_SUCCESSFUL)
        idle(3000)
        assertEquals(listOf(a), finished)
        assertEquals(listOf(b, c), DownloadManager.getDownloadQueue(app).map { it.id })

        // The cleaner drops finished items without reporting them, and stops once the queue is empty
        application.startDownloadCleaner()
        idle(1000)
        assertEquals(listOf(c), DownloadManager.getDownloadQueue(app).map { it.id })
        reportDownload(c, STATUS_SUCCESSFUL)
        idle(1000)
        assertTrue(processor.isQueueEmpty())
        assertEquals(listOf(a), finished)
        val afterClean = syncs
        assertTrue(afterClean > 0)
        idle(5000)
        assertEquals(afterClean, syncs)
    }

    @Test fun failedDownloadsLeaveTheQueueReportedFalseAndCanBeQueuedAgain() {
        val reported = mutableListOf<Pair<Long, Boolean>>()
        DownloadManager.setDelegateStatus(object : DownloadStatus {
            override fun didFinishDownload(id: Long, status: Boolean) { reported.add(id to status) }
        })
        val application = CloudSoundTherapy.instance
        val processor = DownloadProcessor(app)
        val (a, b) = listOf("f1.mp3", "f2.mp3").map { processor.queue(url(it), "") }
        application.stopDownloadCleaner()
        application.startPeriodicCheck()
        reportDownload(a, STATUS_FAILED)
        idle(1000)
        application.stopPeriodicCheck()
        assertEquals(listOf(a to false), reported)
        assertEquals(listOf(b), DownloadManager.getDownloadQueue(app).map { it.id })

        // The cleaner drops a failed download too
        reportDownload(b, STATUS_FAILED)
        application.startDownloadCleaner()
        idle(1000)
        assertTrue(processor.isQueueEmpty())
        assertTrue(processor.queue(url("f1.mp3"), "") >= 0)
    }

    @Test fun pauseAllSetsAsideUnfinishedAndResumeAllQueuesThemAgain() {
        val processor = DownloadProcessor(app)
        val done = processor.queue(url("r1.mp3"), "")
        val running = processor.queue(url("r2.mp3"), "")
        reportDownload(done, STATUS_SUCCESSFUL)
        DownloadManager.pauseAll(app)
        assertNull(systemDownloads().getRequest(running))
        assertEquals(listOf(done), DownloadManager.getDownloadQueue(app).map { it.id })
        DownloadManager.resumeAll(app)
        val queue = DownloadManager.getDownloadQueue(app)
        assertEquals(listOf(url("r1.mp3"), url("r2.mp3")), queue.map { it.url })
        assertEquals(url("r2.mp3"), shadowOf(systemDownloads().getRequest(queue[1].id)).uri.toString())
        DownloadManager.resumeAll(app)
        assertEquals(2, DownloadManager.getDownloadQueue(app).size)
    }

    @After fun clearDelegates() {
        DownloadManager.setDelegateStatus(null)
        DownloadManager.setDelegateProgress(null)
    }

    @Test fun progressReportsPercentDoneFailureAndUnknownIds() {
        val reported = mutableListOf<Pair<Int, Long>>()
        val failures = mutableListOf<Pair<String, Long>>()
        DownloadManager.setDelegateProgress(object : DownloadProgress {
            override fun downloadProgress(progress: Int, id: Long) { reported.add(progress to id) }
            override fun downloadException(exception: String, id: Long) { failures.add(exception to id) }
        })
        val processor = DownloadProcessor(app)
        val id = processor.queue(url("g1.mp3"), "")
        DownloadManager.getProgress(app, id)
        reportDownload(id, STATUS_RUNNING, 50, 200)
        DownloadManager.getProgress(app, id)
        reportDownload(id, STATUS_SUCCESSFUL, 200, 200)
        DownloadManager.getProgress(app, id)
        DownloadManager.getProgress(app, 999)
        assertEquals(listOf(0 to id, 25 to id, 100 to id, -1 to 999L), reported)
        reportDownload(id, STATUS_FAILED)
        DownloadManager.getProgress(app, id)
        assertEquals(id, failures.single().second)
        assertTrue(failures.single().first.startsWith("Download failed"))
    }
}
