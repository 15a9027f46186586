/*
 * Process start-up sets the shared Kue handle, initializes ARouter and registers five route
 * groups. It then counts started activities so isBackground can tell whether any screen of the app
 * is visible, and finally posts true on the qid-change bus key.
 */
package app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$module_flavors`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$module_game`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$module_king`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$module_mine`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$module_task`
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zm.common.Kue

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set first because Kue.kue is lateinit and is read by UserDatabaseHelper and ToastUtils.
        Kue.kue = Kue(this)
        ARouter.init(this)
        // Each group adds its paths to ARouter's table, such as /module_game/index for the home
        // tab.
        listOf(`ARouter$$Group$$module_game`(), `ARouter$$Group$$module_flavors`(), `ARouter$$Group$$module_king`(),
            `ARouter$$Group$$module_task`(), `ARouter$$Group$$module_mine`()).forEach { ARouter.getInstance().addRouteGroup(it) }
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            // Start and stop pair up per activity; when one activity opens another, the count goes
            // 1, 2, 1, so it reaches 0 only once the last visible screen stops.
            override fun onActivityStarted(activity: Activity) { started++ }
            override fun onActivityStopped(activity: Activity) { started-- }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        // the user's qid is known from now on: the home screen offers the contest
        LiveEventBus.get("key_myapplication_qid_change", Boolean::class.java).post(true)
    }

    companion object {
        private var started = 0

        /** No activity of the app is on screen. */
        fun isBackground() = started == 0
    }
}
