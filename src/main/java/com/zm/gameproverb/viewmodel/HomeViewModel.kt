/*
 * Holds the home screen's data as LiveData. Random coin bubbles are fetched asynchronously through
 * Http. Coin claims and the task list run on the IO dispatcher through WalkRepository and are
 * posted back. Work launched in viewModelScope is cancelled when the ViewModel is cleared.
 */
package com.zm.gameproverb.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zm.common.Kue.Companion.kue
import com.zm.gameproverb.data.RandomCoin
import com.zm.gameproverb.data.TaskEntity
import com.zm.gameproverb.repository.WalkRepository
import configs.HttpCallback
import configs.getArray
import configs.getHttp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** A coin claimed from bubble [position]; isDouble 1 for the doubled reward. */
class AddCoinResult(val position: Int, val coin: Int, val isDouble: Int)

class HomeViewModel : ViewModel() {
    private val randomCoins = MutableLiveData<List<RandomCoin>>()
    private val addCoinResult = MutableLiveData<AddCoinResult>()
    private val taskList = MutableLiveData<List<TaskEntity>?>()

    fun randomCoins(): LiveData<List<RandomCoin>> = randomCoins

    fun addCoinResult(): LiveData<AddCoinResult> = addCoinResult

    fun taskList(): LiveData<List<TaskEntity>?> = taskList

    fun loadRandomCoins() =
        getHttp(kue).get(HttpCallback("coin/random", liveData = randomCoins) { getArray(it, RandomCoin::class.java) })

    fun receiveCoin(index: Int, coin: Int) = receiveDoubleCoin(index, coin, 0)

    fun receiveDoubleCoin(position: Int, coin: Int, isDouble: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            WalkRepository.addCoin(position, coin, isDouble)?.let {
                // Posted only when addCoin returns non-null. The result echoes the requested
                // position, coin and isDouble rather than values from the server.
                addCoinResult.postValue(AddCoinResult(position, coin, isDouble))
            }
        }
    }

    fun loadTasks() {
        // A null from getTasks is posted too, so observers must handle null.
        viewModelScope.launch(Dispatchers.IO) { taskList.postValue(WalkRepository.getTasks()) }
    }
}
