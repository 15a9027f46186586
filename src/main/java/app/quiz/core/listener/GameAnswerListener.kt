/*
 * Callbacks through which a game view reports each question as shown, loaded, changed or answered
 * (with its time and correctness), count changes, views to reveal and the end of play.
 */
package app.quiz.core.listener

import android.view.View
import com.zm.gameproverb.data.Question

/** What a game view reports to the contest. */
interface GameAnswerListener {
    fun onBackPressed(): Boolean

    fun onQuestionShown(position: Int, question: Question?)

    fun onQuestionLoaded(question: Question?)

    fun onQuestionChanged(position: Int, question: Question?)

    fun onViewsShown(vararg views: View)

    fun onAnswer(position: Int, question: Question?, answerTime: String?, isAnswerRight: Boolean)

    fun onCountChanged(count: Int)

    fun onFinished()
}
