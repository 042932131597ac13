package com.miletor.cloudsoundtherapy.uiframeworks

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The three-dot menu button in the screens' headers. It draws three dots stacked down its middle,
 * dimmed while pressed; each screen sets its own click listener on it.
 */
class ThreeDotMenu(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#00C2CB")
    }

    init {
        isClickable = true
        isFocusable = true
        if (contentDescription == null) contentDescription = "Menu"
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // wrap_content gets a 24 dp square.
        val size = (24 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = width - paddingLeft - paddingRight
        val h = height - paddingTop - paddingBottom
        // The dots sit at a quarter, half and three quarters of the height, each with a radius of a
        // tenth of the shorter side.
        val radius = minOf(w, h) / 10f
        paint.alpha = if (isPressed) 128 else 255
        for (i in 1..3) {
            canvas.drawCircle(paddingLeft + w / 2f, paddingTop + h * i / 4f, radius, paint)
        }
    }
}
