/*
 * Returns the animator after starting it, so a caller can cancel it; each 2000 ms cycle moves
 * translationY from 0 to -12 px and back.
 */
package anim

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

object AnimUtils {
    /** Lets the view float up and down for as long as it lives. */
    fun start(view: View) = ObjectAnimator.ofFloat(view, "translationY", 0f, -12f, 0f).apply {
        duration = 2000
        repeatCount = ValueAnimator.INFINITE
        start()
    }
}
