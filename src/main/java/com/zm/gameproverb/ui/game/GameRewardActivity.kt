/*
 * Shows the stage-cleared screen, with stage and the CheckAnswer result arriving through ARouter
 * injection. initView fills progress text toward the next multiple of five and opens either a
 * plain coin reward dialog or a lucky-coin offer behind a video ad. Accepting the offer calls
 * GameRewardViewModel.receiveLuckyReward, and its luckyCoinLiveData is observed here to refresh
 * the balance and show the reward dialog for that amount. The coin balance text follows
 * CoinInfoLiveData, which getData refreshes once.
 */
package com.zm.gameproverb.ui.game

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.module.common.dialog.DialogSetup
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.extensions.getDp2px
import com.zm.common.router.KueRouter
import com.zm.gameproverb.base.BaseVbFastDialogFragment
import com.zm.gameproverb.base.BaseVmDbActivity
import com.zm.gameproverb.data.CheckAnswer
import com.zm.gameproverb.databinding.ActivityGameSuccessBinding
import com.zm.gameproverb.databinding.DialogGameRewardAdBinding
import com.zm.gameproverb.dialog.GameRewardDialog
import com.zm.gameproverb.utils.AudioPlayManager
import data.CoinInfo
import livedata.CoinInfoLiveData
import utils.NormalAdDialogUtils

@Route(path = "/module_game/reward")
class GameRewardActivity : BaseVmDbActivity<GameRewardViewModel, ActivityGameSuccessBinding>() {

    @Autowired
    @JvmField
    var stage: Int = 1

    @Autowired
    lateinit var checkAnswer: CheckAnswer

    /**
     * The measured visible rect is replaced, so the result is always a 31dp square whose top-left
     * corner sits at 65dp, 16dp. If the binding is null, an empty Rect is returned. This rect is
     * the target passed to showWithTarget.
     */
    private fun getTargetRect(): Rect {
        val rect = Rect()
        mViewBinding?.apply {
            tvCoinNumb.getGlobalVisibleRect(rect)
            val left = getDp2px(65)
            val top = getDp2px(16)
            val size = getDp2px(31)
            rect.set(
                left,
                top,
                left + size,
                size + top
            )
        }

        return rect
    }

    override fun initView() {
        mViewBinding?.apply {
            tvTitle.text = "恭喜通过第${stage}关"

            // Stages run in groups of five. For stage 7 this reads 3 more stages, the milestones
            // are 10 and 15, and the progress bar is 20 + 2*5 = 30. For stage 10, stage%5 is 0, so
            // it reads 5, the milestones are 15 and 20, and the progress is 20.
            tvUnlock.text = "还差${5-stage%5}关解锁幸运红包"

            tvLevelOne.text = "第${(stage / 5 + 1) * 5}关"
            tvLevelTwo.text = "第${(stage / 5 + 2) * 5}关"

            pbStripeBg.progress = 20 + stage % 5 * 5

            // With no lucky coin, the base coin is shown at once. Otherwise only the lucky offer
            // dialog opens, and closing it dismisses without requesting the lucky coin.
            if (checkAnswer.lucky_coin == 0) {
                showRewardDialog(checkAnswer.coin)
            } else {
                BaseVbFastDialogFragment<DialogGameRewardAdBinding>().build(this@GameRewardActivity, object : DialogSetup<DialogGameRewardAdBinding> {

                    override fun bindingInflater(): (inflater: LayoutInflater?, container: ViewGroup?) -> DialogGameRewardAdBinding {
                        return DialogGameRewardAdBinding::inflate
                    }

                    override fun initView(dialog: BaseVbFastDialogFragment<DialogGameRewardAdBinding>) {
                        dialog.mViewBinding.tvCoinNumb.text = "+${checkAnswer.lucky_coin}"
                        dialog.mViewBinding.ivClose.setOnClickListener {
                            dialog.dismissAllowingStateLoss()
                        }

                        dialog.mViewBinding.tvWatchVideo.setOnClickListener {
                            dialog.dismissAllowingStateLoss()

                            // The lambda asks the view model for the lucky reward, and its result
                            // comes back through luckyCoinLiveData in createObserver.
                            NormalAdDialogUtils.showAdDialog(
                                this@GameRewardActivity,
                                mViewBinding.clGameInfo,
                                "in_sqhb_video",
                                {
                                mViewModel.receiveLuckyReward()
                            })
                        }
                    }

                }).show()
            }
        }


    }

    private fun showRewardDialog(coin: Int) {
        // setCoin runs before initLayout and initListeners, and the dialog is shown against the
        // rect from getTargetRect.
        GameRewardDialog(this).apply {
            setCoin(coin)
            initLayout()
            initListeners()
            showWithTarget(getTargetRect())
        }

        AudioPlayManager.getInstance().playRewardSound()
    }

    override fun initClicks() {
        mViewBinding?.apply {
            imgGoldBack.setOnClickListener {
                finish()
            }
            tvCoinNumb.setOnClickListener { }

            imgViewClose.setOnClickListener {
                finish()
            }
            tvResetLevel.setOnClickListener {
                AudioPlayManager.getInstance().playClickSound()
                KueRouter.goActivity("/module_game/main")
                finish()
            }
        }
    }

    override fun getViewBinding(): ActivityGameSuccessBinding {
        return ActivityGameSuccessBinding.inflate(layoutInflater)
    }

    override fun createObserver() {
        CoinInfoLiveData.observe(this, Observer<CoinInfo> {
            model ->
            mViewBinding?.apply {
                tvCoinNumb.text = model.coin.toString()
            }
        })

        // Refreshes the shared balance before showing the dialog with the lucky amount posted by
        // the view model.
        mViewModel.luckyCoinLiveData.observe(this, Observer<Int> { data ->
            CoinInfoLiveData.refresh()
            showRewardDialog(data)
        })


    }

    override fun getData() {
        CoinInfoLiveData.refresh()
    }
}
