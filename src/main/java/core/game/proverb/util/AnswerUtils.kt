/*
 * Gives what the server check expects: the stored userAnswer, and an answer type where every
 * question type but 1, such as 3, maps to 2.
 */
package core.game.proverb.util

import com.zm.gameproverb.data.Question

object AnswerUtils {
    /** The player's answer as the server checks it. */
    fun getAnswer(question: Question) = question.userAnswer

    /** The server's answer type of a question type: 1 the filled-in characters, 2 the chosen option. */
    fun getType(questionType: Int) = if (questionType == 1) 1 else 2
}
