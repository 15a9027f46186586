/*
 * Base class for the Robolectric tests. Each test gets its own GameServer, whose url is put in the
 * kue.server system property before the test runs. Every activity opened through start is recorded
 * so tearDown can destroy it. Helpers advance the main looper in 50 ms steps, read the visible
 * text of a view tree, and click views by their label. Tests open screens with start, launch or
 * next, then use waitFor while both looper time and real time pass.
 */
package app

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.GameServer
import java.time.Duration

/** Runs the app under Robolectric against a fresh stand-in game server. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val server = GameServer()
    val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun pointAtServer() {
        System.setProperty("kue.server", server.url)
    }

    @After
    fun tearDown() {
        // Dialogs are dismissed first, then activities are destroyed and the server is stopped.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        controllers.forEach { it.destroy() }
        server.stop()
        // the app's LiveData objects outlive a test: deliver what they were posted before it ends
        Thread.sleep(100)
        idle()
    }

    /**
     * setup takes the activity through create, start and resume and makes it visible before it is
     * returned.
     */
    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { controllers += it }.setup().get()

    fun launch() = start(MainActivity::class.java)

    /** Starts the activity that the app asked for last. */
    @Suppress("UNCHECKED_CAST")
    fun next(): Activity {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Throws a NullPointerException if no activity was started or the intent has no component.
        return start(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /**
     * Runs the main-looper tasks that fall due within the next 50 ms of Robolectric's paused
     * clock.
     */
    fun idle() = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Lets the app run (network, animations, videos) until [done]. */
    fun waitFor(done: () -> Boolean) {
        // The 10-second limit is real time, not looper time; each round also moves the looper 50
        // ms and sleeps 5 ms so background threads can progress.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            idle()
            Thread.sleep(5)
        }
    }

    /** The texts shown in [view], joined by "|". */
    fun texts(view: View?): String = when {
        // Hidden views count as empty, so a group whose middle child of three is hidden yields
        // "a||c".
        view == null || !view.isShown -> ""
        view is ViewGroup -> (0 until view.childCount).joinToString("|") { texts(view.getChildAt(it)) }
        view is TextView -> view.text.toString()
        else -> ""
    }

    /**
     * Gives "" when no dialog was shown or the latest one is no longer showing, because
     * texts(null) is "".
     */
    fun dialogText() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView.let(::texts)

    /** Clicks the view under [root] that shows [label]. */
    fun click(root: View?, label: String) {
        fun find(view: View): View? = when {
            // The search is depth-first and the first visible match wins.
            view is TextView && view.text.toString() == label && view.isShown -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // Fails with a NullPointerException when root is null or no visible view shows the label.
        find(root!!)!!.performClick()
        idle()
    }

    fun clickInDialog(label: String) = click(ShadowDialog.getLatestDialog().window!!.decorView, label)
}
