/*
 * Holds a shared progress LiveData for subclasses and switches the launcher icon by changing which
 * of three LoginActivity components is enabled. changeIcon maps an AppIconEnum value to one of
 * three private helpers. Each helper enables its own component and disables the other two, so
 * exactly one of the three is enabled after the helper returns. DONT_KILL_APP asks the package
 * manager to apply each change without stopping the running app process.
 */
package com.miletor.cloudsoundtherapy.viewmodels

import android.content.ComponentName
import android.content.pm.PackageManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.miletor.cloudsoundtherapy.BaseActivity
import com.miletor.cloudsoundtherapy.enum_.AppIconEnum

open class BaseViewModel : ViewModel() {
    /**
     * Created on first access; nothing in this class posts to it, so its values come from
     * subclasses or their callers.
     */
    val progress: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    fun changeIcon(activity: BaseActivity, appIconEnum: AppIconEnum) {
        // Any enum value other than these three falls through to the empty branch and leaves every
        // component's state unchanged.
        when (appIconEnum) {
            AppIconEnum.DEFAULT -> {
                enableDefaultAppIcon(activity)
            }

            AppIconEnum.ORANGE -> {
                enableOrangeAppIcon(activity)
            }

            AppIconEnum.DARK_BLUE -> {
                enableDarkBlueAppIcon(activity)
            }

            else -> {}
        }
    }

    private fun enableDefaultAppIcon(activity: BaseActivity) {
        val pm = activity.packageManager
        // The target is enabled first, so at no point during the switch are all three components
        // disabled.
        pm.setComponentEnabledSetting(
            ComponentName(activity, "com.miletor.cloudsoundtherapy.LoginActivity"),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
        // Both variants are disabled even if they are already off, so the result is the same from
        // any starting state.
        pm.setComponentEnabledSetting(
            ComponentName(activity, "com.miletor.cloudsoundtherapy.LoginActivityIconOrange"),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
        pm.setComponentEnabledSetting(
            ComponentName(activity, "com.miletor.cloudsoundtherapy.LoginActivityIconDarkBlue"),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
    }

    private fun enableOrangeAppIcon(activity: BaseActivity) {
        val pm = activity.packageManager
        // Same order as the default case: enable the orange component first, then disable the
        // other two.
        pm.setComponentEnabledSetting(
            ComponentName(activity, "com.miletor.cloudsoundtherapy.LoginActivityIconOrange"),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
        pm.setComponentEnabledSetting(
            ComponentName(activity, "com.miletor.cloudsoundtherapy.LoginActivity"),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
        pm.setComponentEnabledSetting(
            ComponentName(activity, "com.miletor.cloudsoundtherapy.LoginActivityIconDarkBlue"),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
    }

    private fun enableDarkBlueAppIcon(activity: BaseActivity) {
        val pm = activity.packageManager
        // Same order again: the dark blue component is enabled before LoginActivity and the orange
        // variant are disabled.
        pm.setComponentEnabledSetting(
            ComponentName(activity, "com.miletor.cloudsoundtherapy.LoginActivityIconDarkBlue"),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
        pm.setComponentEnabledSetting(
            ComponentName(activity, "com.miletor.cloudsoundtherapy.LoginActivity"),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
        pm.setComponentEnabledSetting(
            ComponentName(activity, "com.miletor.cloudsoundtherapy.LoginActivityIconOrange"),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
    }
}
