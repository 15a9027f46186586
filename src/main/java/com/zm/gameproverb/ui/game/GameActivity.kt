/*
 * Runs one stage of a question game: getData asks the view model for a stage of questionCount
 * questions, and barrierLiveData delivers it to the observer, which sets the titles and tip count
 * and calls loadBarrier. showQuestion then opens a door animation and fills the proverb view or
 * the single view, depending on questionType. Both views report back through gameAnswerListener.
 * submitAnswer checks each answer and either opens the reward screen or advances currentIndex.
 * Tips, the lucky bag and coin animations share helpCount, currentQuestion and isLastQuestion.
 * Constants.DYNAMIC_REVIEW_STATE turns off ads, the fortune bag, gold animations and the back
 * dialog.
 */
package com.zm.gameproverb.ui.game

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.extensions.gone
import com.zm.common.router.KueRouter
import com.zm.common.util.ToastUtils
import com.zm.common.util.Utils
import com.zm.gameproverb.R
import com.zm.gameproverb.base.BaseVbFastDialogFragment
import com.zm.gameproverb.base.BaseVmDbActivity
import com.zm.gameproverb.data.Barrier
import com.zm.gameproverb.data.Question
import com.zm.gameproverb.databinding.ActivityGameThreeBinding
import com.zm.gameproverb.databinding.DialogGameBackBinding
import com.zm.gameproverb.databinding.DialogGameRewardAdBinding
import com.zm.gameproverb.dialog.PlayMethodDialog
import com.zm.gameproverb.utils.DialogUtils
import com.zm.gameproverb.view.GameGuideTipsView
import com.zm.gameproverb.view.GameOpenDoorView
import configs.Constants
import core.game.proverb.dialog.FastDialogCallback
import core.game.proverb.listener.OnGameAnswerListener
import core.game.proverb.util.AnswerUtils
import livedata.CoinInfoLiveData
import stats.EventReporter
import utils.NormalAdDialogUtils

/**
 * @des 游戏界面
 */
@Route(path = "/module_game/main")
class GameActivity : BaseVmDbActivity<GameViewModel, ActivityGameThreeBinding>() {

    /**
     * 提示次数
     */
    var helpCount = 0

    /**
     * 当前题
     */
    var currentQuestion: Question? = null

    var guideTipsView: GameGuideTipsView? = null

    /**
     * Zero-based index into barrier.questionList, reset to 0 for each new stage; the subtitle
     * shows currentIndex + 1.
     */
    private var currentIndex = 0

    /**
     * Created on the first back press and reused after that.
     */
    private var backDialog: BaseVbFastDialogFragment<DialogGameBackBinding>? = null

    private var progress = 0

    /**
     * 当前关卡数据
     */
    var barrier: Barrier? = null

    /**
     * Once set, stays true until the coin observer clears it after a lucky bag reward; it decides
     * whether the fortune bag is shown.
     */
    private var isLastQuestion = false

    /**
     * 关卡总题数
     */
    private val questionCount = 3

    /**
     * 当前关卡
     */
    private var stage = 1

    /**
     * 答题监听
     */
    private val gameAnswerListener = object : OnGameAnswerListener {

        // timeLeft and answerIsSuccess are ignored; correctness is decided by checkAnswer. A null
        // question throws here.
        override fun onAnswer(index: Int, question: Question?, timeLeft: String?, answerIsSuccess: Boolean) {
            submitAnswer(question!!)
        }

        override fun onRequestTips(index: Int, question: Question?) {
            EventReporter.report("dt", "ts_c")
            // A free tip is requested with type 1. With none left, review mode only shows a toast;
            // otherwise the user is offered an ad, and watching it requests help with type 2.
            if (helpCount > 0) {
                //有免费提示次数
                guideTipsView?.hideTips()
                requestHelp(1, index, question)
            } else {
                if (Constants.DYNAMIC_REVIEW_STATE) {
                    ToastUtils.toast("提示已用完")
                } else {
                    DialogUtils.createNoHelpDialog(this@GameActivity) {
                        NormalAdDialogUtils.showAdDialog(
                            this@GameActivity,
                            mViewBinding.rlGameRootView, "in_ts_video"
                        ) {
                            //看完广告激励
                            requestHelp(2, index, question)
                        }
                    }.showDialog()
                }
            }
        }

        override fun onMoveGold(vararg views: View) {
            // The same event is reported with a final "1" here and "0" in onMoveGoldCancel, so the
            // two outcomes can be told apart.
            EventReporter.report("dt", "xx_c", currentQuestion?.id.toString(), "1")
            // The gold animation runs only when source views are given and review mode is off. It
            // uses the same count of 5 as the coin observer, and its listener is cleared.
            if (views.isNotEmpty() && !Constants.DYNAMIC_REVIEW_STATE) {
                mViewBinding.gameMoveGoldView.startMoveAnim(5, *views)
                mViewBinding.gameMoveGoldView.setOnAnimListen(null)
            }
        }


        override fun onLuckyBag(index: Int, question: Question?) {
            EventReporter.report("dt", "fd_c")
            showLuckyBagDialog()
        }

        override fun onPlayMethod(question: Question?) {
            EventReporter.report("dt", "zmw_c")
            PlayMethodDialog(this@GameActivity, question).display()
        }

        override fun onAnswerTime(answerTime: Int) {

        }

        override fun onMoveGoldCancel() {
            EventReporter.report("dt", "xx_c", currentQuestion?.id.toString(), "0")
        }

        // Always returns false.
        override fun isIntercept(): Boolean {
            return false
        }
    }

