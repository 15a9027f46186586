/*
 * Hand-written view bindings: each class receives the inflated root, finds every child by id once
 * while its properties are initialized, and exposes them typed. The companion inflate inflates the
 * class's layout and wraps the result. Each declared property type must match the view class the
 * layout holds under that id.
 */
package com.zm.gameproverb.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.zm.gameproverb.R
import com.zm.gameproverb.view.GameMoveGoldView
import com.zm.gameproverb.view.GameOpenDoorView
import com.zm.gameproverb.view.GameProverbView
import com.zm.gameproverb.view.GameSingleView

/** View bindings of the layouts, written as the build tools would generate them. */
abstract class LayoutBinding(private val rootView: View) : ViewBinding {
    /**
     * Returns what inflate produced. With attach true, LayoutInflater.inflate returns the parent
     * instead of the layout's root, so getRoot and every lookup then use the parent.
     */
    override fun getRoot() = rootView

    /**
     * T comes from the declared property type at each use.
     */
    fun <T : View> view(id: Int): T = rootView.findViewById(id)
}

/**
 * The nullable inflater matches the parameter type of DialogSetup.bindingInflater, but a null one
 * throws NullPointerException at !!.
 */
private fun inflateLayout(inflater: LayoutInflater?, layout: Int, parent: ViewGroup?, attach: Boolean) =
    inflater!!.inflate(layout, parent, attach)

class FragmentGameproverbBinding(root: View) : LayoutBinding(root) {
    val clHomeAd: FrameLayout = view(R.id.clHomeAd)
    val tvCoin1: AppCompatTextView = view(R.id.tvCoin1)
    val tvCoin2: AppCompatTextView = view(R.id.tvCoin2)
    val tvCoin3: AppCompatTextView = view(R.id.tvCoin3)
    val tvCoin4: AppCompatTextView = view(R.id.tvCoin4)
    // ivMore is declared a TextView, so the layout must hold a TextView or subclass under this id.
    val ivMore: TextView = view(R.id.ivMore)
    val clickArea: View = view(R.id.clickArea)
    val tvCoinNumb: TextView = view(R.id.tvCoinNumb)

    companion object {
        // With the default null parent, the layout_ attributes of the layout's root have no parent
        // to resolve against, and attach false returns the layout's own root.
        fun inflate(inflater: LayoutInflater?, parent: ViewGroup? = null, attach: Boolean = false) =
            FragmentGameproverbBinding(inflateLayout(inflater, R.layout.fragment_gameproverb, parent, attach))
    }
}

class ActivityGameThreeBinding(root: View) : LayoutBinding(root) {
    val rlGameRootView: RelativeLayout = view(R.id.rlGameRootView)
    val tvTitle: TextView = view(R.id.tvTitle)
    val tvTitleSon: TextView = view(R.id.tvTitleSon)
    val ivBack: TextView = view(R.id.ivBack)
    val ivGameModeCoinGift: TextView = view(R.id.ivGameModeCoinGift)
    val gameOpenDoorView: GameOpenDoorView = view(R.id.gameOpenDoorView)
    val gameProverbView: GameProverbView = view(R.id.gameProverbView)
    val gameSingleView: GameSingleView = view(R.id.gameSingleView)
    /**
     * All four game views live in one layout; nothing here chooses which one shows.
     */
    val gameMoveGoldView: GameMoveGoldView = view(R.id.gameMoveGoldView)

    companion object {
        fun inflate(inflater: LayoutInflater?, parent: ViewGroup? = null, attach: Boolean = false) =
            ActivityGameThreeBinding(inflateLayout(inflater, R.layout.activity_game_three, parent, attach))
    }
}

class DialogGameBackBinding(root: View) : LayoutBinding(root) {
    val tvContent: TextView = view(R.id.tvContent)
    val tvConfirm: TextView = view(R.id.tvConfirm)
    val tvCancel: TextView = view(R.id.tvCancel)

    companion object {
        // The (LayoutInflater?, ViewGroup?) parameters match the function type
        // DialogSetup.bindingInflater returns, so a dialog setup can hand this inflate over.
        fun inflate(inflater: LayoutInflater?, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogGameBackBinding(inflateLayout(inflater, R.layout.dialog_game_back, parent, attach))
    }
}

class DialogGameRewardAdBinding(root: View) : LayoutBinding(root) {
    val tvTitle: TextView = view(R.id.tvTitle)
    val tvCoinNumb: TextView = view(R.id.tvCoinNumb)
    val ivClose: TextView = view(R.id.ivClose)
    val tvWatchVideo: TextView = view(R.id.tvWatchVideo)

    companion object {
        fun inflate(inflater: LayoutInflater?, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogGameRewardAdBinding(inflateLayout(inflater, R.layout.dialog_game_reward_ad, parent, attach))
    }
}

class ActivityGameSuccessBinding(root: View) : LayoutBinding(root) {
    val clGameInfo: FrameLayout = view(R.id.clGameInfo)
    val imgGoldBack: TextView = view(R.id.imgGoldBack)
    val imgViewClose: TextView = view(R.id.imgViewClose)
    val tvCoinNumb: TextView = view(R.id.tvCoinNumb)
    val tvTitle: TextView = view(R.id.tvTitle)
    val tvUnlock: TextView = view(R.id.tvUnlock)
    /**
     * pbStripeBg is a ProgressBar; imgGoldBack and imgViewClose above are TextViews despite their
     * names.
     */
    val pbStripeBg: ProgressBar = view(R.id.pbStripeBg)
    val tvLevelOne: TextView = view(R.id.tvLevelOne)
    val tvLevelTwo: TextView = view(R.id.tvLevelTwo)
    val tvResetLevel: TextView = view(R.id.tvResetLevel)

    companion object {
        fun inflate(inflater: LayoutInflater?, parent: ViewGroup? = null, attach: Boolean = false) =
            ActivityGameSuccessBinding(inflateLayout(inflater, R.layout.activity_game_success, parent, attach))
    }
}
