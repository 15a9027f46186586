/*
 * BaseVbFastDialogFragment.build stores both members; onCreateView inflates the binding with the
 * returned function, then passes the fragment to initView.
 */
package app.module.common.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zm.gameproverb.base.BaseVbFastDialogFragment

/** What a [BaseVbFastDialogFragment] built with build() shows. */
interface DialogSetup<T : ViewBinding> {
    fun bindingInflater(): (inflater: LayoutInflater?, container: ViewGroup?) -> T

    fun initView(dialog: BaseVbFastDialogFragment<T>)
}
