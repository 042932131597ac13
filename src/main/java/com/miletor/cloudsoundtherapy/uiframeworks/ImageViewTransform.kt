/*
 * An image view that swaps between a play icon and a stop icon behind 500 ms fades. fadeOut picks
 * an image from state when its fade ends and then hides the view. fadeIn picks the opposite image
 * when its fade starts, shows the view and flips state. Only fadeIn changes state. Starting from
 * STOP, the icon seen after each fadeIn alternates: stop, then play, then stop.
 */
package com.miletor.cloudsoundtherapy.uiframeworks

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import androidx.appcompat.widget.AppCompatImageView
import com.miletor.cloudsoundtherapy.R
import com.miletor.cloudsoundtherapy.enum_.PlayExampleEnum

open class ImageViewTransform @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0): AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Starts at STOP and is read by both listeners. Any other enum value skips the image change
     * and leaves state as it is.
     */
    var state: PlayExampleEnum = PlayExampleEnum.STOP
    fun fadeOut() {
        // Alpha goes from 1 to 0 and the accelerating curve makes the fade start slowly and finish
        // fast.
        val fadeOut = AlphaAnimation(1f, 0f).apply {
            interpolator = AccelerateInterpolator()
            duration = 500 // Fade out
        }
        // Passing false keeps each child's own interpolator instead of the set's.
        val animationSet = AnimationSet(false).apply {
            setAnimationListener(object: Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {

                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        if (state == PlayExampleEnum.STOP) {
                            setImageResource(R.drawable.ico_play_example)
                        } else if (state == PlayExampleEnum.PLAY) {
                            setImageResource(R.drawable.ico_stop)
                        }
                        // Without fillAfter the view would return to full opacity when the fade
                        // ends, so it is hidden explicitly.
                        visibility = INVISIBLE
                    }

                    override fun onAnimationRepeat(animation: Animation?) {

                    }
                })
            addAnimation(fadeOut)
                    }
        this.startAnimation(animationSet)
    }
    fun fadeIn() {
        val fadeIn = AlphaAnimation(0f, 1f).apply {
            interpolator = AccelerateInterpolator()
            duration = 500 // Fade In
        }
        val animationSet = AnimationSet(false).apply {
            setAnimationListener(object: Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    // These images are the reverse of fadeOut's for the same state. For example,
                    // with STOP the view shows ico_stop and state then becomes PLAY.
                    if (state == PlayExampleEnum.STOP) {
                        setImageResource(R.drawable.ico_stop)
                    } else if (state == PlayExampleEnum.PLAY) {
                        setImageResource(R.drawable.ico_play_example)
                    }
                    // Made visible at the start so that the fade up from alpha 0 can be seen.
                    visibility = VISIBLE

                    when (state) {
                        PlayExampleEnum.PLAY -> state = PlayExampleEnum.STOP
                        PlayExampleEnum.STOP -> state = PlayExampleEnum.PLAY
                        else -> {}
                    }
                }

                override fun onAnimationEnd(animation: Animation?) {

                }

                override fun onAnimationRepeat(animation: Animation?) {

                }
            })
            addAnimation(fadeIn)
        }
        this.startAnimation(animationSet)
    }

}
