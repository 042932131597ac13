package com.miletor.cloudsoundtherapy.downloadmanager

/**
 * Failures are passed as a string, not a Throwable.
 */
interface DownloadProgress {
    /**
     * @param progress is the download progress
     * @param id is the download id
     */
    fun downloadProgress(progress: Int, id: Long)

    /**
     * @param exception is the exception as a string
     * @param id is the download id
     */
    fun downloadException(exception: String, id: Long)
}
