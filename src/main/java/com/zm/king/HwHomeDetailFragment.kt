/*
 * Runs a quiz screen in one of two modes, chosen by the routed type value. With type 0, stages
 * come from the shared GameViewModel through barrierLiveData and are shown one question at a time
 * in a GameSingleView; each answer is checked through the ViewModel, which either advances to the
 * next question or loads a new stage. Any other type instead cycles through the local questions
 * list on four clickable option rows. Background audio is set up on first visibility, paused and
 * resumed with the fragment, and released on destroy.
 */
package com.zm.king

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.BaseFragment
import com.zm.common.extensions.gone
import com.zm.common.extensions.visible
import com.zm.common.router.KueRouter
import com.zm.common.util.ToastUtils
import com.zm.common.util.Utils
import com.zm.gameproverb.data.Barrier
import com.zm.gameproverb.data.Question
import com.zm.gameproverb.ui.game.GameViewModel
import com.zm.gameproverb.utils.AudioPlayManager
import com.zm.gameproverb.view.GameSingleView
import app.quiz.core.listener.GameAnswerListener
import app.quiz.model.KingQuestion
import core.game.proverb.util.AnswerUtils
import utils.ResUtils

@Route(path = "/module_flavors/homedetail")
class HwHomeDetailFragment : BaseFragment() {

    /**
     * Filled in by the router's injection from the route arguments; it is read only once, in
     * onFragmentFirstVisible, to pick the mode.
     */
    @Autowired
    @JvmField
    var type = 0 //0 拼，1选择

    /**
     * The stage currently being played in mode 0; submitQuestion indexes into its questionList
     * with currentPosition.
     */
    private var barrier: Barrier? = null
    /**
     * Index into barrier's questionList, reset to 0 by startBarrier and advanced by one after each
     * answer that does not pass the stage.
     */
    private var currentPosition = 0

    /**
     * ViewModel
     */
    @get:JvmName("gameViewModel")
    private val viewModel: GameViewModel by lazy {
        // Scoped to the activity, so the same GameViewModel instance is shared with other
        // fragments of that activity; being lazy, first access must happen while the fragment is
        // attached.
        ViewModelProvider(requireActivity()).get(GameViewModel::class.java)
    }

    /**
     * Every call to loadStage asks for a stage with this many questions.
     */
    private var questionCount = 4

