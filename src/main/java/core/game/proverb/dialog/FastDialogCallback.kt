/*
 * A dialog's content contract: bindingInflater builds the binding from an inflater and an optional
 * parent, and initView fills and wires that binding through the dialog.
 */
package core.game.proverb.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zm.gameproverb.base.BaseVbFastDialogFragment

/** What a [BaseVbFastDialogFragment] set up with setup() shows. */
interface FastDialogCallback<T : ViewBinding> {
    val bindingInflater: (LayoutInflater, ViewGroup?) -> T

    fun initView(dialog: BaseVbFastDialogFragment<T>)
}
