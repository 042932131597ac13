/*
 * Shows a modal progress dialog on an activity and polls a download's progress. show builds an
 * AlertDialog from a layout on the UI thread. fetchProgress calls DownloadManager.getProgress
 * every 2 seconds for up to 10 minutes. updateProgress writes the percentage and closes everything
 * when the value leaves the 0 to 99 range. Because timer is lateinit, fetchProgress must run
 * before updateProgress reaches that range, or the cancel call throws.
 */
package com.miletor.cloudsoundtherapy.uiframeworks

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.miletor.cloudsoundtherapy.CloudSoundTherapy
import com.miletor.cloudsoundtherapy.R
import com.miletor.cloudsoundtherapy.downloadmanager.DownloadManager

class ProgressHud(private val activity: Activity) {

    private lateinit var alertDialog: AlertDialog
    internal lateinit var timer: CountDownTimer

    /**
     * The work is posted to the UI thread, so alertDialog may still be unset, and isShowing false,
     * right after a call from another thread.
     */
    fun show(layoutId: Int, message: String, subMessage: String, isCancelable: Boolean = false) {
        activity.runOnUiThread{
            val inflater: LayoutInflater = activity.layoutInflater
            val dialogView : View = inflater.inflate(layoutId, null)

            val textViewMessage = dialogView.findViewById<TextView>(R.id.TextViewMessageProgressHud)
            textViewMessage.text = message

            val textViewSubMessage = dialogView.findViewById<TextView>(R.id.textViewSubMessageProgressHud)
            textViewSubMessage.text = subMessage
            // INVISIBLE rather than GONE keeps the sub-message's space in the layout.
            textViewSubMessage.visibility = if (subMessage.isEmpty()) View.INVISIBLE else View.VISIBLE

            val dialogBuilder = AlertDialog.Builder(activity).apply {
                setView(dialogView)
                setCancelable(isCancelable)
            }
            alertDialog = dialogBuilder.create()
            alertDialog.show()
        }
    }
    fun updateProgress(progress: Int) {
        // Updates arriving before show or after dismissal are dropped.
        if (!this.isShowing()) {
            return
        }

        activity.runOnUiThread {
            val textViewSubMessage = alertDialog.findViewById<TextView>(R.id.textViewSubMessageProgressHud)
            textViewSubMessage.text = "${progress}% Completed"
            // For example, 100 shows "100% Completed" and closes the dialog. A value of -1 closes
            // it too, after showing "-1% Completed".
            if (progress >= 100 || progress < 0) {
                dismiss()
                timer.cancel()
                CloudSoundTherapy.instance.stopPeriodicCheck()            }
        }
    }

    fun dismiss() {
        activity.runOnUiThread {
            // The check lets dismiss run safely before any call to show.
            if (::alertDialog.isInitialized) alertDialog.dismiss()
        }
    }
    fun isShowing(): Boolean {
        return ::alertDialog.isInitialized && alertDialog.isShowing
    }
    fun fetchProgress(context: Context, downloadId: Long) {
        // 600000 ms total with a 2000 ms interval gives about 300 polls.
        timer = object : CountDownTimer(600000, 2000) {
            override fun onTick(millisUntilFinished: Long) {
                DownloadManager.getProgress(context, downloadId)
            }
            override fun onFinish() {
                timer.cancel()
            }
        }
        timer.start()
    }
}