    /**
     * 提交答案
     */
    fun submitAnswer(question: Question) {
        // Type 0 is rejected before any request. Only types 1 and 2 have a view in showQuestion.
        val gameType = question.questionType
        if (gameType == 0) {
            ToastUtils.toast("未知类型")
            return
        }
        //提交答案
        mViewModel.checkAnswer(
            question.id,
            AnswerUtils.getAnswer(question),
            AnswerUtils.getType(gameType)
        ) {
            // When passStage is 1, the reward screen gets the stage and the check result, and this
            // activity finishes, so Back does not return to a finished stage.
            if (it.passStage == 1) {
                //当前关卡完成
                KueRouter.goActivity(
                    "/module_game/reward",
                    mapOf(
                        "stage" to stage,
                        "checkAnswer" to it
                    )
                )
                finish()
            } else {
                // This relies on passStage being 1 by the last question: with three questions,
                // only indices 0 to 2 are valid for questionList.
                currentIndex++
                //更新进度
                mViewBinding.tvTitleSon.setText("本关答题：${currentIndex + 1}/${questionCount}题")
                showQuestion(currentIndex, barrier?.questionList!![currentIndex])
            }
        }
    }

    /**
     * 显示题目
     */
    private fun showQuestion(index: Int, question: Question) {
        // Set before the door opens, so event reports and the coin observer refer to the question
        // now on screen.
        currentQuestion = question
        guideTipsView?.hideTips()
        mViewBinding.gameOpenDoorView.resetDoor()
        // Each call replaces the previous door listener. The question view is filled only when the
        // door starts to open.
        mViewBinding.gameOpenDoorView.setGameOpenDoorListen(object : GameOpenDoorView.OpenDoorListener {
            override fun onOpenStart() {
                val gameType = question.questionType
                // Both views are hidden first, so only the one matching the type is visible; any
                // other type leaves both hidden.
                mViewBinding.gameSingleView.visibility = View.GONE
                mViewBinding.gameProverbView.visibility = View.GONE
                when (gameType) {
                    1 -> {
                        mViewBinding.gameProverbView.visibility = View.VISIBLE
                        mViewBinding.gameProverbView.setQuestion(index, question)
                    }

                    2 -> {
                        mViewBinding.gameSingleView.visibility = View.VISIBLE
                        mViewBinding.gameSingleView.setQuestion(index, question)
                    }
                }
            }

            override fun onOpenEnd() {
                super.onOpenEnd()
                if (Constants.DYNAMIC_REVIEW_STATE) {
                    return
                }
                if (!isLastQuestion) {
                    // For example, with barrier.site equal to 2, this becomes true on index 1, the
                    // second question, and the fortune bag appears there.
                    isLastQuestion = barrier != null && index + 1 == barrier?.site
                }
                updateTipsView(isLastQuestion, question)
            }
        })
    }

    /**
     * 请求提示
     */
    fun requestHelp(type: Int, index: Int, question: Question?) {
        // The callback receives the new tip count, which both views get. Type 1 goes to the
        // proverb view; every other type goes to the single view, where a null question throws.
        mViewModel.fetchHelpNum(type) {
            updateTipsCount(it)
            //显示提示信息
            if (question?.questionType == 1) {
                mViewBinding.gameProverbView.showHelp(index, question)
            } else {
                mViewBinding.gameSingleView.showHelp(index, question!!)
            }
        }
    }

    /**
     * 显示福袋奖励弹窗
     */
    fun showLuckyBagDialog() {
        // A new dialog is built on each call. The reward from receiveLuckyBag comes back through
        // coinLiveData, not through this dialog.
        BaseVbFastDialogFragment<DialogGameRewardAdBinding>().setup(this,
            object : FastDialogCallback<DialogGameRewardAdBinding> {
                override val bindingInflater: (LayoutInflater, ViewGroup?) -> DialogGameRewardAdBinding
                    get() = { inflater, parent -> DialogGameRewardAdBinding.inflate(inflater, parent, false) }

                override fun initView(dialog: BaseVbFastDialogFragment<DialogGameRewardAdBinding>) {
                    EventReporter.report(
                        "dt", "lh_s", barrier?.stage.toString(),
                        currentQuestion?.id.toString()
                    )
                    dialog.mViewBinding.tvCoinNumb.text = "+${barrier?.coin}"
                    dialog.mViewBinding.tvTitle.text = "福袋金币奖励"
                    dialog.mViewBinding.ivClose.setOnClickListener { dialog.dismissAllowingStateLoss() }
                    dialog.mViewBinding.tvWatchVideo.setOnClickListener {
                        // The dialog is dismissed before the ad is shown, so the two never
                        // overlap.
                        dialog.dismissAllowingStateLoss()
                        NormalAdDialogUtils.showAdDialog(
                            this@GameActivity,
                            mViewBinding.rlGameRootView, "in_qd_video"
                        ) {
                            //激励
                            mViewModel.receiveLuckyBag()
                        }
                    }
                }
            }).showDialog()
    }

