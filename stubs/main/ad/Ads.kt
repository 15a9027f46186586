// Stand-in for the ad SDK (not rebuilt): every request succeeds, and a "video" is a placeholder
// shown in the given container for two seconds, after which the reward is given.
package ad

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class AdInfo(val entrance: String, val success: Boolean)

object AdViewFactory {
    fun requestAd(entrance: String): LiveData<AdInfo>? = MutableLiveData(AdInfo(entrance, true))
}

class RewardVideo(private val container: ViewGroup) {
    fun onReward(reward: () -> Unit) {
        val video = TextView(container.context).apply {
            text = "视频广告"
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.BLACK)
        }
        container.addView(video, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        Handler(Looper.getMainLooper()).postDelayed({
            container.removeView(video)
            reward()
        }, 2000)
    }
}

object AdPoolFactory {
    fun loadAd(info: AdInfo, container: ViewGroup): RewardVideo? = RewardVideo(container)
}
