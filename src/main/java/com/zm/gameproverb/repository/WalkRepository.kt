/*
 * Wraps the app's walking and coin HTTP calls in one object, and each function builds a request or
 * callback object and sends it through getHttp(kue). Calls that return LiveData create an empty
 * MutableLiveData and hand it to the callback, which owns filling it. The other calls read the
 * response in place and parse it with get or getArray, turning a null response into null, 0 or
 * false. Several coin calls show any non-empty server error message as a toast before reading the
 * result, and saveStep also clears a shared-preferences change flag.
 */
package com.zm.gameproverb.repository

import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zm.common.Kue.Companion.kue
import com.zm.common.util.ToastUtils
import com.zm.gameproverb.data.ActivityBubbleEntity
import com.zm.gameproverb.data.CanExchangeCoin
import com.zm.gameproverb.data.FloatRedPackageList
import com.zm.gameproverb.data.NewActivityAll
import com.zm.gameproverb.data.TaskEntity
import com.zm.gameproverb.data.WalkMessage
import configs.get
import configs.getArray
import configs.errorCode
import configs.errorMessage
import configs.getHttp
import configs.getSp
import data.BaseEntity
import logging.core.Logger
import org.json.JSONObject

object WalkRepository {

    private var lazyReportTime: Long = 0

    /**
     * The returned LiveData is the same instance passed to WalkMessageCallback together with from.
     */
    fun getMessage(from: String): LiveData<WalkMessage> {

        return MutableLiveData<WalkMessage>().apply {
            getHttp(kue)
                .get(object : WalkMessageCallback(from, this) {

                })
        }
    }

    /**
     * A step of 0 returns before uploading and leaves the StepChange flag untouched. Any other
     * value is posted with newStep, and the flag is then set to false without looking at the
     * upload's result.
     */
    fun saveStep(step: Long, newStep: Long) {
        //step = 0,表示初始化后还未进行过运动
        when (step) {
            0L -> {
                return
            }
        }
        //上传步数
        getHttp(kue)
            .post(object : UploadStepCallback(step, newStep) {


            })
        //清除步数变化标记
        getSp(kue).edit {
            putBoolean("StepChange", false)
        }
    }

    fun getUserFloatRedPackage(): FloatRedPackageList? {
        return getHttp(kue)
            .post(object : UserFloatRedPackageRequest() {})
            ?.let {
                get(it, FloatRedPackageList::class.java)
            }
    }
    fun canExchangeCoin(): CanExchangeCoin? {
        return getHttp(kue)
            .post(object : CanExchangeCoinRequest() {})
            ?.let {
                get(it, CanExchangeCoin::class.java)
            }
    }

    /**
     * 兑换金币
     */
    fun exchangeStep(step: Int): Int {
        // Returns the coin count only when errorCode is 0 and the nested data field is an object.
        // A null response, another code, blank data or any parse exception ends at 0. Example:
        // data {"data":{"coin":30}} returns 30, while {"data":[]} returns 0 because getString
        // renders the empty array as [].
        try {
            getHttp(kue)
                .post(object : ExchangeStepRequest(step) {})
                ?.let {
                    it.errorMessage?.apply {
                        if (this.isNotEmpty()) {
                            ToastUtils.toast(this)
                        }
                    }
                    //这里必须判断是否为0
                    if (it.errorCode == 0) {
                        it.data?.let {
                            if (!it.isNullOrBlank()) {

                                val json = JSONObject(it.toString())
                                val dataJson = json.getString("data")
                                if (dataJson == "[]") {
                                    return 0
                                }
                                return json.getJSONObject("data").getInt("coin")
                            }
                        }
                    }
                    return 0

                }
        } catch (e: Exception) {
            Logger.error(e)
        }
        return 0
    }

    /**
     * Unlike exchangeStep, the whole response is parsed as BaseEntity whatever its errorCode, so
     * callers must check the code themselves. A null response yields null, and addDouble defaults
     * to 0.
     */
    fun addCoin(position: Int, coin: Int, addDouble: Int = 0): BaseEntity? {
        val response = getHttp(kue).post(object : AddCoinRequest(position, coin, addDouble) {

        })
        response?.let {
            it.errorMessage?.apply {
                if(this.isNotEmpty()) {
                    ToastUtils.toast(this)
                }
            }
        }
        Logger.tag("WalkRepository").d(response?.errorCode.toString())
        Logger.tag("WalkRepository").d(response?.data)
        val baseEntity = response?.let {
            get(it, BaseEntity::class.java)
        }
        return baseEntity
    }

    fun addFloatRedPackageCoin(position: Int): Boolean {
        val addFloatRedPackageCoinCallback = getHttp(kue).post(object : AddFloatRedPackageCoinRequest(position) {
        })
        addFloatRedPackageCoinCallback?.let {
            it.errorMessage?.apply {
                if(this.isNotEmpty()) {
                    ToastUtils.toast(this)
                }
            }
        }
        // True only for errorCode 0; a null response or a missing code gives false.
        return addFloatRedPackageCoinCallback?.errorCode?.let {
            it == 0
        }?:false
    }

    fun getTasks(): List<TaskEntity>? {

        val tasks = getHttp(kue)
            .post(object : TasksRequest() {})
            ?.let {
                getArray(it, TaskEntity::class.java)
            }
        return tasks
    }

    /**
     * Follows the same pattern as getMessage: the callback receives the LiveData it fills, sent by
     * POST here and by GET in getNewActivityList.
     */
    fun getActivityCoin(): LiveData<List<ActivityBubbleEntity>> {
        return MutableLiveData<List<ActivityBubbleEntity>>().apply {
            getHttp(kue)
                    .post(object : ActivityCoinCallback(this) {

                    })
        }
    }
    fun getNewActivityList(): LiveData<NewActivityAll> {
        return MutableLiveData<NewActivityAll>().apply {
            getHttp(kue)
                    .get(object : NewActivityListCallback(this) {

                    })
        }
    }
}
