/*
 * Drives a pulsing-ring effect: each ring view grows from scale 1 to maxScale while fading from
 * alpha 1 to minAlpha, then plays back in reverse, over repeated passes. startAnimating builds
 * three ObjectAnimators per ring (scaleX, scaleY, alpha) that share one duration and one start
 * delay, starts them and shows the views. stopAnimating cancels whatever the three lists hold.
 * Scale, alpha and duration come from chained setters and must be set before starting.
 */
package com.miletor.cloudsoundtherapy.uiframeworks

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

/**
 * targets[i] is read for every i below numberOfPulseRings, so the list needs at least that many
 * views. numberOfPulseRings must also be at least 1, because it divides the duration and ring 0's
 * animator is read after the loop.
 */
class PulseRingAnimation(private val targets: List<View>, private val numberOfPulseRings: Int) {

    private var maxScale = 3.0f
    private var minAlpha = 0.0f
    private var animationDuration = 2000L
    private val scaleXAnimators = ArrayList<ObjectAnimator>()
    private val scaleYAnimators = ArrayList<ObjectAnimator>()
    private val alphaAnimators = ArrayList<ObjectAnimator>()

    /**
     * Each setter returns this for chaining and only changes the animators built by the next
     * startAnimating call.
     */
    fun setMaxScale(maxScale: Float): PulseRingAnimation {
        this.maxScale = maxScale
        return this
    }

    fun setMinAlpha(minAlpha: Float): PulseRingAnimation {
        this.minAlpha = minAlpha
        return this
    }

    fun setAnimationDuration(animationDuration: Long): PulseRingAnimation {
        this.animationDuration = animationDuration
        return this
    }

    fun startAnimating() {
        // A second start replaces the animators of the first.
        stopAnimating()
        scaleXAnimators.clear()
        scaleYAnimators.clear()
        alphaAnimators.clear()
        // Rings are staggered evenly across the configured duration
        val delay = animationDuration / numberOfPulseRings
        for (i in 0 until numberOfPulseRings) {
            val target = targets[i]
            val scaleXAnimator = ObjectAnimator.ofFloat(target, "scaleX", 1.0f, maxScale)
            // 19 repeats in REVERSE mode give 20 passes of animationDuration each, and the last
            // pass runs backwards, so every ring ends at scale 1 and alpha 1.
            scaleXAnimator.repeatCount = 19
            scaleXAnimator.repeatMode = ObjectAnimator.REVERSE
            scaleXAnimator.duration = animationDuration
            scaleXAnimator.startDelay = i * delay
            scaleXAnimators.add(scaleXAnimator)

            val scaleYAnimator = ObjectAnimator.ofFloat(target, "scaleY", 1.0f, maxScale)
            scaleYAnimator.repeatCount = 19
            scaleYAnimator.repeatMode = ObjectAnimator.REVERSE
            scaleYAnimator.duration = animationDuration
            scaleYAnimator.startDelay = i * delay
            scaleYAnimators.add(scaleYAnimator)

            val alphaAnimator = ObjectAnimator.ofFloat(target, "alpha", 1.0f, minAlpha)
            alphaAnimator.repeatCount = 19
            alphaAnimator.repeatMode = ObjectAnimator.REVERSE
            alphaAnimator.duration = animationDuration
            alphaAnimator.startDelay = i * delay
            alphaAnimators.add(alphaAnimator)
        }

        for (animator in scaleXAnimators) {
            animator.start()
        }
        for (animator in scaleYAnimators) {
            animator.start()
        }
        for (animator in alphaAnimators) {
            animator.start()
        }

        for (target in targets) {
            target.visibility = View.VISIBLE
        }
        // Only ring 0's scaleX animator is watched. Cancelling an Android animator also calls
        // onAnimationEnd, so stopAnimating hides every target too, including the stop at the start
        // of each new run.
        scaleXAnimators[0].addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                for (view in targets) {
                    view.visibility = View.INVISIBLE
                }
            }
        })
    }

    fun stopAnimating() {
        for (animator in scaleXAnimators) {
            animator.cancel()
        }
        for (animator in scaleYAnimators) {
            animator.cancel()
        }
        for (animator in alphaAnimators) {
            animator.cancel()
        }
    }


}
