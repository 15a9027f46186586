/*
 * push is the one navigation path; goActivity only forwards to it, and both navigate from
 * BaseActivity.activity, the screen most recently created or resumed.
 */
package com.zm.common.router

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.zm.common.BaseActivity
import java.io.Serializable

/**
 * Opens routed pages: an activity route starts the activity, a fragment route is pushed over the
 * current screen and popped by back().
 */
object KueRouter {
    fun push(path: String, params: Map<String, Any> = emptyMap()) {
        val postcard = ARouter.getInstance().build(path)
        // Int and String are also Serializable, so their branches must come first; mapOf("type" to
        // 1) thus sends an int extra, and values of any other type are dropped.
        params.forEach { (key, value) ->
            when (value) {
                is Int -> postcard.withInt(key, value)
                is String -> postcard.withString(key, value)
                is Serializable -> postcard.withSerializable(key, value)
            }
        }
        val page = postcard.navigation(BaseActivity.activity)
        if (page is Fragment) {
            BaseActivity.activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, page).addToBackStack(path).commit()
        }
    }

    fun goActivity(path: String, params: Map<String, Any> = emptyMap()) = push(path, params)

    fun back() = BaseActivity.activity.onBackPressed()
}
