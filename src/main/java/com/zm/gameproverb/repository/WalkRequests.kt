/*
 * Fixes the path and parameters of each walk, coin, task and activity call, so that a caller only
 * subclasses one of these, for instance as an anonymous object. The HttpCallback kinds parse the
 * body's "data" and post it into the LiveData they were given. The bare HttpRequest kinds only
 * name the call. Parameter values go out as a JSON object on POST and as query strings on GET.
 */
package com.zm.gameproverb.repository

import androidx.lifecycle.MutableLiveData
import com.zm.gameproverb.data.ActivityBubbleEntity
import com.zm.gameproverb.data.NewActivityAll
import com.zm.gameproverb.data.WalkMessage
import configs.HttpCallback
import configs.HttpRequest
import configs.get
import configs.getArray

/** The walk calls of the game server, each with its path and parameters. */
abstract class WalkMessageCallback(from: String, data: MutableLiveData<WalkMessage>) :
    HttpCallback<WalkMessage>("walk/message", mapOf("from" to from), data, { get(it, WalkMessage::class.java) })

/**
 * No parse is given, so the default returns null and the response is read and then dropped.
 */
abstract class UploadStepCallback(step: Long, newStep: Long) :
    HttpCallback<Unit>("walk/step", mapOf("step" to step, "new_step" to newStep))

abstract class UserFloatRedPackageRequest : HttpRequest("walk/red_package")

abstract class CanExchangeCoinRequest : HttpRequest("walk/can_exchange")

abstract class ExchangeStepRequest(step: Int) : HttpRequest("walk/exchange", mapOf("step" to step))

abstract class AddCoinRequest(position: Int, coin: Int, addDouble: Int) :
    HttpRequest("coin/add", mapOf("position" to position, "coin" to coin, "add_double" to addDouble))

abstract class AddFloatRedPackageCoinRequest(position: Int) : HttpRequest("walk/red_package/add", mapOf("position" to position))

abstract class TasksRequest : HttpRequest("task/list")

abstract class ActivityCoinCallback(data: MutableLiveData<List<ActivityBubbleEntity>>) :
    HttpCallback<List<ActivityBubbleEntity>>("activity/coin", liveData = data, parse = { getArray(it, ActivityBubbleEntity::class.java) })

abstract class NewActivityListCallback(data: MutableLiveData<NewActivityAll>) :
    HttpCallback<NewActivityAll>("activity/list", liveData = data, parse = { get(it, NewActivityAll::class.java) })
