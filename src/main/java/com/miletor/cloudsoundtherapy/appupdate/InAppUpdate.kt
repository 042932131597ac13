/*
 * Runs Google Play in-app updates for one Activity. On construction it fetches update info and
 * picks the immediate or flexible flow from the update priority and how many days the installed
 * version is stale. Priority-0 updates go to the caller's callback along with a decision
 * continuation. The host Activity must forward onResume, onActivityResult and onDestroy.
 * currentType remembers the last flow started, so onResume knows whether to resume an immediate
 * flow or offer to install a downloaded flexible one. A finished download is noticed through
 * onStateUpdate or onResume; both show a bottom sheet whose "Install Now" button calls
 * completeUpdate.
 */
package com.miletor.cloudsoundtherapy.appupdate

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType.FLEXIBLE as FLEXIBLE_UPDATE
import com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE as IMMEDIATE_UPDATE
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
import com.google.android.play.core.install.model.UpdateAvailability.UPDATE_AVAILABLE
import com.miletor.cloudsoundtherapy.R

class InAppUpdate(
    private val parentActivity: Activity,
    private val onPriorityZero: (AppUpdateInfo,(AppUpdateInfo, Boolean) -> Unit,) -> Unit
) : InstallStateUpdatedListener {

    /**
     * onActivityResult compares against this value so it reacts only to results from this class's
     * update flows.
     */
    private val requestCode = 500 // You can define your own request code
    private val appUpdateManager = AppUpdateManagerFactory.create(parentActivity)
    /**
     * Starts as flexible, so before any flow has started onResume still looks for a downloaded
     * flexible update.
     */
    private var currentType = FLEXIBLE_UPDATE

    init {
        checkForUpdate {
            // When the caller approves, flexible is preferred over immediate if Play allows both
            // types.
            onPriorityZero(it) {
                    updateInfo,
                    shouldUpdate ->
                    if (shouldUpdate) {
                        if (updateInfo.isUpdateTypeAllowed(FLEXIBLE_UPDATE)) {
                            startUpdate(updateInfo, FLEXIBLE_UPDATE)
                        } else if (updateInfo.isUpdateTypeAllowed(IMMEDIATE_UPDATE)) {
                            startUpdate(updateInfo, IMMEDIATE_UPDATE)
                        }
                    }
            }
        }
        // Registered right after the async check is issued, so state changes from a flow started
        // by that check are delivered here.
        appUpdateManager.registerListener(this)
    }




    /**
     * The parameter shadows the constructor property, and only priority 0 reaches it. Priorities
     * outside 0..5 match no branch and nothing happens.
     */
    private fun checkForUpdate(onPriorityZero: (AppUpdateInfo) -> Unit) {
        appUpdateManager.appUpdateInfo.addOnSuccessListener { updateInfo ->
            if (updateInfo.updateAvailability() == UPDATE_AVAILABLE) {
                when (updateInfo.updatePriority()) {
                    5 -> startImmediateUpdateIfNeeded(updateInfo) // Priority 5 (highest) - immediate update
                    4 -> startPriority4UpdateIfNeeded(updateInfo)
                    3 -> startPriority3UpdateIfNeeded(updateInfo)
                    2 -> startPriority2UpdateIfNeeded(updateInfo)
                    1 -> startFlexibleUpdateIfNeeded(updateInfo)
                    0 -> onPriorityZero(updateInfo)
                }
            } else {
                // Update is not available
                Log.d("InAppUpdate", "UPDATE IS NOT AVAILABLE")
            }
        }
    }


    /**
     * Starts only if Play reports the immediate type as allowed; there is no fallback to flexible.
     */
    private fun startImmediateUpdateIfNeeded(updateInfo: AppUpdateInfo) {
        if (updateInfo.isUpdateTypeAllowed(IMMEDIATE_UPDATE)) {
            startUpdate(updateInfo, IMMEDIATE_UPDATE)
        }
    }

    /**
     * Staleness drives the choice: 6 days goes immediate, 4 days goes flexible, 2 days does
     * nothing. A null staleness skips the update.
     */
    private fun startPriority4UpdateIfNeeded(updateInfo: AppUpdateInfo) {
        updateInfo.clientVersionStalenessDays()?.let {
            if (it >= 5) {
                startImmediateUpdateIfNeeded(updateInfo)
            } else if (it >= 3) {
                startFlexibleUpdateIfNeeded(updateInfo)
            }
        }
    }

    /**
     * Same pattern with thresholds of 15 and 30 days, so 20 days of staleness gives a flexible
     * update.
     */
    private fun startPriority3UpdateIfNeeded(updateInfo: AppUpdateInfo) {
        updateInfo.clientVersionStalenessDays()?.let {
            if (it >= 30) {
                startImmediateUpdateIfNeeded(updateInfo)
            } else if (it >= 15) {
                startFlexibleUpdateIfNeeded(updateInfo)
            }
        }
    }

    /**
     * Thresholds are 30 and 90 days, so 45 days gives a flexible update and 100 days an immediate
     * one.
     */
    private fun startPriority2UpdateIfNeeded(updateInfo: AppUpdateInfo) {
        updateInfo.clientVersionStalenessDays()?.let {
            if (it >= 90) {
                startImmediateUpdateIfNeeded(updateInfo)
            } else if (it >= 30) {
                startFlexibleUpdateIfNeeded(updateInfo)
            }
        }
    }

    private fun startFlexibleUpdateIfNeeded(updateInfo: AppUpdateInfo) {
        if (updateInfo.isUpdateTypeAllowed(FLEXIBLE_UPDATE)) {
            startUpdate(updateInfo, FLEXIBLE_UPDATE)
        }
    }


    private fun startUpdate(updateInfo: AppUpdateInfo, type: Int) {
        appUpdateManager.startUpdateFlowForResult(
            updateInfo,
            type,
            parentActivity,
            requestCode
        )
        // Recorded after the flow is requested so the next onResume branches on the most recent
        // flow type.
        currentType = type
    }


    /**
     * The host Activity must call this from its own onResume; it fetches fresh info each time.
     */
    fun onResume() {
        appUpdateManager
            .appUpdateInfo
            .addOnSuccessListener { appUpdateInfo ->
                if (currentType == FLEXIBLE_UPDATE) {
                    handleFlexibleUpdateOnResume(appUpdateInfo)
                } else if (currentType == IMMEDIATE_UPDATE) {
                    handleImmediateUpdateOnResume(appUpdateInfo)
                }
            }
    }

    private fun handleFlexibleUpdateOnResume(appUpdateInfo: AppUpdateInfo) {
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            // Update has been downloaded for flexible update
            flexibleUpdateDownloadCompleted()
        }
    }

    private fun handleImmediateUpdateOnResume(appUpdateInfo: AppUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            // An immediate update is already in progress, resume it
            startUpdate(appUpdateInfo, IMMEDIATE_UPDATE)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK carrying this request code shows the failure message;
        // other request codes are ignored.
        if (requestCode == this.requestCode && resultCode != Activity.RESULT_OK) {
            // The user denied or cancelled the update
            showSnackbar("Update download failed!")
        } else if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            // The user accepted the update
            showSnackbar("Update download started.")

        }
    }



    private fun showSnackbar(message: String) {
        // Anchored to the Activity's root content view.
        Snackbar.make(
            parentActivity.findViewById(android.R.id.content),
            message,
            Snackbar.LENGTH_LONG
        ).show()
    }

    private fun flexibleUpdateDownloadCompleted() {
        // completeUpdate runs only on "Install Now". "Later" leaves the download in place, so the
        // sheet is offered again on the next resume while the status stays DOWNLOADED.
        installUpdate {
            if(it) {
                appUpdateManager.completeUpdate()
            }
        }
    }

    fun onDestroy() {
        // Pairs with the registration in init so install-state callbacks stop once the Activity is
        // gone.
        appUpdateManager.unregisterListener(this)
    }

    override fun onStateUpdate(state: InstallState) {
        // Called for each install state change while registered; only the DOWNLOADED status leads
        // to any action.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // Update has been downloaded and is ready for installation
            flexibleUpdateDownloadCompleted()
        }

    }


    /**
     * Reuses an existing bottom-sheet layout and overrides its title, description and button
     * texts. Each button reports its decision and then dismisses the sheet. Closing the sheet any
     * other way calls neither button, so the callback never runs.
     */
    private fun installUpdate(onUpdateDecision:(Boolean) -> Unit) {
        val bottomSheetLayoutId = R.layout.bottom_sheet_out_of_sessions
        val bottomSheetView = LayoutInflater.from(parentActivity)
            .inflate(bottomSheetLayoutId, null)
        //set texts!
        bottomSheetView.findViewById<TextView>(R.id.TextViewPopupTitle).also {
            it.text = "Update Ready!"
        }
        bottomSheetView.findViewById<TextView>(R.id.TextViewPopupDescription).also {
            it.text = "New features available."
        }

        val bottomSheetDialog = BottomSheetDialog(parentActivity)
        bottomSheetDialog.setContentView(bottomSheetView)

        //Setup Buttons

        bottomSheetView.findViewById<Button>(R.id.ButtonBuy).also {
            it.text = "Install Now"
            it.setOnClickListener { _ ->
                onUpdateDecision(true)
                bottomSheetDialog.dismiss()
            }
        }

        bottomSheetView.findViewById<Button>(R.id.ButtonCancel).also {
            it.text = "Later"
            it.setOnClickListener { _ ->
                onUpdateDecision(false)
                bottomSheetDialog.dismiss()
            }
        }

        bottomSheetDialog.show()

    }



}
