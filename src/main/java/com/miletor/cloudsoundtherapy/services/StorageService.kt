package com.miletor.cloudsoundtherapy.services

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.miletor.cloudsoundtherapy.protocols.StorageProtocol

/**
 * The launcher below casts the passed context to AppCompatActivity and registers during
 * construction. AndroidX allows registering only before the activity is started, so build this in
 * the activity's field initializers or onCreate.
 */
class StorageService(context: Context) {
    //  Allows the parent to set a delegate
    var delegate: StorageProtocol? = null
    //  The device context
    private var context: Context? = null
    //  The permission returned from the physical device
    private var permission = 0
    //  The permissions required by the application to read/write external storage
    private val permissionsStorage =
        arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

    //  Initialize with the context of the caller
    init {
        this.context = context
    }

    //  Launches the permission prompt
    public fun ask() {
        //  Invoke it
        requestPermissionLauncher.launch(permissionsStorage)
    }

    //  Registered during construction; logs the result of the permission request and hands it to
    //  the delegate (1 granted, 0 denied)
    private var requestPermissionLauncher: ActivityResultLauncher<Array<String>> =
        (context as AppCompatActivity).registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { map: Map<String, Boolean> ->
            logPermissionResults(map)
            permission = if (map.values.all { it }) 1 else 0
            delegate?.didUserChoosePermission(permission)
        }

    //  Convenience for logging permission results
    private fun logPermissionResults(map: Map<String, Boolean>) {
        // One entry per requested permission, keyed by permission name. Results are only logged,
        // so callers must call isGranted() again to act on them.
        for (x in map) {
            Log.e("DEBUG", x.key + " = " + x.value)
        }
    }

    //  Function used to check if Android has granted permission.
    fun isGranted(): Boolean {
        // Before API 23 storage permissions are granted at install time, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var granted = false

            val readExternalStoragePermission = ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )

            val writeExternalStoragePermission = ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )

            // Both read and write must be granted; either one missing returns false.
            if (readExternalStoragePermission == PackageManager.PERMISSION_GRANTED
                && writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED
            ) {
                granted = true
            }
            return granted
        } else {
            return true
        }
    }
}
