/*
 * Builds the question views in code. GameBaseView lays out the tips bar, the question text and the
 * answer row, and leaves showQuestion to the type views. setQuestion resets the player's answer
 * before the subclass fills the controls. A subclass calls answer() once the answer is complete,
 * and the tips bar buttons read the current index and question at tap time.
 */
package com.zm.gameproverb.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.quiz.core.listener.GameAnswerListener
import com.zm.gameproverb.data.Question
import core.game.proverb.listener.OnGameAnswerListener

/**
 * Padding is in pixels, not dp, so the button's size changes with screen density.
 */
internal fun Context.button(label: String) = TextView(this).apply {
    text = label
    setTextColor(Color.BLACK)
    setBackgroundColor(0xFFFFC107.toInt())
    setPadding(24, 16, 24, 16)
}

/** The bar above a question: tips left, the play method, and the lucky bag when one is offered. */
class GameTipsView(context: Context) : LinearLayout(context) {
    val tips = context.button("提示")
    val playMethod = context.button("玩法")
    val fortuneBag = context.button("福袋").apply { setBackgroundColor(0xFFE53935.toInt()) }

    init {
        addView(tips)
        addView(playMethod)
        addView(fortuneBag)
        // The lucky bag stays hidden until showFortuneBag(true) is called.
        showFortuneBag(false)
    }

    fun showFortuneBag(show: Boolean) {
        fortuneBag.visibility = if (show) View.VISIBLE else View.GONE
    }
}

/**
 * A question with the tips bar above and the answer controls below; reports the answer, tips,
 * lucky bag and play method to its listeners.
 */
abstract class GameBaseView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /** Shows the tips left on the tips bar. */
    inner class GameTipsViewListenerImpl {
        fun setTipsCount(count: Int) {
            gameTipsView.tips.text = "提示($count)"
        }
    }

    val gameTipsView = GameTipsView(context)
    /**
     * release() sets this to null, so any later access must handle null.
     */
    var gameTipsViewListenerImpl: GameTipsViewListenerImpl? = GameTipsViewListenerImpl()
    protected val tvQuestion = TextView(context).apply { textSize = 20f; setTextColor(Color.BLACK) }
    protected val answers = LinearLayout(context)
    protected var index = 0
    protected var question: Question? = null
    private var listener: OnGameAnswerListener? = null
    private var answerListener: GameAnswerListener? = null

    init {
        orientation = VERTICAL
        addView(gameTipsView)
        addView(tvQuestion)
        addView(answers)
        gameTipsView.tips.setOnClickListener { listener?.onRequestTips(index, question) }
        gameTipsView.playMethod.setOnClickListener { listener?.onPlayMethod(question) }
        gameTipsView.fortuneBag.setOnClickListener { listener?.onLuckyBag(index, question) }
    }

    fun setOnGameAnswerListener(listener: OnGameAnswerListener) {
        this.listener = listener
    }

    /**
     * The two overloads are told apart by listener type, one of each can be set, and answer()
     * calls both.
     */
    fun setOnGameAnswerListener(listener: GameAnswerListener) {
        answerListener = listener
    }

    fun setGameTipViewVisibility(visibility: Int) {
        gameTipsView.visibility = visibility
    }

    fun setQuestion(index: Int, question: Question) {
        this.index = index
        this.question = question
        // Clearing userAnswer matters to GameProverbView, which appends each tap to it; a reused
        // Question would otherwise start with its old characters.
        question.userAnswer = ""
        answers.removeAllViews()
        showQuestion(question)
        answerListener?.onQuestionShown(index, question)
    }

    /** Shows the question's tip under it. */
    fun showHelp(index: Int, question: Question) {
        // Each call appends another line, and the next setQuestion replaces the text. A tap in
        // GameProverbView rewrites the text from content, which drops the tip.
        tvQuestion.append("\n提示：${question.tips}")
    }

    fun release() {
        // After release, taps on the bar and finished answers reach no listener.
        listener = null
        answerListener = null
        gameTipsViewListenerImpl = null
    }

    protected abstract fun showQuestion(question: Question)

    /** The player has answered [answer] with the control [from]. */
    protected fun answer(answer: String, from: View) {
        // Does nothing before the first setQuestion. onMoveGold comes before onAnswer, and both
        // listeners get null for timeLeft and true for answerIsSuccess.
        val question = question ?: return
        question.userAnswer = answer
        listener?.onMoveGold(from)
        listener?.onAnswer(index, question, null, true)
        answerListener?.onAnswer(index, question, null, true)
    }
}

/** Type 1: the proverb's blanks ('_') are filled in order from the candidate characters. */
class GameProverbView(context: Context, attrs: AttributeSet?) : GameBaseView(context, attrs) {
    override fun showQuestion(question: Question) {
        tvQuestion.text = question.content
        question.options.forEach { option ->
            answers.addView(context.button(option).apply {
                setOnClickListener {
                    val filled = question.userAnswer + option
                    question.userAnswer = filled
                    // Each typed character fills the next '_' of the untouched content. For
                    // example, content "A_B_" with taps on x and then y shows "AxB_" and then
                    // "AxBy".
                    tvQuestion.text = filled.fold(question.content) { text, c -> text.replaceFirst('_', c) }
                    // The answer is sent when the number of typed characters equals the number of
                    // blanks, here 2. Later taps make the answer longer and do not send it again.
                    if (filled.length == question.content.count { it == '_' }) answer(filled, this)
                }
            })
        }
    }
}

/** Type 2: one of the options is the answer. */
class GameSingleView(context: Context, attrs: AttributeSet?) : GameBaseView(context, attrs) {
    init {
        // Options stack vertically here, while the proverb view keeps the default horizontal row.
        answers.orientation = VERTICAL
    }

    override fun showQuestion(question: Question) {
        tvQuestion.text = question.content
        question.options.forEach { option ->
            answers.addView(context.button(option).apply { setOnClickListener { answer(option, this) } })
        }
    }
}
