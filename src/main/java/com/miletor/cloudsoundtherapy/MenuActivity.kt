package com.miletor.cloudsoundtherapy

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.ui.AppBarConfiguration
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.miletor.cloudsoundtherapy.appupdate.InAppUpdate
import com.miletor.cloudsoundtherapy.databinding.ActivityMenuBinding
import com.miletor.cloudsoundtherapy.enum_.ActivityEnum
import com.miletor.cloudsoundtherapy.protocols.StorageProtocol
import com.miletor.cloudsoundtherapy.services.StorageService
import com.miletor.cloudsoundtherapy.viewmodels.MenuViewModel

/**
 * A [BaseActivity] class that lets user choose to play a therapy.
 *
 * @property viewModel A view model used to drive UI for [MenuActivity].
 * @property appBarConfiguration The configuration for the navigation app bar.
 * @property inAppUpdate Class that handles in-app updates (auto-updates).
 * @constructor Creates a [MenuActivity] instance.
 */
class MenuActivity : BaseActivity(), StorageProtocol {
    lateinit var binding: ActivityMenuBinding
    lateinit var viewModel: MenuViewModel
    private lateinit var inAppUpdate: InAppUpdate
    private var appBarConfiguration: AppBarConfiguration? = null

    /**
     * Default implementation for onCreate().
     *
     * @param savedInstanceState: Bundle?
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = ActivityEnum.Menu

        //------------------------------- Layout -------------------------------
        binding = ActivityMenuBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //------------------------------- Initialize view model -------------------------------
        viewModel = ViewModelProvider(this)[MenuViewModel::class.java]

        // When an update is found, the bottom sheet asks the user, and the choice goes back
        // through responseHandler together with the same appUpdateInfo.
        inAppUpdate = InAppUpdate(this, onPriorityZero = { appUpdateInfo, responseHandler ->
            promptUpdate(onUpdateDecision = { shouldUpdate ->
                responseHandler(appUpdateInfo, shouldUpdate)
            })
        })

        setSupportActionBar(binding.toolbar)

        //------------------------------- Action bar -------------------------------
        supportActionBar?.hide()

        //------------------------------- Button listeners -------------------------------
        binding.contentMenu.ThreeDotMenuView.setOnClickListener{
            navigateTo(HamburgerActivity::class.java, Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        binding.contentMenu.VowelCodeButton.setOnClickListener {
            navigateTo(VowelActivity::class.java, Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        binding.contentMenu.AffirmationCodeButton.setOnClickListener {
            navigateTo(AffirmationActivity::class.java, Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        binding.contentMenu.VoiceCodesButton.setOnClickListener {
            navigateTo(PlayerActivity::class.java, Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        //To create folders on local storage, if it doesn't exist, to store voice code files
        storageService = StorageService(this)
        // With this activity as delegate, storage permission results arrive in
        // didUserChoosePermission until onDestroy clears it.
        storageService.delegate = this

        // The folder and voice codes are loaded only with storage access; without it they wait for
        // the grant in didUserChoosePermission.
        if (checkStoragePermission()) {
            createFolder() // Create a folder to store the voice code files
            viewModel.getVoiceCodes(this)
        } else {
            requestStoragePermission()
        }
    }

    /**
     * Request permission to access device storage or not.
     *
     * @param requestCode: Int
     * @param permissions: Array<out String>
     * @param grantResults: IntArray
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            // Only this request code is handled; results for any other code are ignored.
            777 -> {
                //if the permission is granted, the two values of grantResults are equal to zero
                val hasReadPermission = grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED
                // Expects two results, one per requested permission, and both must be granted
                // before loading; an empty array from an interrupted request counts as denied.
                val hasWritePermission = grantResults.getOrNull(1) == PackageManager.PERMISSION_GRANTED

                if (hasReadPermission && hasWritePermission) {
                    createFolder() // Create a folder to store the voice code files
                    viewModel.getVoiceCodes(this)

                } else {
                    // On denial neither the folder nor the voice codes are loaded.
                    Log.d("onRequestPermission", "External Storage Permission denied")
                }
            }
        }
    }

    /**
     * Forwards activity results to the in-app update handler.
     *
     * @param requestCode The integer request code
     * @param resultCode the result code
     * @param intent: Intent?
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Every result is passed on, whatever its request code.
        inAppUpdate.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * Called after onStart().
     */
    override fun onResume() {
        super.onResume()

        inAppUpdate.onResume()
    }

    /**
     * Perform final cleanup before an activity is destroyed.
     */
    override fun onDestroy() {
        // Nullify the storage delegate before destroying
        storageService.delegate = null
        // Cleared before super.onDestroy so the storage service no longer holds or calls back into
        // this activity.
        super.onDestroy()

        inAppUpdate.onDestroy()
    }

    /**
     * Protocol stub to return permission prompt result form view controller.
     *
     * @param permissionGranted: Int
     */
    override fun didUserChoosePermission(permissionGranted: Int) {
        // Only the value 1 counts as granted; any other value is logged as denied.
        val permission = if (permissionGranted == 1)
            "Permission Granted"
        else
            "Permission Denied"
        Log.d("Menu Activity", permission)
        // A grant loads the folder and voice codes that waited for it.
        if (permissionGranted == 1) {
            createFolder()
            viewModel.getVoiceCodes(this)
        }
    }

    /**
     * Show prompt to user for making decision about update.
     *
     * @param onUpdateDecision: (Boolean) - > Unit
     */
    private fun promptUpdate(onUpdateDecision: (Boolean) -> Unit) {
        val view =
            LayoutInflater.from(this)
                .inflate(R.layout.bottom_sheet_out_of_sessions, null)
        // The out-of-sessions layout is reused, so its title, description and buttons are
        // relabelled for the update prompt.
        view.findViewById<TextView>(R.id.TextViewPopupTitle).text = "An update is available!"
        view.findViewById<TextView>(R.id.TextViewPopupDescription).text =
            "Get the latest version now."

        val dialog = BottomSheetDialog(this)
        dialog.setContentView(view)

        view.findViewById<Button>(R.id.ButtonBuy).apply {
            text = "Update Now"
            // The decision is reported before dismissing; closing the sheet by back or swipe taps
            // neither button, so onUpdateDecision is then never invoked.
            setOnClickListener {
                onUpdateDecision(true)
                dialog.dismiss()
            }
        }

        view.findViewById<Button>(R.id.ButtonCancel).apply {
            text = "Cancel"
            setOnClickListener {
                onUpdateDecision(false)
                dialog.dismiss()
            }
        }

        dialog.show()
    }
}
