/*
 * Records 16-bit mono microphone audio at 44.1 kHz for 16 seconds, saves it as a WAV file and
 * hands the raw samples to a delegate. startRecording opens an AudioRecord and starts a background
 * thread that keeps reading into memory while isRecording is true. A CountDownTimer then calls
 * stopRecording, which clears the flag. The thread then fills in the WAV sizes, writes the file
 * and stores recordedBytes. When the timer finishes it also shows a snackbar on the view given to
 * useView and later passes recordedBytes to the delegate.
 */
package com.miletor.cloudsoundtherapy.services

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.core.app.ActivityCompat

import com.google.android.material.snackbar.Snackbar
import com.miletor.cloudsoundtherapy.enum_.ActivityEnum
import com.miletor.cloudsoundtherapy.enum_.RecordStateEnum
import com.miletor.cloudsoundtherapy.enum_.VoiceCodeType
import com.miletor.cloudsoundtherapy.protocols.AudioProtocol

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlin.concurrent.thread

class AudioService(private val context: Context, private val activity: ActivityEnum) {

    private var recorder: AudioRecord? = null
    private var recordingThread: Thread? = null
    /**
     * Set on the caller's thread and read by the recording loop; volatile so the loop sees the
     * stop.
     */
    @Volatile var isRecording = false
    /**
     * NONE while a take runs, RECORDED once stopRecording has released the recorder.
     */
    var recordState = RecordStateEnum.NONE

    private val recorderSampleRate = 44100

    private val recorderChannels = AudioFormat.CHANNEL_IN_MONO
    private val recorderAudioEncoding = AudioFormat.ENCODING_PCM_16BIT
    private val bitsPerSample: Short = 16
    private val channels: Short = 1
    /**
     * 44100 * 1 * 16 / 8 = 88200 bytes per second, the value written to the header's byte-rate
     * field.
     */
    private val byteRate = recorderSampleRate * channels * bitsPerSample / 8
    /**
     * Samples per read; at 2 bytes each, every loop pass appends 2048 bytes.
     */
    private var bufferElementsToRecord = 1024
    /**
     * The last take's PCM samples without the WAV header, stored by the recording thread.
     */
    @Volatile private var recordedBytes = ByteArray(0)

    var delegate: AudioProtocol? = null
    private var timer: CountDownTimer? = null
    private lateinit var view: View

    /**
     * Must be called before startRecording, which hands this lateinit view to the timer; reading
     * it earlier throws.
     */
    fun useView(view: View) {
        this.view = view
    }

    fun startRecording() {
        val recordedFilePath = getRecordingOutputPath()
        // Without the microphone permission nothing is opened or started and recordState keeps its
        // old value.
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            askPermission()
            return
        }

        // The buffer is the smallest size the platform reports for this rate, channel and
        // encoding.
        this.recorder = AudioRecord(
            MediaRecorder.AudioSource.MIC,
            this.recorderSampleRate,
            this.recorderChannels,
            this.recorderAudioEncoding,
            AudioRecord.getMinBufferSize(this.recorderSampleRate, this.recorderChannels, this.recorderAudioEncoding)
        )
        this.recorder?.startRecording()
        // Set before the thread starts so the loop in writeAudioToFile does not exit at once.
        this.isRecording = true
        this.recordState = RecordStateEnum.NONE

