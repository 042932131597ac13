package com.miletor.cloudsoundtherapy.uiframeworks

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.miletor.cloudsoundtherapy.R

class RingView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var ringColor: Int = Color.BLACK
    private var ringWidth: Float = 2f

    private val paint: Paint

    private val rectF: RectF
    private var startAngle: Float = 0f
    private var sweepAngle: Float = 360f

    init {

        // Attributes missing from the layout keep the defaults of black and 2f.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.RingView,
            0,
            0
        ).apply {

            try {
                ringColor = getColor(R.styleable.RingView_ringColor, ringColor)
                ringWidth = getDimension(R.styleable.RingView_ringWidth, ringWidth)
            } finally {
                // The finally block makes sure the TypedArray is recycled even if reading a value
                // throws.
                recycle()
            }
        }

        // Color and stroke width set here are replaced by ringColor and ringWidth in onDraw, so
        // only the anti-alias flag and STROKE style carry over.
        paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#00C2CB")
            style = Paint.Style.STROKE
            strokeWidth = 10f

        }

        rectF = RectF()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val valueLeft = paddingStart.toFloat()
        val valueTop = paddingTop.toFloat()
        val valueRight = width.toFloat() - paddingEnd.toFloat()
        val valueBottom = height.toFloat() - paddingBottom.toFloat()


        val drawingRect = RectF(valueLeft, valueTop, valueRight, valueBottom)

        /*
        Note:

        The View may be shaped and sized such that the origin coordinates might not be where you expect.
        That's why you get the padding values from the View's getPaddingStart(), getPaddingTop(), and
        getPaddingBottom() methods, rather than doing the math yourself.
         */

        paint.apply {
            color = ringColor
            strokeWidth = ringWidth
        }



        // The stroke is centred on the oval's edge, so with ringWidth 10, 5px spill into the
        // padding. The oval is a circle only when the padded box is square.
        canvas.drawOval(drawingRect, paint)
    }
}
