package com.miletor.cloudsoundtherapy.uiframeworks.swipe

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.miletor.cloudsoundtherapy.R

/**
 * Being private, this TAG does not clash with TAGs in other files.
 */
private const val TAG = "SwipeMenuRecyclerView"

/**
 * RecyclerView for rows whose root is a [SwipeLayout]. A touch outside an open row closes that
 * row, and unless enableTouchAlways is set it reaches no row. A row that leaves the screen is
 * closed, so a recycled row never comes back open.
 */
open class SwipeMenuRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    var enableTouchAlways = false

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.SwipeMenuRecyclerView, 0, 0).apply {
            try {
                enableTouchAlways = getBoolean(R.styleable.SwipeMenuRecyclerView_enableTouchAlways, enableTouchAlways)
            } finally {
                recycle()
            }
        }
        addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {}
            override fun onChildViewDetachedFromWindow(view: View) {
                (view as? SwipeLayout)?.close(false)
            }
        })
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        var closed = false
        if (e.actionMasked == MotionEvent.ACTION_DOWN) {
            val touched = findChildViewUnder(e.x, e.y)
            for (i in 0 until childCount) {
                val row = getChildAt(i) as? SwipeLayout ?: continue
                if (row !== touched && row.isOpen) {
                    row.close()
                    closed = true
                }
            }
        }
        return super.onInterceptTouchEvent(e) || (closed && !enableTouchAlways)
    }
}
