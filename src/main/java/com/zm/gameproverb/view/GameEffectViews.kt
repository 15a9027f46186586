/*
 * Effect layers for the game screen: a door that fades out to reveal the question, a layer that
 * flies coin images between views, and a guide hint that can be hidden. The door and the coin
 * layer report the end of their animation through a listener set beforehand.
 */
package com.zm.gameproverb.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.zm.gameproverb.R

/** The door over the question: resetDoor() closes it, then it opens and the question shows. */
class GameOpenDoorView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    interface OpenDoorListener {
        fun onOpenStart()

        fun onOpenEnd() {}
    }

    private var listener: OpenDoorListener? = null

    fun setGameOpenDoorListen(listener: OpenDoorListener) {
        this.listener = listener
    }

    fun resetDoor() {
        // Cancelling first stops an earlier fade, and a cancelled fade's end action does not run,
        // so the reset door is not hidden by it.
        animate().cancel()
        alpha = 1f
        visibility = VISIBLE
        // The post runs onOpenStart and the 500 ms fade on a later main-thread pass, after the
        // caller has returned.
        post {
            listener?.onOpenStart()
            animate().alpha(0f).setDuration(500).withEndAction {
                visibility = GONE
                listener?.onOpenEnd()
            }
        }
    }
}

/** Lets coins fly from views to the target view. */
class GameMoveGoldView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var target: View? = null
    private var onAnimEnd: (() -> Unit)? = null

    fun setTargetView(view: View) {
        target = view
    }

    fun setOnAnimListen(listener: (() -> Unit)?) {
        onAnimEnd = listener
    }

    fun startMoveAnim(count: Int, vararg views: View) {
        // Window positions of this layer, the target and each source are subtracted, so the coins
        // are placed in this layer's own coordinates. With no target, the end point is the window
        // origin.
        val here = IntArray(2).also { getLocationInWindow(it) }
        val to = IntArray(2).also { target?.getLocationInWindow(it) }
        views.forEach { from ->
            val start = IntArray(2).also { from.getLocationInWindow(it) }
            repeat(count) { i ->
                val coin = ImageView(context).apply { setImageResource(R.drawable.ic_coin) }
                addView(coin, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
                coin.x = (start[0] - here[0]).toFloat()
                coin.y = (start[1] - here[1]).toFloat()
                coin.animate().x((to[0] - here[0]).toFloat()).y((to[1] - here[1]).toFloat())
                    .setStartDelay(i * 80L).setDuration(600).withEndAction {
                        removeView(coin)
                        if (childCount == 0) onAnimEnd?.invoke()
                    }
            }
        }
    }

    fun cancelAnim() {
        // Cancelled animations skip their end actions, so onAnimEnd is not called here.
        for (i in 0 until childCount) getChildAt(i).animate().cancel()
        removeAllViews()
    }
}

/** A guide hint over the game. */
class GameGuideTipsView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun hideTips() {
        visibility = GONE
    }

    fun release() = hideTips()
}
