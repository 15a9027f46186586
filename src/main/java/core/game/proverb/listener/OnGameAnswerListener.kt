/*
 * GameBaseView calls onRequestTips, onPlayMethod and onLuckyBag from the tips bar. It calls
 * onMoveGold and then onAnswer when an answer is complete.
 */
package core.game.proverb.listener

import android.view.View
import com.zm.gameproverb.data.Question

/** What a game view reports to its screen. */
interface OnGameAnswerListener {
    fun onAnswer(index: Int, question: Question?, timeLeft: String?, answerIsSuccess: Boolean)

    fun onRequestTips(index: Int, question: Question?)

    /** Coins are to fly from these views. */
    fun onMoveGold(vararg views: View)

    fun onLuckyBag(index: Int, question: Question?)

    fun onPlayMethod(question: Question?)

    fun onAnswerTime(answerTime: Int)

    fun onMoveGoldCancel()

    fun isIntercept(): Boolean
}
