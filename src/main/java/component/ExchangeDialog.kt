/*
 * Dialog settings are plain fields read once in onCreateDialog, so they must be set before the
 * dialog is shown. setOnDoubleReward resets status to 1 and setType(0) clears the reward, so
 * whichever of these is called last decides whether "翻倍" appears.
 */
package component

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import events.RefreshEvent
import utils.NormalAdDialogUtils

/**
 * Shows the coins won. With a double reward set it offers "翻倍": a reward video, then the
 * double reward. Closing it asks the home screen to reload.
 */
class ExchangeDialog : DialogFragment() {
    private var coin = 0
    private var title: String? = null
    /**
     * Nothing is saved in the instance state, so when the system recreates the fragment every
     * field returns to its default.
     */
    private var status = 1
    private var onDoubleClick: () -> Unit = {}
    private var onDoubleReward: (() -> Unit)? = null

    /** Type 0 is the plain coin dialog, without the double offer. */
    fun setType(type: Int) {
        if (type == 0) {
            title = null
            onDoubleReward = null
        }
    }

    fun setCoin(coin: Int) {
        this.coin = coin
    }

    fun setTitle(title: String) {
        this.title = title
    }

    /** 1: the double offer can be taken; 0: it has been taken. */
    fun setStatus(status: Int) {
        this.status = status
    }

    fun setOnDoubleClick(listener: () -> Unit) {
        onDoubleClick = listener
    }

    fun setOnDoubleReward(listener: () -> Unit) {
        onDoubleReward = listener
        status = 1
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) = AlertDialog.Builder(requireContext())
        .setTitle(title ?: "恭喜获得")
        .setMessage("+$coin 金币")
        .setNegativeButton("关闭", null)
        .apply {
            val reward = onDoubleReward
            // Both conditions are needed: with status 0, or with no reward set, only the close
            // button shows.
            if (reward != null && status == 1) {
                setPositiveButton("翻倍") { _, _ ->
                    onDoubleClick()
                    // onDoubleClick runs before the video dialog, which is given the reward
                    // callback and this activity's content view.
                    val activity = requireActivity()
                    NormalAdDialogUtils.showAdDialog(activity, activity.findViewById(android.R.id.content), "in_fb_video", reward)
                }
            }
        }.create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including the one that follows a "翻倍" tap.
        RefreshEvent.post()
    }

    companion object {
        fun newInstance() = ExchangeDialog()
    }
}
