/*
 * Callback for a finished audio recording, with an optional no-argument variant that implementers
 * may skip.
 */
package com.miletor.cloudsoundtherapy.protocols

interface AudioProtocol {
    fun didRecordingFinish(recordedBytes: ByteArray)
    fun didRecordingFinish() {}
}
