/*
 * Declares one no-argument callback, didFinishSync, for implementers to receive.
 */
package com.miletor.cloudsoundtherapy.downloadmanager

interface DownloadSync {
    fun didFinishSync()
}
