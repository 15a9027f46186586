/*
 * Two routed screens that build their content in code instead of from a layout.
 */
package app

import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.BaseActivity
import com.zm.gameproverb.R

/** Shows the web page of the "url" extra (customer service). */
@Route(path = "/module_task/index")
class WebPageActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // orEmpty turns a missing url extra into an empty string, so loadUrl is never handed null.
        setContentView(WebView(this).apply { loadUrl(intent.getStringExtra("url").orEmpty()) })
    }
}

@Route(path = "/module_mine/index/about")
class AboutActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = getString(R.string.about)
            // Padding is in raw pixels, 48 on each side, not dp.
            setPadding(48, 48, 48, 48)
        })
    }
}
