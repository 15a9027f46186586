/*
 * PlayMethodDialog builds and shows an AlertDialog whose text depends on questionType: 1 gets the
 * fill-the-blanks text, and any other type or a null question gets the choice text.
 * GameRewardDialog needs its calls in order: setCoin, initLayout, initListeners, then
 * showWithTarget.
 */
package com.zm.gameproverb.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Rect
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zm.gameproverb.R
import com.zm.gameproverb.data.Question
import com.zm.gameproverb.view.button

/** How the current question is played. */
class PlayMethodDialog(private val activity: Activity, private val question: Question?) {
    fun display(): AlertDialog = AlertDialog.Builder(activity)
        .setTitle("玩法说明")
        .setMessage(if (question?.questionType == 1) "点击下方汉字，依次填满俗语的空格" else "在选项中选出正确答案")
        .setPositiveButton("知道了", null)
        .show()
}

/** The coins won; "收下" lets the coin fly to the target (the coin total) and closes. */
class GameRewardDialog(activity: Activity) : Dialog(activity) {
    private var coin = 0
    private val coinView = ImageView(activity).apply { setImageResource(R.drawable.ic_coin) }
    private val take = activity.button("收下")
    private var target = Rect()

    fun setCoin(coin: Int) {
        this.coin = coin
    }

    fun initLayout() {
        setContentView(LinearLayout(context).apply {
            // coin is read here, so setCoin must precede initLayout; a later setCoin leaves the
            // text unchanged.
            addView(TextView(context).apply { text = "恭喜获得 +$coin 金币" })
            addView(coinView)
            addView(take)
        })
    }

    fun initListeners() {
        take.setOnClickListener {
            // x and y place the coin in its parent's coordinates, so the target rect must be given
            // in those; dismiss runs only after the 400 ms flight ends.
            coinView.animate().x(target.left.toFloat()).y(target.top.toFloat()).setDuration(400).withEndAction { dismiss() }
        }
    }

    fun showWithTarget(target: Rect) {
        this.target = target
        show()
    }
}
