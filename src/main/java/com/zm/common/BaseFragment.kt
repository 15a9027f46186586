/*
 * Fragment base with argument injection, the KueRouter shortcut, toasts and fragment-scoped
 * ViewModels.
 */
package com.zm.common

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.zm.common.router.KueRouter
import com.zm.common.util.ToastUtils

/**
 * Base of the routed fragments: fills their @Autowired fields from the arguments and calls
 * onFragmentFirstVisible once, the first time the fragment is resumed while shown.
 */
open class BaseFragment : Fragment() {
    private var firstVisible = true

    val router get() = KueRouter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
    }

    override fun onResume() {
        super.onResume()
        // A fragment added hidden skips this resume, and showing it later does not resume it. The
        // call therefore waits for a later resume while shown, such as a return to the activity.
        if (firstVisible && !isHidden) {
            firstVisible = false
            onFragmentFirstVisible()
        }
    }

    open fun onFragmentFirstVisible() {}

    fun toast(msg: String) = ToastUtils.toast(msg)

    /**
     * reified makes T's class known at each call site; the provider is scoped to this fragment, so
     * repeated calls return the same instance.
     */
    inline fun <reified T : ViewModel> viewModel(): T = ViewModelProvider(this).get(T::class.java)
}
