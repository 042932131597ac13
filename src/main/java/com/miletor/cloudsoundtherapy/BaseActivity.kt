/*
 * Shared base for the app's screens: it forces light mode and a 1.0 font scale, sends the user to
 * login when the stored expiry has passed, and wraps navigation, link opening and permission
 * checks. The recording steps run in order: a subclass configures mediaRecorder, startRecording
 * begins capture, and startCountDown later ends it through stopRecording and opens UploadActivity.
 * The state flag ties those steps together, so stopRecording only stops a recorder that actually
 * started. getWavBytes adds a PCM WAV header to raw audio bytes using sampleRate.
 */
package com.miletor.cloudsoundtherapy

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.MediaController
import android.widget.Toast
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.miletor.cloudsoundtherapy.database.AppDatabase
import com.miletor.cloudsoundtherapy.enum_.ActivityEnum
import com.miletor.cloudsoundtherapy.enum_.RecordStateEnum
import com.miletor.cloudsoundtherapy.enum_.VoiceCodeType
import com.miletor.cloudsoundtherapy.extensions.getUser
import com.miletor.cloudsoundtherapy.extensions.isDateExpired
import com.miletor.cloudsoundtherapy.framworks.WavBuilder
import com.miletor.cloudsoundtherapy.services.StorageService

import java.io.File
import java.io.IOException

open class BaseActivity: AppCompatActivity(){
    /**
     * Kept so stopCountDown can cancel the pending finish, which also skips the upload navigation.
     */
    private var timer: CountDownTimer? = null
    lateinit var storageService: StorageService;
    var recordState = RecordStateEnum.NONE
    var output : String? = null
    /**
     * True only between a successful startRecording and stopRecording, so stopRecording never
     * stops an idle recorder.
     */
    var state: Boolean = false
    var mediaRecorder : MediaRecorder? = null
    var player : MediaPlayer? = null
    /**
     * A subclass must assign this before a countdown finishes, because onFinish reads it to pick
     * the upload type.
     */
    lateinit var activity: ActivityEnum
    /**
     * Written into the WAV header; at 16-bit mono, one second of audio is 44100 × 2 = 88200 bytes.
     */
    val sampleRate: Int = 44100
    val frameSize: Int = 320
    var isRecorded : Boolean = false
    /**
     * Sets light mode each time the delegate is requested, before the caller uses it.
     */
    override fun getDelegate(): AppCompatDelegate {
        val delegate = super.getDelegate()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        return delegate
    }
    override fun attachBaseContext(newBase: Context?) {
        // Ignore the system font scale
        val override = Configuration(newBase?.resources?.configuration)
        override.fontScale = 1.0f
        // The override is applied before super.attachBaseContext because it must be set before
        // resources are first read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) applyOverrideConfiguration(override)
        super.attachBaseContext(newBase)
    }
    /**
     * A missing user or expiry date makes the safe call yield null, and null counts the same as
     * true, so the database is cleared and login opens with TOKEN_EXPIRED set.
     */
    fun refreshToken(){
        val user = "".getUser(this);
        user?.expiryDate?.isDateExpired().let {
            if(it == null || it){
                AppDatabase.clear(this);
                val intent = Intent(this, LoginActivity::class.java)
                intent.putExtra("TOKEN_EXPIRED", true)
                this.startActivity(intent)
                this.finish()
            }
        }
    }
    /**
     * extras always goes under voice_code, even when empty; flags replace the intent's flags only
     * when isFlagged is true.
     */
    fun navigateTo(cls: Class<*>, flags: Int, isFlagged: Boolean = true, extras: String = "") {
        val intent = Intent(this, cls);
        intent.putExtra("voice_code", extras)
        if(isFlagged) intent.flags = flags
        startActivity(intent)
    }

