/*
 * Wraps the Play Core update-info task in a suspend function. Coroutine callers get AppUpdateInfo
 * only when an update is available and allowed as a flexible or immediate update. Every other
 * outcome surfaces as an exception: NoUpdateAvailableException when Play reports nothing usable,
 * or the task's own failure.
 */
package com.miletor.cloudsoundtherapy.repositories

import android.app.Application
import android.util.Log

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.Task

import com.miletor.cloudsoundtherapy.exceptions.NoUpdateAvailableException

import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

class AppUpdateRepository(application: Application) {

    private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(application)

    // Suspends until Play Store returns AppUpdateInfo
    suspend fun getAppUpdateInfo(): AppUpdateInfo = suspendCancellableCoroutine { continuation ->
        val task: Task<AppUpdateInfo> = appUpdateManager.appUpdateInfo

        // A task completes with either success or failure, so exactly one of these listeners
        // resumes the continuation.
        task.addOnSuccessListener { appUpdateInfo ->
            val isUpdateAvailable = appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            val isFlexibleSupported = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            val isImmediateSupported = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)

            Log.d("AppUpdate", "Update available: $isUpdateAvailable")
            Log.d("AppUpdate", "Update type allowed: ${isImmediateSupported || isFlexibleSupported}")
            // Example: if an update is available but neither type is allowed, the else branch runs
            // and throws. Any availability other than UPDATE_AVAILABLE throws the same way.
            if (isUpdateAvailable && (isImmediateSupported || isFlexibleSupported)) {
                // The cancellation handler is empty, so a cancelled caller simply drops the
                // result.
                continuation.resume(appUpdateInfo) { /* onCancellation */ }
            } else {
                continuation.resumeWithException(NoUpdateAvailableException())
            }
        }

        task.addOnFailureListener { exception ->
            continuation.resumeWithException(exception)
        }
    }
}
