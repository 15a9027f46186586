/*
 * Dialog queue gated by start(): put enqueues and tries to show, and showNext shows the top entry
 * only while started and nothing is showing. It then watches that dialog's lifecycle to free the
 * slot on ON_DESTROY. DialogPoolManager hands out one pool per name, kept for the life of the
 * process.
 */
package com.zm.common.util

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Shows its dialogs one at a time once started, the highest priority first; the next one shows when
 * the current one is dismissed.
 */
class DialogPool {
    class PriorityDialog(val dialog: DialogFragment, val tag: String, val fm: FragmentManager, val priority: Int)

    private val queue = mutableListOf<PriorityDialog>()
    private var showing: PriorityDialog? = null
    private var started = false

    fun put(dialog: PriorityDialog) {
        queue.add(dialog)
        showNext()
    }

    fun start() {
        started = true
        showNext()
    }

    private fun showNext() {
        if (!started || showing != null) return
        // maxByOrNull keeps the first of equal priorities, so priorities 1, 5, 5 show the first 5,
        // then the second 5, then 1.
        val next = queue.maxByOrNull { it.priority } ?: return
        queue.remove(next)
        showing = next
        next.dialog.show(next.fm, next.tag)
        next.dialog.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                showing = null
                // after the removal has finished, so that the same dialog can be shown again
                Handler(Looper.getMainLooper()).post { showNext() }
            }
        })
    }
}

object DialogPoolManager {
    private val pools = mutableMapOf<String, DialogPool>()

    /** The pool of that name, made on first use. */
    fun create(name: String) = pools.getOrPut(name) { DialogPool() }
}
