/*
 * Runs reward-API requests in viewModelScope coroutines and hands the results to the UI, either
 * through callbacks or by posting to the two LiveData fields. Each request is wrapped in
 * runCatching, and a response is used only when its error_code is 0. Otherwise checkAnswer shows
 * error_message as a toast, while the other calls drop the response.
 */
package com.zm.gameproverb.ui.game

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zm.common.util.ToastUtils
import com.zm.gameproverb.data.Barrier
import com.zm.gameproverb.data.CheckAnswer
import com.zm.gameproverb.http.BaseTokenApi
import com.zm.gameproverb.http.RequestJsonBody
import app.game.core.api.RewardApi
import app.game.core.mapper.quest.BarrierMapper
import kotlinx.coroutines.launch

class GameViewModel : ViewModel() {
    /**
     * Filled only by loadQuestionInfo, after the response data is mapped to a Barrier.
     */
    var barrierLiveData: MutableLiveData<Barrier> = MutableLiveData()

    var coinLiveData: MutableLiveData<Int> = MutableLiveData()

    /**
     * Lazy, so the API client is built on the first request rather than when the ViewModel is
     * created.
     */
    private val apiService: RewardApi by lazy {
        BaseTokenApi.getInstance().getApi(RewardApi::class.java, "https://test-api.sample.example/")
    }

    fun checkAnswer(barrier_id: Int, answer: String, answerType: Int, callback: (CheckAnswer)-> Unit) {
        viewModelScope.launch {
            runCatching {
                val requestBody = RequestJsonBody()
                    .add("id", barrier_id)
                    .add("answer", answer)
                    .add("type", answerType)
                    .create()
                // Exceptions from this suspend call, such as network errors, are caught by
                // runCatching and reach onFailure as a log line.
                apiService.checkAnswer(requestBody)
            }.onSuccess {
                if (it.error_code == 0) {
                    callback(it.data)
                } else {
                    ToastUtils.toast(it.error_message)
                }
            }.onFailure { e ->
                Log.d("error", "e=${e}")
            }
        }
    }

    /**
     * type 1 免费提示机会 2 视频提示机会
     */
    fun fetchHelpNum(type: Int, callback: (Int)->Unit = { }) {
        viewModelScope.launch {
            runCatching {
                // Any type other than 1 is treated as the video path.
                if (type == 1) apiService.getFreeHelpNum() else apiService.addVideoHelpNum()
            }.onSuccess {
                if (it.error_code == 0) {
                    // For example, fetchHelpNum(2, cb) calls addVideoHelpNum, then getFreeHelpNum,
                    // and cb receives that second help_num. Failures have no onFailure, so they
                    // are neither logged nor reported.
                    if (type == 2) {
                        // the video reward only grants the chance; re-query the current count
                        fetchHelpNum(1, callback)
                    } else {
                        callback(it.data.help_num)
                    }
                }
            }
        }
    }

    fun loadQuestionInfo(questionNum: Int) {
        viewModelScope.launch {
            runCatching {
                val requestBody = RequestJsonBody().add("question_num", questionNum).create()
                apiService.questionInfo(requestBody)
            }.onSuccess {
                if (it.error_code == 0) {
                    val barrier = BarrierMapper.toBarrier(it.data)
                    // With postValue, rapid successive posts may reach observers only as the last
                    // value.
                    barrierLiveData.postValue(barrier)
                }
            }.onFailure { e ->
                Log.d("error", "e=${e}")
            }
        }
    }

    fun receiveLuckyBag() {
        viewModelScope.launch {
            runCatching {
                apiService.receiveLuckyBag()
            }.onSuccess {
                if (it.error_code == 0) {
                    coinLiveData.postValue(it.data.coin)
                }
            }.onFailure { e ->
                Log.d("error", "e=${e}")
            }
        }
    }

}
