/*
 * Data classes for game and server responses. Each parameter has a default, so Kotlin also
 * generates a no-arg constructor that Gson uses, keeping the defaults for keys absent from the
 * JSON. Barrier and its Question objects are read with BarrierMapper's underscore naming, so
 * questionType comes from question_type. Question is Serializable, so KueRouter.push can pass it
 * as an extra.
 */
package com.zm.gameproverb.data

import java.io.Serializable

/** A coin bubble of the home screen: is_random 1 hides its value, is_get 1 means claimed. */
class RandomCoin(val coin: Int = 0, val is_random: Int = 0, val is_get: Int = 0)

/** A task; receive_coin_status 0 means its coin is not yet received. */
class TaskEntity(val task_id: Int = 0, val coin: Int? = null, val receive_coin_status: Int = 0)

/** A stage: its questions, the lucky bag's coin and the question number (site) holding it. */
class Barrier(
    val stage: Int = 0,
    val coin: Int = 0,
    val site: Int = 0,
    val tipsRestTime: Int = 0,
    val questionList: List<Question>? = null
)

/**
 * A question: type 1 is a proverb whose blanks ('_') are filled from the options, type 2 asks for
 * one option. [userAnswer] is the player's answer.
 */
class Question(
    val id: Int = 0,
    val questionType: Int = 0,
    val content: String = "",
    val options: List<String> = emptyList(),
    val tips: String = "",
    var userAnswer: String = ""
) : Serializable

/**
 * Serializable like Question, so it also fits KueRouter.push's withSerializable branch.
 */
class CheckAnswer(val right: Int = 0, val passStage: Int = 0, val coin: Int = 0, val lucky_coin: Int = 0) : Serializable

class LuckyReward(val coin: Int = 0)

class WalkMessage(val message: String = "")

class FloatRedPackageList(val list: List<FloatRedPackage> = emptyList()) {
    class FloatRedPackage(val position: Int = 0, val coin: Int = 0)
}

class CanExchangeCoin(val step: Long = 0, val coin: Int = 0)

class ActivityBubbleEntity(val id: Int = 0, val coin: Int = 0)

class NewActivityAll(val list: List<NewActivity> = emptyList()) {
    class NewActivity(val id: Int = 0, val title: String = "")
}
