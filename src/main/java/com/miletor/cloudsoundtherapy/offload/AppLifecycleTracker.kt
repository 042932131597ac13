/*
 * Counts started activities to detect when the app moves between foreground and background, and at
 * each transition stores the current user's email in the shared user preferences. The tracker is a
 * lazily created singleton. It only does anything once registered as the application's activity
 * lifecycle callbacks, and only onActivityStarted and onActivityStopped have work to do.
 */
package com.miletor.cloudsoundtherapy.offload

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

import com.miletor.cloudsoundtherapy.extensions.getUser

class AppLifecycleTracker private constructor() : Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities between start and stop. Going from 0 to 1 marks the foreground, and
     * going from 1 to 0 marks the background.
     */
    private var activityReferences = 0
    private var isActivityChangingConfigurations = false

    companion object {
        @Volatile
        private var instance: AppLifecycleTracker? = null

        fun getInstance(): AppLifecycleTracker =
            instance ?: synchronized(this) {
                instance ?: AppLifecycleTracker().also { instance = it }
            }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        // When a rotation recreates an activity, the stop of the old instance set the flag to
        // true, so the restart that follows is not reported as a new foreground entry.
        if (++activityReferences == 1 && !isActivityChangingConfigurations) {
            // App has entered the foreground

            val user = "".getUser(activity)
            if (user != null) {
                SecurePreferences.getInstance(activity).putString("EMAIL", user.email)
            }

            Log.d("AppLifecycleTracker", "App has entered the foreground.")
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        // Recorded before the decrement, so a stop caused by recreation is not counted as leaving
        // the app.
        isActivityChangingConfigurations = activity.isChangingConfigurations

        if (--activityReferences == 0 && !isActivityChangingConfigurations) {
            // App has entered the background
            val user = "".getUser(activity)
            if (user != null) {
                SecurePreferences.getInstance(activity).putString("EMAIL", user.email)
            }
            Log.d("AppLifecycleTracker", "App has entered the background.")
        }
    }
}
