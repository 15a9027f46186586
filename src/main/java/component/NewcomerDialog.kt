/*
 * The claim is sent asynchronously and its answer is dropped, since HttpCallback<Unit> parses
 * nothing. The inner ExchangeDialog is shown at once, without waiting, and it is created once with
 * this dialog, so innerDialog() always gives the same instance.
 */
package component

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.zm.common.Kue.Companion.kue
import configs.HttpCallback
import configs.getHttp

/** The newcomer's red packet: "领取" claims its task's coins and shows them in the inner dialog. */
class NewcomerDialog : DialogFragment() {
    var coin = ""
    var taskid = ""
    private val inner = ExchangeDialog.newInstance()

    fun innerDialog(): DialogFragment = inner

    override fun onCreateDialog(savedInstanceState: Bundle?) = AlertDialog.Builder(requireContext())
        .setTitle("新人红包")
        .setMessage("+$coin 金币")
        .setPositiveButton("领取") { _, _ ->
            getHttp(kue).post(HttpCallback<Unit>("task/receive", mapOf("task" to taskid)))
            // Type 0 removes the double offer from the inner dialog.
            inner.setType(0)
            // A coin that is not an integer, for example "12.5", shows as 0.
            inner.setCoin(coin.toIntOrNull() ?: 0)
            inner.show(parentFragmentManager, "newcomer_inner")
        }.create()

    companion object {
        fun newInstance() = NewcomerDialog()
    }
}
