// The start (host only): runs the stand-in game server and the app's launcher activity under
// Robolectric, and prints what the home screen shows. README: mvn -B test -Dtest=StartApp
package stubs

import android.os.Looper
import android.widget.TextView
import app.MainActivity
import com.zm.gameproverb.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = GameServer()
        System.setProperty("kue.server", server.url)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        val deadline = System.currentTimeMillis() + 10_000
        while (text(R.id.tvCoinNumb).isEmpty() || text(R.id.tvCoin1).isEmpty()) {
            check(System.currentTimeMillis() < deadline) { "the home screen did not load from ${server.url}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        println("首页 (${server.url})：金币 ${text(R.id.tvCoinNumb)}；金币气泡 " +
            listOf(R.id.tvCoin1, R.id.tvCoin2, R.id.tvCoin3, R.id.tvCoin4).joinToString(" ") { text(it) })
        server.stop()
    }
}
