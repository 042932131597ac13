/*
 * Keeps playlist and playback state in LiveData and builds the playlist from the files in the "CST
 * Downloads" folder under public Downloads. The init block sets the play icon and index 0, then
 * calls refresh, so the playlist is filled as soon as the view model is created. analyze starts
 * UploadForegroundService and listens for local broadcasts, whose Analyze results reach
 * analyzeStatus through analyzeReceiver. sendEmail hands off to VoiceCodeService and posts the
 * result to isEmailSent on the main thread. onCleared releases the receiver.
 */
package com.miletor.cloudsoundtherapy.viewmodels

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.miletor.cloudsoundtherapy.BaseActivity
import com.miletor.cloudsoundtherapy.CloudSoundTherapy
import com.miletor.cloudsoundtherapy.R
import com.miletor.cloudsoundtherapy.models.Analyze
import com.miletor.cloudsoundtherapy.models.VoiceCode
import com.miletor.cloudsoundtherapy.services.UploadForegroundService
import com.miletor.cloudsoundtherapy.services.VoiceCodeService
import java.io.File

class PlaylistViewModel : BaseViewModel() {

    val playlist: MutableLiveData<List<VoiceCode>> by lazy {
        MutableLiveData<List<VoiceCode>>()
    }

    val currentPlayingVoiceCode: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    val selectedVoiceCode: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    val totalVoiceCodes: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    val analyzeStatus: MutableLiveData<Analyze> by lazy {
        MutableLiveData<Analyze>()
    }

    val playPauseImage: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    val isLoopOne: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val isLoopAll: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val isPaused: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /** This is to handle broadcast from the upload class */
    val analyzeReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // postValue hands the update to the main thread. If the intent lacks the "analyze"
            // extra, observers receive null.
            val analyze = intent.getParcelableExtra<Analyze>("analyze")
            analyzeStatus.postValue(analyze)
        }
    }

    val isEmailSent: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Setting value directly requires the main thread, so this view model must be created on it or
     * LiveData throws IllegalStateException.
     */
    init {
        playPauseImage.value = R.drawable.ico_play
        currentPlayingVoiceCode.value = 0
        refresh()
    }

    fun analyze(activity: BaseActivity, analyze: Analyze) {
        val intent = Intent(activity, UploadForegroundService::class.java)
        intent.putExtra("operation", "analyze")
        intent.putExtra("analyze", analyze)
        ContextCompat.startForegroundService(activity, intent)

        // Results come back as local broadcasts with action "analyze_response", handled by
        // analyzeReceiver, registered once however often analyze runs and released in onCleared.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(analyzeReceiver)
        LocalBroadcastManager.getInstance(activity).registerReceiver(analyzeReceiver, IntentFilter("analyze_response"))
    }

    /**
     * LocalBroadcastManager.getInstance resolves to the application context, so this reaches the
     * same manager that analyze registered with. If analyze never ran, unregistering finds nothing
     * and does nothing.
     */
    override fun onCleared() {
        LocalBroadcastManager.getInstance(CloudSoundTherapy.instance).unregisterReceiver(analyzeReceiver)
    }

    private fun didAnalyzeFinished(activity: BaseActivity, analyze: Analyze) {
        activity.runOnUiThread {
            analyzeStatus.value = analyze
        }
    }

    fun sendEmail(context: Context, filename: String) {
        val service = VoiceCodeService(context)
        service.sendEmail(filename, this::didSendEmail)
    }

    private fun didSendEmail(status: Boolean) {
        // The email callback's thread is not fixed, so the value is set through a main-looper
        // Handler to meet LiveData's main-thread rule.
        Handler(Looper.getMainLooper()).post {
            isEmailSent.value = status
        }
    }

    /**
     * Rebuilds the playlist, newest first. For example, "010125-080000" gets the key
     * "25010125-080000", which sorts before "120324-101500" with the key "24120324-101500". The
     * selection is reset to 0 and the total to the file count, while currentPlayingVoiceCode keeps
     * its value.
     */
    fun refresh() {
        val rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/CST Downloads"
        val voiceCodes = ArrayList<VoiceCode>()

        // listFiles returns null when the folder is missing or unreadable, which leaves an empty
        // playlist and a total of 0. Directories are not filtered out, so they become entries too.
        val files = File(rootPath).listFiles()
        files?.forEach {
            val voiceCode = VoiceCode()
            voiceCode.title = it.nameWithoutExtension
            voiceCode.file = it
            voiceCode.date = it.nameWithoutExtension
            voiceCodes.add(voiceCode)
        }

        // Names start MMddyy-HHmmss, so putting the year before the name sorts them by date.
        playlist.value = ArrayList((voiceCodes.sortedByDescending { it.title?.let { title -> title.drop(4).take(2) + title } }))
        selectedVoiceCode.value = 0
        totalVoiceCodes.value = voiceCodes.size
    }

    // The unused second parameter keeps this overload apart from parse(month)
    private fun parse(date: String, dummy: Int = 0): String {
        // The first 13 characters cover an "MMddyy-HHmmss" name, but only the first six are read
        // below.
        val datePart = date.take(13)

        // Names shorter than 6 characters give shorter or empty parts.
        // Example: "120324" gives day "03", month "12", year "24", so "Mar-12-2024".
        val day = datePart.drop(2).take(2)
        val month = datePart.take(2)
        val year = datePart.drop(4).take(2)

        return "${parse(day)}-$month-20$year"
    }

    /**
     * Maps exactly "01" to "12" to a short month name. Anything else, such as "1", "13" or an
     * empty string, gives "NA".
     */
    private fun parse(month: String): String {
        return when (month) {
            "01" -> { "Jan" }
            "02" -> { "Feb" }
            "03" -> { "Mar" }
            "04" -> { "Apr" }
            "05" -> { "May" }
            "06" -> { "June" }
            "07" -> { "July" }
            "08" -> { "Aug" }
            "09" -> { "Sep" }
            "10" -> { "Oct" }
            "11" -> { "Nov" }
            "12" -> { "Dec" }
            else -> { "NA" }
        }
    }
}
