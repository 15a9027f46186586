/*
 * isEmpty counts only null and empty text, collections and maps as empty, so 0 or an empty array
 * is not empty; toast posts to the main looper so any thread may call it.
 */
package com.zm.common.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.zm.common.Kue
import logging.core.Logger

object Utils {
    /** Null, an empty text, collection or map. */
    fun isEmpty(value: Any?): Boolean = when (value) {
        null -> true
        is CharSequence -> value.isEmpty()
        is Collection<*> -> value.isEmpty()
        is Map<*, *> -> value.isEmpty()
        else -> false
    }
}

/** Shows a toast from any thread. */
object ToastUtils {
    fun toast(msg: String?) {
        Handler(Looper.getMainLooper()).post { Toast.makeText(Kue.kue.context, msg, Toast.LENGTH_SHORT).show() }
    }
}

object LogUtils {
    fun tag(tag: String) = Logger.tag(tag)
}
