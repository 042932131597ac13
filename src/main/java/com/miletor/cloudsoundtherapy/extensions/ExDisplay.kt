/*
 * Converts between px and dp with the system display density, truncating toward zero.
 */
package com.miletor.cloudsoundtherapy.extensions

import android.content.res.Resources

fun Int.getDp(): Int {
    return (this / Resources.getSystem().displayMetrics.density).toInt()
}

fun Int.getPx(): Int {
    return (this * Resources.getSystem().displayMetrics.density).toInt()
}
