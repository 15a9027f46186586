/*
 * Builds the game's small UI pieces: a menu whose labels open routes, and two-button dialogs that
 * all share one layout through confirmDialog.
 */
package com.zm.gameproverb.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.zm.common.router.KueRouter
import com.zm.gameproverb.base.BaseVbFastDialogFragment
import com.zm.gameproverb.databinding.DialogGameBackBinding
import core.game.proverb.dialog.FastDialogCallback
import widget.popup.menu.base.MenuPopup

object DialogUtils {
    /**
     * A null context throws here, and each label is paired with the route its tap opens.
     */
    fun createMenuPopup(context: Context?) = MenuPopup(context!!, listOf(
        "闯关答题" to { KueRouter.goActivity("/module_game/main") },
        "关于我们" to { KueRouter.goActivity("/module_mine/index/about") }
    ))

    /** No tips left: "看视频" runs [onVideo]. */
    fun createNoHelpDialog(activity: FragmentActivity, onVideo: () -> Unit) =
        confirmDialog(activity, "提示次数已用完，看视频获得提示", "看视频", onVideo)

    fun createBackDialog(activity: FragmentActivity) =
        confirmDialog(activity, "确定退出闯关吗？", "退出") { activity.finish() }

    /**
     * The binding is inflated without being attached to the parent, and the caller's text and
     * action are applied in initView.
     */
    private fun confirmDialog(activity: FragmentActivity, content: String, confirm: String, onConfirm: () -> Unit) =
        BaseVbFastDialogFragment<DialogGameBackBinding>().setup(activity, object : FastDialogCallback<DialogGameBackBinding> {
            override val bindingInflater: (LayoutInflater, ViewGroup?) -> DialogGameBackBinding
                get() = { inflater, parent -> DialogGameBackBinding.inflate(inflater, parent, false) }

            override fun initView(dialog: BaseVbFastDialogFragment<DialogGameBackBinding>) {
                dialog.mViewBinding.tvContent.text = content
                dialog.mViewBinding.tvCancel.text = "取消"
                // dismissAllowingStateLoss does not throw when the activity has already saved its
                // state, so a late tap still closes the dialog.
                dialog.mViewBinding.tvCancel.setOnClickListener { dialog.dismissAllowingStateLoss() }
                dialog.mViewBinding.tvConfirm.text = confirm
                // The dialog is dismissed before onConfirm runs, so it is already closing when the
                // back dialog finishes the activity.
                dialog.mViewBinding.tvConfirm.setOnClickListener {
                    dialog.dismissAllowingStateLoss()
                    onConfirm()
                }
            }
        })
}
