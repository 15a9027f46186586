/*
 * Builds a focusable popup whose content is a white vertical LinearLayout of plain text rows, one
 * per entry, in list order, so duplicate names give duplicate rows.
 */
package widget.popup.menu.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/** A drop-down menu of named entries, each running its action and closing the menu. */
class MenuPopup(context: Context, entries: List<Pair<String, () -> Unit>>) :
    PopupWindow(LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {
    init {
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        val list = contentView as LinearLayout
        list.orientation = LinearLayout.VERTICAL
        entries.forEach { (name, action) ->
            list.addView(TextView(context).apply {
                text = name
                setTextColor(Color.BLACK)
                // Padding is in raw pixels (40 left and right, 24 top and bottom), so rows look
                // smaller on denser screens.
                setPadding(40, 24, 40, 24)
                setOnClickListener {
                    // The menu is already dismissed when the action runs.
                    dismiss()
                    action()
                }
            })
        }
    }

    /**
     * Offsets go straight to showAsDropDown, measured from the anchor's bottom-left corner.
     */
    fun showAtAnchor(anchor: View, xOff: Int, yOff: Int) = showAsDropDown(anchor, xOff, yOff)
}