    /**
     * One listener instance is handed to the GameSingleView in mode 0 and routes finished answers
     * into submitQuestion.
     */
    private var answerListener: AnswerListener = AnswerListener()
    /**
     * Index into questions for the option-row mode; handleAnswerResult wraps it back to 0 after
     * the last entry.
     */
    private var currentIndex = 0
    /**
     * Each entry must have at least four options, because refreshQuestionViews reads options[0]
     * through options[3]; answer is compared against the text of the tv_chose_title view of the
     * tapped row.
     */
    private val questions = mutableListOf(
        KingQuestion(
            question = "常识知识题：人体消化食物吸收营养主要靠哪个器官？",
            options = listOf("大肠", "小肠", "胃", "肝"),
            answer = "B"
        ),
        KingQuestion(
            question = "常识知识题：世界上最大的淡水湖是？",
            options = listOf("贝加尔湖", "苏必利尔湖", "安大略湖", "里海"),
            answer = "B"
        ),
        KingQuestion(
            question = "常识知识题：峨眉山属于哪个省？",
            options = listOf("山西", "四川", "安徽", "浙江"),
            answer = "B"
        ),
        KingQuestion(
            question = "常识知识题：正常情况下，一个人一天大约需要多少千卡的热量？",
            options = listOf("2000", "3000", "2500", "1500"),
            answer = "A"
        ),
        KingQuestion(
            question = "常识知识题：世界上最低的盆地是？",
            options = listOf("吐鲁番盆地", "四川盆地", "柴达木盆地", "准格尔盆地"),
            answer = "A"
        ),
        KingQuestion(
            question = "常识知识题：患“白化病”的人缺少什么元素？",
            options = listOf("铁", "铜", "钙", "锌"),
            answer = "B"
        ),
        KingQuestion(
            question = "常识知识题：西印度群岛位于？",
            options = listOf("大西洋西部", "印度洋西部", "太平洋西部", "北冰洋西部"),
            answer = "A"
        ),
        KingQuestion(
            question = "常识知识题：世界上最深的湖是？",
            options = listOf("密歇根湖", "伊利湖", "贝加尔湖", "苏必利尔湖"),
            answer = "C"
        ),
        KingQuestion(
            question = "常识知识题：不锈钢中的什么元素使这种合金钢不生锈？",
            options = listOf("锰", "钨", "钼", "铬"),
            answer = "D"
        ),
        KingQuestion(
            question = "常识知识题：下列哪个奖项不在诺贝尔奖之列?",
            options = listOf("文学奖", "数学奖", "物理学奖", "医学奖"),
            answer = "B"
        ),
        KingQuestion(
            question = "常识知识题：古代贡院是用来做什么的场所？",
            options = listOf("向上级进贡的", "考试用的", "踢蹴鞠的", "带孝的灵堂"),
            answer = "B"
        ),
        KingQuestion(
            question = "常识知识题：巴黎凯旋门是为纪念谁而建？",
            options = listOf("丘吉尔", "拿破仑", "哥伦布", "路易"),
            answer = "B"
        ),
        KingQuestion(
            question = "常识知识题：下列哪个人不属于唐宋八大家？",
            options = listOf("欧阳修", "曾巩", "柳宗元", "陆游"),
            answer = "D"
        )
        ,
        KingQuestion(
            question = "常识知识题：世界上最大的帝王陵墓是？",
            options = listOf("武则天陵", "秦始皇陵", "慈禧陵", "武王陵"),
            answer = "B"
        )
        ,
        KingQuestion(
            question = "常识知识题：汉朝有时也被称为什么朝？",
            options = listOf("秦汉", "东汉", "炎汉", "西汉"),
            answer = "C"
        )
    )

    /**
     * Of the GameAnswerListener callbacks only onAnswer does any work here; the rest are left
     * empty.
     */
    private inner class AnswerListener : GameAnswerListener {
        // Returns false and does nothing else when back is pressed.
        override fun onBackPressed(): Boolean {
            return false
        }

        override fun onQuestionShown(position: Int, question: Question?) {
        }

        override fun onQuestionLoaded(question: Question?) {
        }

        override fun onQuestionChanged(position: Int, question: Question?) {
        }

        override fun onViewsShown(vararg views: View) {
        }

        // Called by the GameSingleView once a question is answered; the correctness flag and time
        // are ignored, because the ViewModel's check decides what happens next.
        override fun onAnswer(
            position: Int,
            question: Question?,
            answerTime: String?,
            isAnswerRight: Boolean
        ) {
            //当前题目回答结束
            submitQuestion(question!!)
        }

        override fun onCountChanged(count: Int) {
        }

        override fun onFinished() {
        }
    }

    /**
     * A questionType of 0 is rejected with a toast and never sent for checking, so no further
     * question is shown for it. Otherwise the answer and answer type are derived through
     * AnswerUtils and checked; the callback either requests a whole new stage when passStage is 1
     * or moves currentPosition on by one and shows that question.
     */
    private fun submitQuestion(question: Question) {
        val questionType = question.questionType
        if (questionType == 0) {
            ToastUtils.toast("未知类型")
            return
        }

        getViewModel().checkAnswer(
            barrier_id = question.id,
            answer = AnswerUtils.getAnswer(question),
            answerType = AnswerUtils.getType(questionType)
        ) { userBarrierInfo ->
            if (userBarrierInfo.passStage == 1) {
                // The new stage does not arrive here: it is delivered through barrierLiveData to
                // the observer from observeBarrier, which calls startBarrier and resets
                // currentPosition.
                loadStage()
            } else {
                currentPosition += 1
                // For example, after answering the question at position 0 without passing the
                // stage, position 1 of the same stage is shown next.
                showQuestion(currentPosition, barrier?.questionList!![currentPosition])
            }
        }
    }

