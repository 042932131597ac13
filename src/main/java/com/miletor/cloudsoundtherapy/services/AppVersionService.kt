/*
 * Reads the installed package's version name and code from the package manager and returns them as
 * an AppVersion, with the code widened to Long.
 */
package com.miletor.cloudsoundtherapy.services

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build

class AppVersionService {
    fun getAppVersion(context: Context): AppVersion {
        val pInfo: PackageInfo =
            context.packageManager.getPackageInfo(context.packageName, 0)
        // longVersionCode is only present from API 28.
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            pInfo.longVersionCode
        else pInfo.versionCode.toLong()
        val versionName = pInfo.versionName

        return AppVersion(versionName, versionCode)
    }
}
