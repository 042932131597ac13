/*
 * Wraps Android's system DownloadManager and keeps a separate list of pending downloads through
 * the app's DownloadManager object. queue() builds a request whose file goes to a "CST Downloads"
 * folder in the public Downloads directory. It refuses links already queued and files already
 * present or marked deleted, then enqueues the request and records a DownloadVoiceCode. After
 * startPeriodicCheck, a main-thread runnable polls each queued item every second, drops finished
 * ones and reports them to delegateStatus until stopPeriodicCheck. clean() does the same removal
 * once without callbacks, and isQueueEmpty reads the same list.
 */
package com.miletor.cloudsoundtherapy.downloadmanager

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.webkit.URLUtil
import com.miletor.cloudsoundtherapy.CloudSoundTherapy
import com.miletor.cloudsoundtherapy.extensions.isDeleted
import java.io.File
import java.lang.ref.WeakReference

class DownloadProcessor(context: Context) {

    /**
     * Held weakly so the processor does not keep the context alive; every method that uses get()
     * with !! needs the context still reachable.
     */
    private val weakReference = WeakReference(context)
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Runs on the main looper. Each queue item the system reports as STATUS_SUCCESSFUL or
     * STATUS_FAILED is removed from the queue and reported to delegateStatus, with true only for
     * STATUS_SUCCESSFUL.
     */
    private val periodicCheckRunnable = object : Runnable {
        override fun run() {
            for (item in DownloadManager.getDownloadQueue(weakReference.get()!!)) {
                val status = DownloadManager.getDownloadStatus(weakReference.get()!!, item.id)

                if (status == android.app.DownloadManager.STATUS_SUCCESSFUL
                    || status == android.app.DownloadManager.STATUS_FAILED
                ) {
                    DownloadManager.removeFromDownloadQueue(weakReference.get()!!, item)
                    DownloadManager.delegateStatus?.didFinishDownload(
                        item.id, status == android.app.DownloadManager.STATUS_SUCCESSFUL
                    )
                }
            }

            // Reposting itself after 1000 ms keeps the check running until stopPeriodicCheck
            // removes the pending post.
            handler.postDelayed(this, 1000L)
        }
    }

    fun startPeriodicCheck() {
        handler.post(periodicCheckRunnable)
    }

    fun stopPeriodicCheck() {
        handler.removeCallbacks(periodicCheckRunnable)
    }

    /**
     * Returns the system download id on success, -888 if the link is already queued, -999 if the
     * target file exists, and -111 if a DELETED- marker exists. It returns -1 if the context is
     * gone or the system DownloadManager is null.
     */
    fun queue(downloadLink: String, fileName: String): Long {
        var id = -1L

        weakReference.get()?.also { context ->
            val queriedFileName =
                URLUtil.guessFileName(downloadLink, null, null)
            val request = android.app.DownloadManager.Request(
                Uri.parse(downloadLink)
            )
            request.setTitle(queriedFileName)
            request.setDescription("Voice code sample")
            request.setNotificationVisibility(
                android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
            )
            // With an empty fileName, a link ending in "/a/b.mp3" gives "/b.mp3", since the
            // substring starts at the last slash itself.
            val newFilename = fileName.ifEmpty {
                downloadLink.substring(downloadLink.lastIndexOf("/"), downloadLink.length)
            }
            val destinationFile = File(
                Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .absolutePath + "/CST Downloads/" + newFilename
            )
            request.setDestinationUri(Uri.fromFile(destinationFile))
            val isQueued = DownloadManager.isQueued(context, downloadLink)
            if (isQueued) {
                return -888
            } else if (destinationFile.exists()) {
                return -999
            } else {
                if (destinationFile.isDeleted()) {
                    return -111
                } else {
                    DownloadManager.downloadManager?.also {
                        id = it.enqueue(request)
                        val newQueueItem = DownloadVoiceCode()
                        newQueueItem.id = id
                        newQueueItem.url = downloadLink
                        newQueueItem.title = queriedFileName
                        DownloadManager.addToDownloadQueue(context, newQueueItem)
                    }
                }
            }
        }

        // Reached only when no early sentinel return happened, whether or not a request was
        // actually enqueued.
        CloudSoundTherapy.instance.startDownloadCleaner()

        return id
    }

    /**
     * A single pass of the periodic check that removes finished items, successful or failed,
     * without notifying delegateStatus.
     */
    fun clean() {
        for (queueItem in DownloadManager.getDownloadQueue(weakReference.get()!!)) {
            val downloadStatus =
                DownloadManager.getDownloadStatus(weakReference.get()!!, queueItem.id)
            if (downloadStatus == android.app.DownloadManager.STATUS_SUCCESSFUL
                || downloadStatus == android.app.DownloadManager.STATUS_FAILED
            ) {
                DownloadManager.removeFromDownloadQueue(weakReference.get()!!, queueItem)
            }
        }
    }

    fun isQueueEmpty(): Boolean {
        return DownloadManager.getDownloadQueue(weakReference.get()!!).isEmpty()
    }

}
