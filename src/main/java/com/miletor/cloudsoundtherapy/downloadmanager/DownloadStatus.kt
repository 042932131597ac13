package com.miletor.cloudsoundtherapy.downloadmanager

interface DownloadStatus {
    /**
     * DownloadProcessor only ever reports true here, and only for STATUS_SUCCESSFUL.
     */
    fun didFinishDownload(id: Long, status: Boolean)
}
