package com.miletor.cloudsoundtherapy.uiframeworks.swipe

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.miletor.cloudsoundtherapy.R
import kotlin.math.abs

/**
 * A row whose menus come in beside its content on a horizontal swipe. The child with
 * layout_gravity start (or left) is the left menu, the one with end (or right) the right menu, and
 * the child without horizontal gravity is the content. A swipe to the right slides the content over
 * and brings the left menu in, a swipe to the left brings the right menu in. Released past half a
 * menu's width the row settles open, otherwise closed. With autoClose (the default), a tap on an
 * open row closes it once the tap has been handled.
 */
open class SwipeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface Listener {
        fun onSwipeStateChanged(menuView: View, newState: Int)
    }

    companion object {
        /** Swipe flag: the left menu may open. */
        const val LEFT = 1
        /** Swipe flag: the right menu may open. */
        const val RIGHT = 2
        const val STATE_IDLE = 0
        const val STATE_DRAGGING = 1
        const val STATE_SETTLING = 2
    }

    var autoClose = true
    private var swipeFlags = LEFT or RIGHT
    private val listeners = ArrayList<Listener>()
    private var content: View? = null
    private var leftMenu: View? = null
    private var rightMenu: View? = null
    private var activeMenu: View? = null
    private var offset = 0
    private var startOffset = 0
    private var downX = 0f
    private var downY = 0f
    private var dragging = false
    private var swiped = false
    private var openAtDown = false
    private var animator: ValueAnimator? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    val isOpen: Boolean get() = offset != 0

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.SwipeLayout, 0, 0).apply {
            try {
                autoClose = getBoolean(R.styleable.SwipeLayout_autoClose, autoClose)
            } finally {
                recycle()
            }
        }
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    /** LEFT, RIGHT, both (3) or neither (0). */
    fun setSwipeFlags(flags: Int) {
        swipeFlags = flags
    }

    fun close(animate: Boolean = true) = settle(0, animate)

    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val gravity = (child.layoutParams as FrameLayout.LayoutParams).gravity
            val horizontal = Gravity.getAbsoluteGravity(gravity, layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK
            when {
                gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY && horizontal == Gravity.LEFT -> leftMenu = child
                gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY && horizontal == Gravity.RIGHT -> rightMenu = child
                else -> content = child
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The menus wait just outside the content's edges; the swipe translates all three together.
        val c = content ?: return
        leftMenu?.let { it.layout(c.left - it.measuredWidth, it.top, c.left, it.bottom) }
        rightMenu?.let { it.layout(c.right, it.top, c.right + it.measuredWidth, it.bottom) }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            openAtDown = isOpen
            swiped = false
        }
        val handled = super.dispatchTouchEvent(ev)
        if (ev.actionMasked == MotionEvent.ACTION_UP && autoClose && openAtDown && !swiped) close()
        return handled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = track(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val wasDragging = dragging
        if (track(ev)) {
            // Once a swipe begins, the row's own press ends without a click.
            if (!wasDragging) {
                val cancel = MotionEvent.obtain(ev)
                cancel.action = MotionEvent.ACTION_CANCEL
                super.onTouchEvent(cancel)
                cancel.recycle()
            }
            return true
        }
        super.onTouchEvent(ev)
        return true
    }

    /** Follows one gesture; true while it is a swipe. */
    private fun track(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                if (!dragging && swipeFlags != 0 && abs(dx) > touchSlop && abs(dx) > abs(ev.y - downY)) {
                    dragging = true
                    swiped = true
                    stopSettling()
                    // Measured from here, so the content does not jump by the slop.
                    startOffset = offset - dx.toInt()
                    parent?.requestDisallowInterceptTouchEvent(true)
                    report(STATE_DRAGGING)
                }
                if (dragging) moveTo(startOffset + dx.toInt())
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                val l = leftMenu?.width ?: 0
                val r = rightMenu?.width ?: 0
                settle(if (offset > l / 2) l else if (offset < -r / 2) -r else 0)
                return true
            }
        }
        return dragging
    }

    private fun moveTo(x: Int) {
        val max = if ((swipeFlags and LEFT) != 0) leftMenu?.width ?: 0 else 0
        val min = if ((swipeFlags and RIGHT) != 0) -(rightMenu?.width ?: 0) else 0
        offset = x.coerceIn(min, max)
        if (offset > 0) activeMenu = leftMenu else if (offset < 0) activeMenu = rightMenu
        listOf(content, leftMenu, rightMenu).forEach { it?.translationX = offset.toFloat() }
    }

    private fun settle(target: Int, animate: Boolean = true) {
        stopSettling()
        if (!animate || target == offset) {
            moveTo(target)
            report(STATE_IDLE)
            return
        }
        report(STATE_SETTLING)
        animator = ValueAnimator.ofInt(offset, target).apply {
            duration = 200
            addUpdateListener { moveTo(it.animatedValue as Int) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animator = null
                    report(STATE_IDLE)
                }
            })
            start()
        }
    }

    private fun stopSettling() {
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
    }

    private fun report(state: Int) {
        val menu = activeMenu ?: leftMenu ?: rightMenu ?: this
        listeners.toList().forEach { it.onSwipeStateChanged(menu, state) }
    }
}
