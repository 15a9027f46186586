/*
 * MyApplication assigns kue in onCreate; any read before that throws
 * UninitializedPropertyAccessException.
 */
package com.zm.common

import android.app.Application

/**
 * The app's core handle: the application context that the http layer, preferences and tools use.
 */
class Kue(val context: Application) {
    companion object {
        lateinit var kue: Kue
    }
}
