/*
 * View shortcuts. dp values scale by the system display density: 10 dp at density 2.75 gives 27.5,
 * which getDp2px truncates to 27. The resource loadCircle decodes the bitmap and wraps it in a
 * circular drawable, while the URL one defers to configs.load.
 */
package com.zm.common.extensions

import android.content.res.Resources
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import configs.load

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun getDp2px(dp: Int): Int = dp.toFloat().dp2px.toInt()

val Float.dp2px: Float get() = this * Resources.getSystem().displayMetrics.density

fun ImageView.loadCircle(res: Int) = setImageDrawable(
    RoundedBitmapDrawableFactory.create(resources, BitmapFactory.decodeResource(resources, res)).apply { isCircular = true })

/** A negative radius makes the image a circle. */
fun ImageView.loadCircle(url: String) = load(url, null, null, -1f)
