/*
 * Loads a remote image without blocking the main thread. The placeholder is set at once, the
 * download and decode run on the IO dispatcher, and the result is applied back on the main thread.
 */
package configs

import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URL

/**
 * Loads the image at [url] with rounded corners of [radius] px (a circle when negative); the
 * placeholder shows meanwhile, the error image when it can't be had.
 */
fun ImageView.load(url: String?, placeholder: Int?, error: Int?, radius: Float) {
    placeholder?.let { setImageResource(it) }
    GlobalScope.launch(Dispatchers.Main) {
        // Any failure, such as a null or malformed url, a network error or data that does not
        // decode, gives null and so shows the error image.
        val bitmap = withContext(Dispatchers.IO) { runCatching { URL(url).openStream().use(BitmapFactory::decodeStream) }.getOrNull() }
        if (bitmap == null) {
            error?.let { setImageResource(it) }
        } else {
            setImageDrawable(RoundedBitmapDrawableFactory.create(resources, bitmap).apply {
                if (radius < 0) isCircular = true else cornerRadius = radius
            })
        }
    }
}
