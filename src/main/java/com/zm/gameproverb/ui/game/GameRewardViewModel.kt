/*
 * Requests the lucky-coin reward in viewModelScope and posts the coin to luckyCoinLiveData only
 * when error_code is 0, toasting error_message otherwise. Thrown errors are only logged, so the
 * observer receives nothing and the lucky reward dialog is not shown.
 */
package com.zm.gameproverb.ui.game

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.game.core.api.RewardApi
import com.zm.common.util.ToastUtils
import com.zm.gameproverb.http.BaseTokenApi
import kotlinx.coroutines.launch

class GameRewardViewModel : ViewModel() {
    /**
     * Built lazily on the first reward request.
     */
    private val apiService: RewardApi by lazy {
        BaseTokenApi.getInstance().getApi(RewardApi::class.java, "https://test-api.example/")
    }

    var luckyCoinLiveData = MutableLiveData<Int>()

    fun receiveLuckyReward() {

        viewModelScope.launch {
            runCatching {
                apiService.getLuckyReward()
            }.onSuccess { model ->
                if(model.error_code == 0) {
                    luckyCoinLiveData.postValue(model.data.coin)
                } else {
                    ToastUtils.toast(model.error_message)
                }
            }.onFailure { e ->
                Log.d("error", "e=${e}")
            }
        }

    }


}