    fun openUrl(url: String){
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }
    /**
     * Unlike requestStoragePermission, this reads storageService without the initialized check, so
     * a subclass must assign it first.
     */
    fun checkStoragePermission(): Boolean {
        return storageService.isGranted();
    }
    fun requestStoragePermission() {
        if(::storageService.isInitialized) storageService.ask();
    }
    fun checkRecordPermission(): Boolean{
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
    }
    fun requestRecordPermission(){
        // Subclasses get the answer in onRequestPermissionsResult under request code 444.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), 444)
    }
    fun createFolder() {
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/CST Downloads")
        // mkdir returns true only when it creates the folder; an existing folder gives false with
        // exists() true, so no toast is shown.
        if (file.mkdir()) {
            Toast.makeText(this,"CST Downloads directory created", Toast.LENGTH_SHORT).show();
        } else if (!file.exists()){
            Toast.makeText(this,"CST Downloads directory not created", Toast.LENGTH_SHORT).show();
        }
    }
    fun showOutOfSessionsPopup() {
        val view : View = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_out_of_sessions, null);
        val dialog = BottomSheetDialog(this);
        val buy = view.findViewById<Button>(R.id.ButtonBuy);
        val cancel = view.findViewById<Button>(R.id.ButtonCancel);
        dialog.setContentView(view);
        buy.setOnClickListener { openUrl("https://vendor.example/buy-sessions/"); dialog.dismiss(); }
        cancel.setOnClickListener {
           dialog.dismiss();
        }
        dialog.show();
    }
    /**
     * Expects mediaRecorder to be configured already; if prepare or start throws, the trace is
     * printed and state is not set, so stopRecording does nothing.
     */
    fun startRecording(button: Button) {
        try {
            mediaRecorder?.prepare()
            mediaRecorder?.start()
            state = true
            // Set to RECORDED only by stopRecording, so it marks a finished take.
            recordState = RecordStateEnum.NONE
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun stopRecording() {
        if (state) {
            mediaRecorder?.stop()
            // The recorder is released and dropped, so a new MediaRecorder must be created before
            // the next startRecording.
            mediaRecorder?.release()
            mediaRecorder = null
            state = false
            recordState = RecordStateEnum.RECORDED
        }
    }
    /**
     * milliSeconds sets the recording length; onTick is empty, so only onFinish acts. The snackbar
     * text follows voiceCodeType, while the upload type follows the activity field.
     */
    fun startCountDown(milliSeconds: Long, button: Button, voiceCodeType: VoiceCodeType) {
        timer = object: CountDownTimer(milliSeconds, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                stopRecording();
                state = false;
                val text = if(voiceCodeType == VoiceCodeType.VOWEL) "Vowel recording completed." else "Affirmation recording completed."
                Snackbar.make(button, text, Snackbar.LENGTH_LONG).setAction("OK", null).show();
                // After 500 ms UploadActivity opens with Vowel or Affirmation under voice_code;
                // passing false means FLAG_ACTIVITY_NEW_TASK is not applied.
                Handler(Looper.getMainLooper()).postDelayed({
                    val type = if(activity == ActivityEnum.Vowel) "Vowel" else "Affirmation"
                    navigateTo(UploadActivity::class.java, Intent.FLAG_ACTIVITY_NEW_TASK, false, type)
                }, 500)
            }
        }.start()
    }
    fun stopCountDown(){
        if(timer == null) return;
        timer?.cancel();
    }
    fun playPermissionsInstruction(videoView: VideoView){
        // Builds an android.resource URI from the package name and the numeric resource id of
        // raw/recording.
        val uri : Uri = Uri.parse("android.resource://" + this@BaseActivity.packageName + "/raw/" + R.raw.recording)
        videoView.setVideoURI(uri)
        videoView.setMediaController(MediaController(this))
        videoView.start()
    }
    /**
     * Adds a header for PCM (format 1), sampleRate Hz, 16-bit mono, with the 16-byte fmt chunk
     * that PCM uses, so the input must already be samples in that layout.
     */
    fun getWavBytes(bytes: ByteArray) : ByteArray {
        val wavBuilder = WavBuilder();
        val data = wavBuilder
            .setAudioFormat(1)
            .setSampleRate(sampleRate)
            .setBitsPerSample(16)
            .setNumChannels(1)
            .setSubChunk1Size(16)
            .build(bytes);
        Log.d("Wav Bytes Convertion", "Finished")
        return data
    }
}