    /**
     * Looks the view up on every call and does nothing if the fragment has no view or the id is
     * not found.
     */
    private fun showQuestion(index: Int, question: Question) {
        this.view
            ?.findViewById<GameSingleView>(ResUtils.getIdRes(context, "gameSingleView"))
            ?.setQuestion(index, question)
    }

    /**
     * Stores the stage so later answers can index into it, then starts from its first question;
     * stages judged empty by Utils.isEmpty are ignored and the previous stage and position stay in
     * place.
     */
    private fun startBarrier(barrier: Barrier) {
        if (Utils.isEmpty(barrier) || Utils.isEmpty(barrier.questionList)) return
        this.barrier = barrier
        currentPosition = 0

        barrier.questionList?.apply {
            if (currentPosition < size && currentPosition >= 0) {
                showQuestion(currentPosition, get(currentPosition))
            }
        }
    }


    /**
     * Copies the question at currentIndex and its four options into the title and tv_chose_msg1 to
     * tv_chose_msg4 views; the lint suppression covers the string template used for the first
     * option.
     */
    @SuppressLint("SetTextI18n")
    private fun refreshQuestionViews() {
        view?.findViewById<AppCompatTextView>(
            ResUtils.getIdRes(context, "title")
        )?.apply {
            text = questions[currentIndex].question
        }

        view?.findViewById<AppCompatTextView>(
            ResUtils.getIdRes(
                context,
                "tv_chose_msg1"
            )
        )
            ?.apply {
                text = "${questions[currentIndex].options[0]}"
            }

        view?.findViewById<AppCompatTextView>(
            ResUtils.getIdRes(
                context,
                "tv_chose_msg2"
            )
        )
            ?.apply {
                text = questions[currentIndex].options[1]
            }

        view?.findViewById<AppCompatTextView>(
            ResUtils.getIdRes(
                context,
                "tv_chose_msg3"
            )
        )
            ?.apply {
                text = questions[currentIndex].options[2]
            }

        view?.findViewById<AppCompatTextView>(
            ResUtils.getIdRes(
                context,
                "tv_chose_msg4"
            )
        )
            ?.apply {
                text = questions[currentIndex].options[3]
            }
    }

    /**
     * A correct tap advances and redraws; with 15 questions, index 14 becomes (14 + 1) % 15 = 0,
     * so the list repeats. A wrong tap leaves the index unchanged and shows
     * KingDetailDialogFragment with the expected answer.
     */
    private fun handleAnswerResult(isCorrect: Boolean) {
        if (isCorrect) {
            currentIndex = (currentIndex + 1) % questions.size // 切换到下一题
            refreshQuestionViews()
        } else {
            val answerDialog = KingDetailDialogFragment()
            answerDialog.answer = questions[currentIndex].answer
            answerDialog.show(requireFragmentManager(), "kingdetail")
        }
    }

    /**
     * Uses the fragment itself as lifecycle owner, so updates stop once it is destroyed; this must
     * be registered before loadStage so the loaded stage reaches startBarrier.
     */
    fun observeBarrier() {
        getViewModel().barrierLiveData.observe(this, Observer {
            startBarrier(it)
        })
    }

    /**
     * Only issues the request; the result comes back asynchronously through barrierLiveData.
     */
    fun loadStage() {
        getViewModel().loadQuestionInfo(questionCount)
    }

