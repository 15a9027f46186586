/*
 * Requests user/info through the configs http helpers with UserLiveData as the target. The
 * callback parses the response into UserInfo and, only when that yields one, records its sex in
 * Constants.SEX before saving it through UserDatabaseHelper.
 */
package com.ys.module.mine.viewmodel

import androidx.lifecycle.ViewModel
import com.ys.module.mine.repository.UserDatabaseHelper
import com.ys.module.mine.repository.UserInfo
import com.zm.common.Kue.Companion.kue
import configs.Constants
import configs.HttpCallback
import configs.get
import configs.getHttp
import livedata.UserLiveData

class UserInfoViewModel : ViewModel() {
    /** Fetches the user from the server, stores it as the online user and posts it. */
    fun requestUserInfo() = getHttp(kue).get(HttpCallback("user/info", liveData = UserLiveData) { response ->
        get(response, UserInfo::class.java)?.also {
            Constants.SEX = it.sex
            UserDatabaseHelper.getInstance().getUserDatabase().userInfoDao().saveOnlineUser(it)
        }
    })
}
