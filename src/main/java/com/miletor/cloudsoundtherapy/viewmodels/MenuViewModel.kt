/*
 * Fetches the list of voice codes through VoiceCodeService. The callback then removes local voice
 * codes missing from that list, shows a syncing snackbar and queues a download for each code.
 */
package com.miletor.cloudsoundtherapy.viewmodels

import android.content.Context
import com.google.android.material.snackbar.Snackbar
import com.miletor.cloudsoundtherapy.BaseActivity
import com.miletor.cloudsoundtherapy.MenuActivity
import com.miletor.cloudsoundtherapy.downloadmanager.DownloadProcessor
import com.miletor.cloudsoundtherapy.services.CleanupService
import com.miletor.cloudsoundtherapy.services.VoiceCodeService

class MenuViewModel : BaseViewModel() {
    fun getVoiceCodes(activity: BaseActivity) {
        val service = VoiceCodeService(activity)
        service.getVoiceCodes(this::didGetVoiceCodes)
    }

    private fun didGetVoiceCodes(context: Context, voiceCodes: List<String>) {
        //removing unavailable voice codes
        CleanupService.removeUnAvailableVoiceCodes(context, voiceCodes)

        // The cast assumes the context passed back is a MenuActivity; any other context throws
        // ClassCastException here.
        val menuActivity = context as MenuActivity
        // The snackbar is posted with runOnUiThread so it is shown on the main thread, whatever
        // thread runs the callback.
        menuActivity.runOnUiThread {
            Snackbar.make(menuActivity.binding.contentMenu.VoiceCodesButton, "Syncing Voice Codes...", Snackbar.LENGTH_LONG)
                .setAction("Voice Codes", null).show()
        }

        for (voiceCode: String in voiceCodes) {
            // A new DownloadProcessor is made for each entry, and every entry is queued,
            // duplicates included.
            DownloadProcessor(context).queue(voiceCode, "")
        }
    }
}
