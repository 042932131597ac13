/*
 * Stand-in for EqualizerView of the miniequalizerlibrary, which no package registry serves. It
 * holds only what the take screens call: animateBars() sets three bars moving up and down, and
 * stopBars() stops them low.
 */
package es.claucookie.miniequalizerlibrary

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import kotlin.math.sin

class EqualizerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val bars = List(3) { View(context).apply { setBackgroundColor(Color.parseColor("#00C2CB")) } }
    private var animator: ValueAnimator? = null

    init {
        orientation = HORIZONTAL
        val gap = (2 * resources.displayMetrics.density).toInt()
        bars.forEach {
            addView(it, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f).apply {
                setMargins(gap, 0, gap, 0)
            })
        }
        rest()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The bars grow up from the bottom.
        bars.forEach { it.pivotY = it.height.toFloat() }
    }

    fun animateBars() {
        if (animator != null) return
        // One turn a second; bar i runs i + 1 waves a turn from its own phase, between a tenth and
        // the full height.
        animator = ValueAnimator.ofFloat(0f, (2 * Math.PI).toFloat()).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                val phase = animation.animatedValue as Float
                bars.forEachIndexed { i, bar -> bar.scaleY = 0.55f + 0.45f * sin(phase * (i + 1) + i * 2f) }
            }
            start()
        }
    }

    fun stopBars() {
        animator?.cancel()
        animator = null
        rest()
    }

    private fun rest() = bars.forEach { it.scaleY = 0.1f }
}
