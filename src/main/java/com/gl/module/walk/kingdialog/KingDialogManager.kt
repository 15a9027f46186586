/*
 * A single shared instance remembers the last invitation dialog, so show does nothing while it is
 * still on screen. The positive button pushes /module_flavors/homedetail with type 1 through
 * KueRouter.
 */
package com.gl.module.walk.kingdialog

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.zm.common.router.KueRouter

/** Invites the user to the answer contest, one invitation on screen at a time. */
class KingDialogManager private constructor() {
    private var dialog: AlertDialog? = null

    fun show(fragment: Fragment) {
        // isAdded is checked first because requireContext throws once the fragment has no host.
        if (!fragment.isAdded || dialog?.isShowing == true) return
        dialog = AlertDialog.Builder(fragment.requireContext())
            .setTitle("答题大赛")
            .setMessage("参加答题大赛，赢取更多金币")
            .setPositiveButton("去参赛") { _, _ -> KueRouter.push("/module_flavors/homedetail", mapOf("type" to 1)) }
            .setNegativeButton("稍后", null)
            .show()
    }

    companion object {
        private val instance = KingDialogManager()

        fun getInstance() = instance
    }
}
