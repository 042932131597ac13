package com.miletor.cloudsoundtherapy.downloadmanager

interface DownloadStatus {
    /**
     * DownloadProcessor reports true for STATUS_SUCCESSFUL and false for STATUS_FAILED.
     */
    fun didFinishDownload(id: Long, status: Boolean)
}
