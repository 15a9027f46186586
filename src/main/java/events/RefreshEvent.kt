/*
 * A single-key event bus on "refresh_event": post() sends true, and observe() delivers it to
 * lifecycle-aware observers.
 */
package events

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus

/** Asks the home screen to reload, e.g. after a coin dialog closed. */
object RefreshEvent {
    private val bus get() = LiveEventBus.get("refresh_event", Boolean::class.java)

    fun observe(owner: LifecycleOwner, observer: Observer<Boolean>) = bus.observe(owner, observer)

    fun post() = bus.post(true)
}