    /**
     * 加载关卡
     */
    private fun loadBarrier(barrier: Barrier) {
        // An empty stage is ignored, and the previous question stays on screen.
        if (Utils.isEmpty(barrier) || Utils.isEmpty(barrier.questionList)) {
            return
        }
        this.barrier = barrier
        //当前第0题--> currentIndex = 0
        currentIndex = 0
        val list = barrier.questionList
        if (list != null && currentIndex < list.size && currentIndex >= 0) {
            progress = 0
            showQuestion(currentIndex, list[currentIndex])
        }
    }

    /**
     * 更新提示数
     */
    private fun updateTipsCount(num: Int) {
        // Both views get the count, because either one may be the visible one.
        helpCount = num
        mViewBinding.gameProverbView.gameTipsViewListenerImpl?.setTipsCount(num)
        mViewBinding.gameSingleView.gameTipsViewListenerImpl?.setTipsCount(num)
    }

    /**
     * 更新提示控件显示隐藏
     */
    private fun updateTipsView(show: Boolean, q: Question?) {
        // Types other than 1 and 2 leave both fortune bags unchanged.
        if (q?.questionType == 1) {
            mViewBinding.gameProverbView.gameTipsView.showFortuneBag(show)
        } else if (q?.questionType == 2) {
            mViewBinding.gameSingleView.gameTipsView.showFortuneBag(show)
        }
    }

    override fun createObserver() {
        // A new stage resets currentIndex before the subtitle is built, so it always starts at
        // "1/3". The tip count comes from the stage's tipsRestTime.
        mViewModel.barrierLiveData.observe(this, Observer {
            stage = it.stage
            currentIndex = 0
            mViewBinding.tvTitle.text = "第${it.stage}关"
            mViewBinding.tvTitleSon.setText("本关答题：${currentIndex + 1}/${questionCount}题")
            updateTipsCount(it.tipsRestTime)
            loadBarrier(it)
        })

        // The coin animation starts from the fortune bag of the visible view and moves toward the
        // gift icon set in initView.
        mViewModel.coinLiveData.observe(this, Observer {
            if (currentQuestion?.questionType == 1) {
                mViewBinding.gameMoveGoldView.startMoveAnim(
                    5,
                    mViewBinding.gameProverbView.gameTipsView.fortuneBag
                )
            } else {
                mViewBinding.gameMoveGoldView.startMoveAnim(
                    5,
                    mViewBinding.gameSingleView.gameTipsView.fortuneBag
                )
            }
            mViewBinding.gameMoveGoldView.setOnAnimListen(null)
            CoinInfoLiveData.updateCoin()
            //修改福袋状态
            isLastQuestion = false
            updateTipsView(isLastQuestion, currentQuestion)
        })
    }

    override fun getData() {
        // Passes questionCount, the same value the subtitle shows as the total.
        mViewModel.loadQuestionInfo(questionCount)
    }

    override fun initClicks() {
        mViewBinding.ivBack.setOnClickListener { onBackPressed() }
        // Both question views share one listener, so tips, answers and the lucky bag behave the
        // same for either type.
        mViewBinding.gameProverbView.setOnGameAnswerListener(gameAnswerListener)
        mViewBinding.gameSingleView.setOnGameAnswerListener(gameAnswerListener)
        mViewBinding.ivGameModeCoinGift.setOnClickListener {
            ToastUtils.toast(getString(R.string.game_new_gift_tips))
        }
    }

    override fun initView() {
        EventReporter.report("dt", "dt_s")
        // The gift icon is the end point of every gold animation.
        mViewBinding.gameMoveGoldView.setTargetView(mViewBinding.ivGameModeCoinGift)
        if (Constants.DYNAMIC_REVIEW_STATE) {
            //隐藏礼包按钮
            mViewBinding.ivGameModeCoinGift.gone()
        }
    }

    override fun getViewBinding() = ActivityGameThreeBinding.inflate(layoutInflater)

    override fun onBackPressed() {
        // In review mode Back leaves at once; otherwise a confirmation dialog is shown instead.
        if (Constants.DYNAMIC_REVIEW_STATE) {
            finish()
            return
        }
        if (backDialog == null) {
            backDialog = DialogUtils.createBackDialog(this)
        }
        backDialog?.showDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The question views and the guide are released, and any running gold animation is
        // cancelled, once the activity is destroyed.
        mViewBinding.gameProverbView.release()
        mViewBinding.gameSingleView.release()
        guideTipsView?.release()
        mViewBinding.gameMoveGoldView.cancelAnim()
    }
}
