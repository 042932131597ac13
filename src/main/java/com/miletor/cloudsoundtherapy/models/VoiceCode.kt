/*
 * Plain mutable holder for one voice code: url, title, a date rebuilt from the title and a compact
 * date, a local file, and pause and selection flags.
 */
package com.miletor.cloudsoundtherapy.models

import java.io.File

class VoiceCode {
    var url: String? = null
    var title: String? = null
    var date: String? = null
        set(value) {
            if (value.isNullOrEmpty()) {
                field = ""
                return
            }
            // Combines the first six characters of the value with the HHmm part of the title
            val splits = title?.split("-")
            // Title must be set before date; a null title or fewer than three dash parts leaves
            // the previous date in place.
            if (splits != null && splits.size >= 3) {
                val d = splits[1]
                if (d.length >= 4) {
                    val h = d.substring(0, 2)
                    val m = d.substring(2, 4)
                    val time = "$h:$m"
                    // Value needs six or more characters or substring throws.
                    val month = value.substring(0, 2)
                    val day = value.substring(2, 4)
                    val year = value.substring(4, 6)
                    // Example: title "a-1430-b", value "031524" gives "03-15-24 14:30".
                    field = "$month-$day-$year $time"
                }
            }
        }
    /**
     * Reading this before assignment throws.
     */
    lateinit var file: File
    @get:JvmName("getIsPaused")
    @set:JvmName("setIsPaused")
    var isPaused: Boolean = false
    @get:JvmName("getIsSelected")
    @set:JvmName("setIsSelected")
    var isSelected: Boolean? = false
}
