package com.miletor.cloudsoundtherapy.framworks

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import com.miletor.cloudsoundtherapy.enum_.RecordStateEnum
import com.miletor.cloudsoundtherapy.protocols.AudioProtocol
import java.io.ByteArrayOutputStream

/**
 * Records one take of 16-bit mono PCM from the microphone. A take lasts TAKE_MILLIS, as long as
 * the screens animate it, and its bytes go to the delegate on the main thread.
 */
class VoiceRecorder(private val context: Context) {
    private var delegate: AudioProtocol? = null
    private var audioRecord: AudioRecord? = null
    private var worker: Thread? = null
    private var frameBytes = 0
    private var takeBytes = 0
    @Volatile private var recording = false
    @Volatile private var recordState = RecordStateEnum.NONE

    fun setDelegate(delegate: AudioProtocol?) {
        this.delegate = delegate
    }

    fun isRecording(): Boolean = recording

    /**
     * NONE until a take has finished, then RECORDED.
     */
    fun getRecordState(): RecordStateEnum = recordState

    /**
     * Sets up the microphone for sampleRate, read frameSize samples at a time. The caller must hold
     * the record permission. Does nothing while a take runs.
     */
    @SuppressLint("MissingPermission")
    fun prepare(sampleRate: Int, frameSize: Int): VoiceRecorder {
        if (recording) return this
        audioRecord?.release()
        frameBytes = frameSize * 2
        takeBytes = (sampleRate.toLong() * 2 * TAKE_MILLIS / 1000).toInt()
        val minBuffer = AudioRecord.getMinBufferSize(
            sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT
        )
        audioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, maxOf(minBuffer, frameBytes * 4)
        )
        return this
    }

    /**
     * Starts a take on a worker thread. Without a prepared microphone, or while a take runs, it
     * does nothing.
     */
    fun start() {
        val record = audioRecord ?: return
        if (recording || record.state != AudioRecord.STATE_INITIALIZED) return
        recording = true
        record.startRecording()
        worker = Thread {
            val take = ByteArrayOutputStream(takeBytes)
            val frame = ByteArray(frameBytes)
            while (recording && take.size() < takeBytes) {
                val read = record.read(frame, 0, minOf(frame.size, takeBytes - take.size()))
                if (read < 0) break
                take.write(frame, 0, read)
            }
            record.stop()
            // A take cut short by release or a read error is not handed on.
            val finished = recording && take.size() >= takeBytes
            recording = false
            if (finished) Handler(context.mainLooper).post {
                recordState = RecordStateEnum.RECORDED
                delegate?.didRecordingFinish(take.toByteArray())
            }
        }.also { it.start() }
    }

    /**
     * Ends any take without handing it on and frees the microphone.
     */
    fun release() {
        recording = false
        worker?.join()
        worker = null
        audioRecord?.release()
        audioRecord = null
    }

    companion object {
        const val TAKE_MILLIS = 15000L
    }
}
