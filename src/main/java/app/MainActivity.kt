/*
 * Bottom-bar tab switching: select hides every page made so far and shows the one at the tapped
 * index. On first use it creates that page through ARouter, caches it in pages and adds it to the
 * container in the same transaction, so pages keep their state between tabs.
 */
package app

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.zm.common.BaseActivity
import com.zm.gameproverb.R

/** The launcher: the home, contest and mine pages under a bottom bar. */
class MainActivity : BaseActivity() {
    /**
     * Index-aligned with pages and the tab ids in onCreate, so index 1 (tabKing) opens
     * /module_flavors/home.
     */
    private val paths = arrayOf("/module_game/index", "/module_flavors/home", "/module_king/mine")
    private val pages = arrayOfNulls<Fragment>(paths.size)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        listOf(R.id.tabHome, R.id.tabKing, R.id.tabMine).forEachIndexed { index, id ->
            findViewById<View>(id).setOnClickListener { select(index) }
        }
        select(0)
    }

    private fun select(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        pages.filterNotNull().forEach { transaction.hide(it) }
        val page = pages[index] ?: (ARouter.getInstance().build(paths[index]).navigation() as Fragment).also {
            pages[index] = it
            transaction.add(R.id.container, it)
        }
        transaction.show(page).commit()
    }
}
