/*
 * Holds an app's version name and its numeric version code.
 */
package com.miletor.cloudsoundtherapy.services

data class AppVersion(
    val versionName: String,
    val versionCode: Long
)
