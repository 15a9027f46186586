/*
 * Holds app-wide LiveData singletons for the coin total, the signed-in user and the WeChat bind
 * result, which screens observe; only the coin holder fetches its own value.
 */
package livedata

import androidx.lifecycle.MutableLiveData
import com.ys.module.mine.repository.UserInfo
import com.zm.common.Kue.Companion.kue
import configs.HttpCallback
import configs.get
import configs.getHttp
import data.CoinInfo

/** The user's coin total from the game server. */
object CoinInfoLiveData : MutableLiveData<CoinInfo>() {
    /**
     * Issues a GET on coin/info via getHttp(kue), parsing the reply as CoinInfo and handing this
     * holder to the callback.
     */
    fun refresh() = getHttp(kue).get(HttpCallback("coin/info", liveData = this) { get(it, CoinInfo::class.java) })

    /** After coins were won elsewhere: fetches the new total. */
    fun updateCoin() = refresh()
}

/** The signed-in user, posted when fetched from the server. */
object UserLiveData : MutableLiveData<UserInfo>()

/** The result of binding WeChat (the sign-in service is not part of this app: nothing posts it here). */
class WxBindState(val errorCode: Int, val head_img: String?)

object WxBindStateLiveData : MutableLiveData<WxBindState>()