    /**
     * The layout is looked up by its resource name through ResUtils and not attached to the
     * container, since the fragment manager adds the returned view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            ResUtils.getLayoutRes(context, "fragment_king_home_detail"),
            container,
            false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared audio player so it does not outlive the fragment.
        AudioPlayManager.getInstance().release()
    }

    /**
     * All view wiring happens here instead of onCreateView, so it runs once when the fragment is
     * first shown; audio setup must precede play.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        AudioPlayManager.getInstance().setup(context)
        AudioPlayManager.getInstance().play()
        this.view
            ?.findViewById<AppCompatImageView>(
                ResUtils.getIdRes(
                    context,
                    "iv_back"
                )
            )
            ?.setOnClickListener { KueRouter.back() }

        // Mode 0 hides the option-row panel and the game tip view, attaches the answer listener,
        // then subscribes and requests the first stage in that order.
        if (type == 0) {
            this.view
                ?.findViewById<ConstraintLayout>(
                    ResUtils.getIdRes(
                        context,
                        "cl_type_two"
                    )
                )
                ?.apply {
                    gone()
                }
            this.view
                ?.findViewById<GameSingleView>(
                    ResUtils.getIdRes(
                        context,
                        "gameSingleView"
                    )
                )
                ?.apply {
                    setGameTipViewVisibility(View.GONE)
                }
            this.view
                ?.findViewById<GameSingleView>(
                    ResUtils.getIdRes(
                        context,
                        "gameSingleView"
                    )
                )
                ?.setOnGameAnswerListener(answerListener)
            observeBarrier()
            loadStage()
        } else {
            // Any other type reveals the four option rows, gives each a click handler that
            // compares its title text with the current answer, and finally fills the rows for
            // currentIndex.
            this.view
                ?.findViewById<ConstraintLayout>(
                    ResUtils.getIdRes(
                        context,
                        "cl_chose1"
                    )
                )
                ?.apply {
                    visible()
                }

            this.view
                ?.findViewById<ConstraintLayout>(
                    ResUtils.getIdRes(
                        context,
                        "cl_chose2"
                    )
                )
                ?.apply {
                    visible()
                }

            this.view
                ?.findViewById<ConstraintLayout>(
                    ResUtils.getIdRes(
                        context,
                        "cl_chose3"
                    )
                )
                ?.apply {
                    visible()
                }

            this.view
                ?.findViewById<ConstraintLayout>(
                    ResUtils.getIdRes(
                        context,
                        "cl_chose4"
                    )
                )
                ?.apply {
                    visible()
                }

            this.view
                ?.findViewById<ConstraintLayout>(
                    ResUtils.getIdRes(
                        context,
                        "cl_chose1"
                    )
                )?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The equality holds only when the title view's text equals the answer
                        // string; a missing view gives null and counts as wrong.
                        val isCorrect =
                            questions[currentIndex].answer == view?.findViewById<AppCompatTextView>(
                                ResUtils.getIdRes(context, "tv_chose_title1")
                            )?.text
                        handleAnswerResult(isCorrect)
                    }
                })

            this.view
                ?.findViewById<ConstraintLayout>(
                    ResUtils.getIdRes(
                        context,
                        "cl_chose2"
                    )
                )?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val isCorrect =
                            questions[currentIndex].answer == view?.findViewById<AppCompatTextView>(
                                ResUtils.getIdRes(context, "tv_chose_title2")
                            )?.text
                        handleAnswerResult(isCorrect)
                    }
                })

            this.view
                ?.findViewById<ConstraintLayout>(
                    ResUtils.getIdRes(
                        context,
                        "cl_chose3"
                    )
                )?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val isCorrect =
                            questions[currentIndex].answer == view?.findViewById<AppCompatTextView>(
                                ResUtils.getIdRes(context, "tv_chose_title3")
                            )?.text
                        handleAnswerResult(isCorrect)
                    }
                })

            this.view
                ?.findViewById<ConstraintLayout>(
                    ResUtils.getIdRes(
                        context,
                        "cl_chose4"
                    )
                )?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val isCorrect =
                            questions[currentIndex].answer == view?.findViewById<AppCompatTextView>(
                                ResUtils.getIdRes(context, "tv_chose_title4")
                            )?.text
                        handleAnswerResult(isCorrect)
                    }
                })

            refreshQuestionViews()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses playback while the fragment is not in the foreground; onResume resumes it.
        AudioPlayManager.getInstance().pause()
    }

    override fun onResume() {
        super.onResume()
        AudioPlayManager.getInstance().resume()
    }

    /**
     * Plain accessor for the lazy property; the JvmName on the property getter exists so its JVM
     * getter does not clash with this function's signature.
     */
    private fun getViewModel(): GameViewModel {
        return viewModel
    }

    /**
     * Only defers to the superclass; views are looked up on demand, so no references need clearing
     * here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