        this.recordingThread = thread(start = true) {
            writeAudioToFile(recordedFilePath)
        }
        // The timer ends the take after 16000 ms; the activity only picks which completion message
        // is shown.
        this.startCountDown(16000, this.view, if (this.activity == ActivityEnum.Vowel) VoiceCodeType.VOWEL else VoiceCodeType.AFFIRMATION)
    }

    /**
     * Does nothing when no recorder is open, so a repeat call has no effect. Clearing isRecording
     * lets the thread leave its loop and write the file.
     */
    fun stopRecording() {
        this.recorder?.let {
            this.isRecording = false
            it.stop()
            it.release()
            this.recordState = RecordStateEnum.RECORDED
            this.recordingThread = null
            this.recorder = null
        }
    }

    /**
     * Yields "<Downloads>/CST Downloads/cstrecordingvowel.wav" for Vowel, else
     * cstrecordingaffirmation.wav, so each take replaces the last one of the same kind.
     */
    private fun getRecordingOutputPath(): String {
        val filePath =
            "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath}/CST Downloads"
        return filePath +
                if (this.activity == ActivityEnum.Vowel) "/cstrecordingvowel.wav" else "/cstrecordingaffirmation.wav"
    }

    private fun startCountDown(milliSeconds: Long, view: View, ofType: VoiceCodeType) {
        timer = object : CountDownTimer(milliSeconds, 1000) {
            override fun onFinish() {
                stopRecording()

                val message =
                    if (ofType == VoiceCodeType.VOWEL) "Vowel recording completed." else "Affirmation recording completed."
                Snackbar.make(
                    view,
                    message,
                    Snackbar.LENGTH_LONG
                )
                    .setAction("OK", null).show()
                // The delegate gets the take on the main thread 500 ms after the stop and the
                // snackbar, by which time the recording thread has stored it.
                Handler(Looper.getMainLooper()).postDelayed({
                    this@AudioService.delegate?.didRecordingFinish(this@AudioService.recordedBytes)
                }, 500)
            }

            override fun onTick(millisUntilFinished: Long) {
            }

        }
        timer?.start()
    }

    /**
     * Cancelling keeps onFinish from running, so the timer then neither stops the take nor shows
     * the message nor calls the delegate.
     */
    fun stopCountDown() {
        if (timer == null) {
            return
        }
        timer?.cancel()
    }

    /**
     * Runs on the recording thread. The whole recording is buffered in memory and written in one
     * go after the loop ends; its folder is made if missing. If the file cannot be opened, nothing
     * is written to it, but the take still goes to the delegate.
     */
    private fun writeAudioToFile(path: String) {
        val sData = ShortArray(this.bufferElementsToRecord)
        var os: FileOutputStream? = null
        try {
            File(path).parentFile?.mkdirs()
            // Opening truncates any earlier file at this path before any sample is read.
            os = FileOutputStream(path)
        } catch (e: FileNotFoundException) {

            e.printStackTrace()
        }
        val allData = ArrayList<Byte>()
        // The 44 header bytes go first with zero sizes; updateHeader fills them once the length is
        // known.
        val headers = wavFileHeader()
        headers.forEach { allData.add(it) }

        while (isRecording) {
            this.recorder?.read(sData, 0, this.bufferElementsToRecord)
            try {
                val bData = short2byte(sData)
                bData.forEach { allData.add(it) }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Reached only after stopRecording clears the flag, so the sizes cover the whole take.
        updateHeader(allData)
        recordedBytes = allData.subList(44, allData.size).toByteArray()
        os?.let {
            try {
                // use closes the stream after the write, even if the write fails.
                it.use { stream -> stream.write(allData.toByteArray()) }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Little-endian 16-bit: sample 0x1234 becomes bytes 0x34, 0x12, and -2 becomes 0xFE, 0xFF.
     * Each input element is zeroed after it is copied.
     */
    private fun short2byte(sData: ShortArray): ByteArray {
        val arrSize = sData.size
        val bytes = ByteArray(arrSize * 2)
        for (i in 0 until arrSize) {
            val i2 = i * 2
            bytes[i2] = (sData[i].toInt() and 0xff).toByte()
            bytes[i2 + 1] = (sData[i].toInt() shr 8).toByte()
            sData[i] = 0
        }
        return bytes
    }

    /**
     * Builds a 44-byte PCM WAV header with little-endian fields; the RIFF size at bytes 4..7 and
     * data size at 40..43 stay zero until updateHeader.
     */
    private fun wavFileHeader(): ByteArray {
        val data = ByteArray(44)

        data[0] = 'R'.code.toByte() // RIFF/WAVE header
        data[1] = 'I'.code.toByte()
        data[2] = 'F'.code.toByte()
        data[3] = 'F'.code.toByte()
        data[4] = 0
        data[5] = 0
        data[6] = 0
        data[7] = 0
        data[8] = 'W'.code.toByte()
        data[9] = 'A'.code.toByte()
        data[10] = 'V'.code.toByte()
        data[11] = 'E'.code.toByte()
        data[12] = 'f'.code.toByte() // 'fmt ' chunk
        data[13] = 'm'.code.toByte()
        data[14] = 't'.code.toByte()
        data[15] = ' '.code.toByte()
        data[16] = 16 // 4 bytes: size of 'fmt ' chunk
        data[17] = 0
        data[18] = 0
        data[19] = 0
        data[20] = 1 // format = 1
        data[21] = 0
        data[22] = channels.toByte()
        data[23] = 0
        // 44100 is 0xAC44, stored as 0x44, 0xAC, 0x00, 0x00.
        data[24] = (recorderSampleRate and 0xff).toByte()
        data[25] = (recorderSampleRate shr 8 and 0xff).toByte()
        data[26] = (recorderSampleRate shr 16 and 0xff).toByte()
        data[27] = (recorderSampleRate shr 24 and 0xff).toByte()
        data[28] = (byteRate and 0xff).toByte()
        data[29] = (byteRate shr 8 and 0xff).toByte()
        data[30] = (byteRate shr 16 and 0xff).toByte()
        data[31] = (byteRate shr 24 and 0xff).toByte()
        data[32] = (channels * bitsPerSample / 8).toByte() // block align
        data[33] = 0
        data[34] = bitsPerSample.toByte() // bits per sample
        data[35] = 0
        data[36] = 'd'.code.toByte()
        data[37] = 'a'.code.toByte()
        data[38] = 't'.code.toByte()
        data[39] = 'a'.code.toByte()
        data[40] = 0
        data[41] = 0
        data[42] = 0
        data[43] = 0

        return data
    }

    /**
     * Example: a one-second take has 88200 data bytes, so size is 88244, the RIFF field gets 88236
     * and the data field 88200.
     */
    private fun updateHeader(data: ArrayList<Byte>) {
        val size = data.size
        val fileSizeMinusDescription = size - 44
        // Bytes 4..7 hold the count after the 8-byte "RIFF" and size fields.
        val riffChunkSize = size - 8
        data[4] = (riffChunkSize and 0xff).toByte()
        data[5] = (riffChunkSize shr 8 and 0xff).toByte()
        data[6] = (riffChunkSize shr 16 and 0xff).toByte()
        data[7] = (riffChunkSize shr 24 and 0xff).toByte()
        data[40] = (fileSizeMinusDescription and 0xff).toByte()
        data[41] = (fileSizeMinusDescription shr 8 and 0xff).toByte()
        data[42] = (fileSizeMinusDescription shr 16 and 0xff).toByte()
        data[43] = (fileSizeMinusDescription shr 24 and 0xff).toByte()
    }

    private fun askPermission() {
    }

}
