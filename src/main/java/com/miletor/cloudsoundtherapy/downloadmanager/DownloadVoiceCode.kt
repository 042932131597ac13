/*
 * Mutable record of download id, url and title, filled by DownloadProcessor.queue.
 */
package com.miletor.cloudsoundtherapy.downloadmanager

class DownloadVoiceCode {
    var id: Long = 0
    var url: String = ""
    var title: String = ""

    companion object {
        const val TYPE_FILE = "AUDIO"
    }
}
