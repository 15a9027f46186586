/*
 * Each screen records itself as the shared activity on create and again on resume, so KueRouter
 * navigates from the screen most recently brought forward. Reading activity before any screen is
 * created throws UninitializedPropertyAccessException.
 */
package com.zm.common

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Base of every screen: fills its @Autowired fields from the route and keeps the current activity.
 */
open class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this
        ARouter.getInstance().inject(this)
    }

    override fun onResume() {
        super.onResume()
        activity = this
    }

    companion object {
        /** The activity created or resumed last. */
        lateinit var activity: BaseActivity
    }
}
