/*
 * Application class that sets the static instance and light mode when it is constructed. At
 * startup it initializes DownloadManager, runs one download cleanup, starts a repeating cleaner
 * and registers the lifecycle tracker. The cleaner is a 30-minute CountDownTimer: on each
 * one-second tick it cleans the download queue, stops itself once the queue is empty and notifies
 * delegate. A non-null timer field keeps a second cleaner from starting.
 */
package com.miletor.cloudsoundtherapy

import android.app.Application
import android.os.CountDownTimer

import androidx.appcompat.app.AppCompatDelegate

import com.miletor.cloudsoundtherapy.downloadmanager.DownloadManager
import com.miletor.cloudsoundtherapy.downloadmanager.DownloadProcessor
import com.miletor.cloudsoundtherapy.downloadmanager.DownloadSync
import com.miletor.cloudsoundtherapy.offload.AppLifecycleTracker

class CloudSoundTherapy: Application() {
    var delegate: DownloadSync? = null
    internal var timer: CountDownTimer? = null
    private val appLifecycleTracker = AppLifecycleTracker.getInstance()
    companion object {lateinit var instance: CloudSoundTherapy}
    override fun onCreate() {
        super.onCreate()
        DownloadManager.init(this);
        DownloadProcessor( this).clean()
        startDownloadCleaner();
        registerActivityLifecycleCallbacks(appLifecycleTracker)
    }
    fun startDownloadCleaner() {
        if (timer != null) return;
        autoDownloadCleaner();
    }
    fun stopDownloadCleaner() {
        if (timer != null) { timer?.cancel();  }
        // cancel() skips onFinish, so the field is cleared here to let startDownloadCleaner run
        // again.
        timer = null;
    }
    private fun autoDownloadCleaner() {
        // 1000 × 60 × 30 = 1,800,000 ms, which allows at most about 1800 ticks.
        timer = object : CountDownTimer(1000 * 60 * 30.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val processor = DownloadProcessor(this@CloudSoundTherapy)
                processor.clean()
                if (processor.isQueueEmpty())  stopDownloadCleaner()
                delegate?.didFinishSync();
            }
            override fun onFinish() { timer = null; }
        }.start()
    }
    // One processor for both calls: stopPeriodicCheck removes only its own processor's runnable.
    private val periodicCheck by lazy { DownloadProcessor(this) }
    fun startPeriodicCheck() {
        periodicCheck.startPeriodicCheck();
    }
    fun stopPeriodicCheck() {
        periodicCheck.stopPeriodicCheck();
    }
    init {
       instance = this;
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }
}
