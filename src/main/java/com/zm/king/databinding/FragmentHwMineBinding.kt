/*
 * A view binding for fragment_hw_mine. inflate() inflates the layout, and each field looks up its
 * view by id once, when the binding is constructed.
 */
package com.zm.king.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.zm.gameproverb.databinding.LayoutBinding
import com.zm.king.R

class FragmentHwMineBinding(root: View) : LayoutBinding(root) {
    val ivUserHead: ImageView = view(R.id.ivUserHead)
    val tvUserName: TextView = view(R.id.tvUserName)
    val itemCustomerService: View = view(R.id.itemCustomerService)
    val itemAbout: View = view(R.id.itemAbout)
    val itemClearCache: View = view(R.id.itemClearCache)
    val progressbarLoading: ProgressBar = view(R.id.progressbarLoading)

    companion object {
        // With attach true, LayoutInflater returns parent instead of the layout's root, so the
        // binding's root is then parent.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentHwMineBinding(inflater.inflate(R.layout.fragment_hw_mine, parent, attach))
    }
}
