/*
 * Dialog fragment whose content comes from two stored functions. setup or build must run first to
 * fill them from a FastDialogCallback or a DialogSetup. showDialog then adds the fragment to the
 * host activity's fragment manager, tagged with the class's simple name.
 */
package com.zm.gameproverb.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import app.module.common.dialog.DialogSetup
import core.game.proverb.dialog.FastDialogCallback

/** A dialog made from a view binding, set up by a [FastDialogCallback] or a [DialogSetup]. */
open class BaseVbFastDialogFragment<T : ViewBinding> : DialogFragment() {
    lateinit var mViewBinding: T
    private lateinit var hostActivity: FragmentActivity
    private lateinit var inflate: (LayoutInflater, ViewGroup?) -> T
    private lateinit var init: (BaseVbFastDialogFragment<T>) -> Unit

    fun setup(activity: FragmentActivity, callback: FastDialogCallback<T>) = apply {
        hostActivity = activity
        inflate = callback.bindingInflater
        init = callback::initView
    }

    fun build(activity: FragmentActivity, setup: DialogSetup<T>) = apply {
        hostActivity = activity
        inflate = setup.bindingInflater()
        init = setup::initView
    }

    fun showDialog() = show(hostActivity.supportFragmentManager, javaClass.simpleName)

    /**
     * No-argument overload beside DialogFragment's show(FragmentManager, String).
     */
    fun show() = showDialog()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Assigned before init runs, so initView can reach the views through mViewBinding.
        mViewBinding = inflate(inflater, container)
        init(this)
        return mViewBinding.root
    }
}
