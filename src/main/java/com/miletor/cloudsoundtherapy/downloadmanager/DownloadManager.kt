package com.miletor.cloudsoundtherapy.downloadmanager

import android.content.Context
import android.database.Cursor
import com.miletor.cloudsoundtherapy.extensions.getList
import com.miletor.cloudsoundtherapy.extensions.putList
import android.app.DownloadManager as SystemDownloadManager

/**
 * Wraps the system download service and keeps the app's own queue of started downloads, persisted
 * as JSON in the "download_manager" preferences so it outlives the process.
 */
object DownloadManager {
    private const val PREFS_NAME = "download_manager"
    private const val QUEUE = "DOWNLOAD_QUEUE"
    private const val PAUSED = "PAUSED_DOWNLOAD_QUEUE"

    var downloadManager: SystemDownloadManager? = null
        private set
    private var progressDelegate: DownloadProgress? = null
    private var statusDelegate: DownloadStatus? = null
    val delegateStatus: DownloadStatus?
        get() = statusDelegate

    fun init(context: Context) {
        downloadManager =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as SystemDownloadManager
    }

    fun setDelegateProgress(delegate: DownloadProgress?) {
        progressDelegate = delegate
    }

    fun setDelegateStatus(delegate: DownloadStatus?) {
        statusDelegate = delegate
    }

    private fun prefs(context: Context) =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private fun manager(context: Context): SystemDownloadManager =
        downloadManager ?: run { init(context); downloadManager!! }

    fun getDownloadQueue(context: Context): List<DownloadVoiceCode> =
        prefs(context).getList(QUEUE)

    fun addToDownloadQueue(context: Context, item: DownloadVoiceCode) {
        prefs(context).putList(QUEUE, getDownloadQueue(context) + item)
    }

    fun removeFromDownloadQueue(context: Context, item: DownloadVoiceCode) {
        prefs(context).putList(QUEUE, getDownloadQueue(context).filter { it.id != item.id })
    }

    fun isQueued(context: Context, url: String): Boolean =
        getDownloadQueue(context).any { it.url == url }

    // Runs read on the system's row for id; null when the system does not know the id.
    private fun <T> query(context: Context, id: Long, read: (Cursor) -> T): T? {
        val query = SystemDownloadManager.Query().setFilterById(id)
        return manager(context).query(query)?.use { if (it.moveToFirst()) read(it) else null }
    }

    private fun Cursor.int(column: String): Int = getInt(getColumnIndexOrThrow(column))

    private fun Cursor.long(column: String): Long = getLong(getColumnIndexOrThrow(column))

    /**
     * One of the system's STATUS_ values, or -1 when the system does not know the id.
     */
    fun getDownloadStatus(context: Context, id: Long): Int =
        query(context, id) { it.int(SystemDownloadManager.COLUMN_STATUS) } ?: -1

    /**
     * Reports the percent to the progress delegate: 100 once done, 0 while the size is unknown, -1
     * for an id the system does not know (such as a refused queue call), which ends ProgressHud's
     * run. A failed download goes to downloadException.
     */
    fun getProgress(context: Context, id: Long) {
        val delegate = progressDelegate ?: return
        val found = query(context, id) {
            when (it.int(SystemDownloadManager.COLUMN_STATUS)) {
                SystemDownloadManager.STATUS_SUCCESSFUL -> delegate.downloadProgress(100, id)
                SystemDownloadManager.STATUS_FAILED -> delegate.downloadException(
                    "Download failed, reason ${it.int(SystemDownloadManager.COLUMN_REASON)}", id
                )
                else -> {
                    val total = it.long(SystemDownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                    val soFar = it.long(SystemDownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                    delegate.downloadProgress(if (total > 0) (soFar * 100 / total).toInt() else 0, id)
                }
            }
        }
        if (found == null) delegate.downloadProgress(-1, id)
    }

    /**
     * The system cannot pause a download, so every unfinished one is removed and set aside for
     * resumeAll, which starts it again from the beginning.
     */
    fun pauseAll(context: Context) {
        val paused = prefs(context).getList<DownloadVoiceCode>(PAUSED).toMutableList()
        getDownloadQueue(context).forEach {
            if (getDownloadStatus(context, it.id) != SystemDownloadManager.STATUS_SUCCESSFUL) {
                manager(context).remove(it.id)
                removeFromDownloadQueue(context, it)
                paused.add(it)
            }
        }
        prefs(context).putList(PAUSED, paused)
    }

    /**
     * Enqueues again the downloads that pauseAll set aside; a link queued meanwhile is skipped.
     */
    fun resumeAll(context: Context) {
        val paused = prefs(context).getList<DownloadVoiceCode>(PAUSED)
        prefs(context).putList(PAUSED, emptyList<DownloadVoiceCode>())
        paused.forEach { DownloadProcessor(context).queue(it.url, "") }
    }
}
