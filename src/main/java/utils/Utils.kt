/*
 * Small helpers for playing a rewarded video for an ad entrance, resolving resource ids by name,
 * and playing the coin sound.
 */
package utils

import ad.AdPoolFactory
import ad.AdViewFactory
import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.zm.gameproverb.utils.AudioPlayManager

object NormalAdDialogUtils {
    /** Plays the reward video of [entrance] in [container]; [onReward] runs once it has been watched. */
    fun showAdDialog(activity: FragmentActivity, container: ViewGroup, entrance: String, onReward: () -> Unit) {
        // If requestAd returns null, nothing happens; the observer follows the activity's
        // lifecycle, and the video loads only for a non-null, successful AdInfo.
        AdViewFactory.requestAd(entrance)?.observe(activity) {
            if (it != null && it.success) {
                AdPoolFactory.loadAd(it, container)?.onReward(onReward)
            }
        }
    }
}

/** Resources looked up by name in the app's package. */
object ResUtils {
    fun getIdRes(context: Context?, name: String) = getRes(context, name, "id")

    fun getLayoutRes(context: Context?, name: String) = getRes(context, name, "layout")

    /**
     * A null context and an unknown name both give 0, which getIdentifier also returns when
     * nothing matches.
     */
    private fun getRes(context: Context?, name: String, type: String) =
        context?.resources?.getIdentifier(name, type, context.packageName) ?: 0
}

object RingUtils {
    /** The coin sound. */
    fun startRing() = AudioPlayManager.getInstance().playRewardSound()
}
