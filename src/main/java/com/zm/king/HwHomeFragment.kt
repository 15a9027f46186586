/*
 * A home screen of two buttons, each of which opens the detail route with its list position sent
 * as "type".
 */
package com.zm.king

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.BaseFragment
import com.zm.gameproverb.view.button

/** The contest's home: the fill-in contest (type 0) and the choice contest (type 1). */
@Route(path = "/module_flavors/home")
class HwHomeFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The position gives the type: "闯关大赛" sends 0 and "选择大赛" sends 1, so reordering the
            // list changes what each button sends.
            listOf("闯关大赛", "选择大赛").forEachIndexed { type, name ->
                addView(context.button(name).apply {
                    setOnClickListener { router.push("/module_flavors/homedetail", mapOf("type" to type)) }
                })
            }
        }
}
