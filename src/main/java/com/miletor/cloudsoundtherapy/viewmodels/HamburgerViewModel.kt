package com.miletor.cloudsoundtherapy.viewmodels

import android.content.Context
import com.google.android.material.snackbar.Snackbar
import com.miletor.cloudsoundtherapy.BaseActivity
import com.miletor.cloudsoundtherapy.HamburgerActivity
import com.miletor.cloudsoundtherapy.downloadmanager.DownloadProcessor
import com.miletor.cloudsoundtherapy.services.CleanupService
import com.miletor.cloudsoundtherapy.services.VoiceCodeService

class HamburgerViewModel : BaseViewModel() {

    fun getVoiceCodes(activity: BaseActivity) {
        VoiceCodeService(activity).getVoiceCodes { context, voiceCodes ->
            didGetVoiceCodes(context, voiceCodes)
        }
    }

    /**
     * The context must be a HamburgerActivity, because the cast is needed to reach its binding for
     * the snackbar.
     */
    private fun didGetVoiceCodes(context: Context, voiceCodes: List<String>) {
        // Local voice codes missing from voiceCodes are removed before the returned codes are queued
        // for download.
        CleanupService.removeUnAvailableVoiceCodes(context, voiceCodes)
        (context as HamburgerActivity).runOnUiThread {
            Snackbar.make(
                context.binding.contentHamburger.DeletedButton,
                "Syncing Voice Codes...",
                Snackbar.LENGTH_LONG
            )
                .setAction("Voice Codes", null).show()
        }
        // One download is queued per code in voiceCodes; an empty list queues nothing.
        voiceCodes.forEach {
            DownloadProcessor(context).queue(it, "")
        }
    }
}
