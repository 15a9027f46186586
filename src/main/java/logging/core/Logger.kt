/*
 * Wraps android.util.Log: tagged debug messages (null is logged as "null") and errors under the
 * tag Logger.
 */
package logging.core

import android.util.Log

object Logger {
    class Tagged(private val tag: String) {
        fun d(msg: String?) = Log.d(tag, msg.toString())
    }

    fun tag(tag: String) = Tagged(tag)

    fun error(e: Throwable) = Log.e("Logger", e.toString(), e)
}
