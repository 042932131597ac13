/*
 * Base for swipe rows: onCreate gets a LayoutInflater from the parent's context for the subclass's
 * inflate, and bindFun binds that binding to a position.
 */
package com.miletor.cloudsoundtherapy.uiframeworks.swipe

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class SwipeBaseItem<T : ViewBinding> {

    fun onCreate(parent: ViewGroup): T {

        val inflater = LayoutInflater.from(parent.context)

        return inflate(inflater,parent)
    }

    abstract fun inflate(inflater: LayoutInflater, parent: ViewGroup): T

    abstract val bindFun: (T, Int) -> Unit

}
