/*
 * A closable dialog that shows a contest answer; it looks up its layout and view ids by name
 * through ResUtils at runtime. The caller sets answer and then calls show, and onViewCreated
 * copies the answer into the text view once. If the normal show throws IllegalStateException, it
 * is added with a commit that allows state loss instead.
 */
package com.zm.king

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zm.common.util.LogUtils
import utils.ResUtils

/**
 * 大赛详情弹框
 *
 * @property answer 答案
 */
open class KingDetailDialogFragment : DialogFragment() {
    /**
     * Must be set before the view is created; later changes are not shown.
     */
    var answer: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(ResUtils.getLayoutRes(context, "dialog_king_detail"), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogUtils.tag("BaseVbDialogFragment").d("${ javaClass.simpleName } onViewCreated")
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)


        // If no view matches the resolved id, the answer text is skipped without error.
        view.findViewById<AppCompatTextView>(ResUtils.getIdRes(context, "tv_answer"))?.let {
            it.setText("正确答案：$answer")
        }
        view.findViewById<AppCompatImageView>(ResUtils.getIdRes(context, "iv_close"))?.setOnClickListener {
            // Dismisses even when the host has already saved its state.
            dismissAllowingStateLoss()
        }
    }


    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            //显示失败时改用允许状态丢失的事务添加
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        }
    }

    /**
     * All instances use the DialogCommon style.
     */
    override fun getTheme(): Int = R.style.DialogCommon
}
