/*
 * Tests HwMineFragment under Robolectric. It covers the user loaded from the GameServer with a
 * default avatar chosen by sex, avatar updates from WxBindStateLiveData, the customer service and
 * about pages, and cache clearing behind a confirm dialog. activity and mine are lazy, so the app
 * launches and the mine tab opens on first use.
 */
package com.zm.king

import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import app.AboutActivity
import app.AppTest
import app.WebPageActivity
import livedata.WxBindState
import livedata.WxBindStateLiveData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

class MineTest : AppTest() {
    private val activity by lazy { server.tasks.clear(); launch() }
    private val mine by lazy {
        click(activity.window.decorView, "我的")
        activity.supportFragmentManager.fragments.filterIsInstance<HwMineFragment>().single()
    }
    private val head get() = mine.requireView().findViewById<ImageView>(R.id.ivUserHead)

    private fun avatarFrom(sex: Int): Int {
        // An empty head_img makes the fragment pick the default picture for the sex: 1 gives the
        // man's, 0 the woman's.
        server.user = mapOf("user_id" to "u$sex", "user_name" to "玩家$sex", "head_img" to "", "member" to 0, "sex" to sex)
        waitFor { texts(mine.view).contains("玩家$sex") }
        // createdFromResId tells which drawable resource the bitmap was decoded from.
        return shadowOf((head.drawable as RoundedBitmapDrawable).bitmap).createdFromResId
    }

    @Test
    fun userFromTheServerWithTheDefaultAvatarOfHisSex() = assertEquals(R.drawable.img_head_man, avatarFrom(1))

    @Test
    fun womenGetTheirDefaultAvatar() = assertEquals(R.drawable.img_head_woman, avatarFrom(0))

    @Test
    fun wechatBindSetsTheAvatarOnlyWhileResumedAndOk() {
        avatarFrom(1)
        // A local PNG given as a file URL, so loading the image needs no network.
        val url = File("src/main/res/drawable/ic_coin.png").toURI().toString()
        val before = head.drawable
        // Neither a failed bind (errorCode 1) nor an OK bind posted while paused and still current
        // on resume may change the avatar.
        WxBindStateLiveData.value = WxBindState(1, url)
        controllers.last().pause()
        WxBindStateLiveData.value = WxBindState(0, url)
        controllers.last().resume()
        repeat(10) { idle() }
        assertSame(before, head.drawable)
        // Only an OK bind posted while the fragment is resumed loads the new picture.
        WxBindStateLiveData.value = WxBindState(0, url)
        waitFor { head.drawable !== before }
    }

    @Test
    fun customerServiceAndAboutOpenTheirPages() {
        click(mine.view, "联系客服")
        val web = next()
        assertTrue(web is WebPageActivity && web.intent.getStringExtra("url")!!.startsWith("https://"))
        click(mine.view, "关于我们")
        assertTrue(next() is AboutActivity)
    }

    @Test
    fun clearingTheCacheAsksFirst() {
        // A file in cacheDir shows whether clearing ran.
        val cached = File(activity.cacheDir, "old").apply { writeText("x") }
        click(mine.view, "清理缓存")
        clickInDialog("取消")
        assertTrue(cached.exists())
        click(mine.view, "清理缓存")
        assertTrue(dialogText().contains("确定要删除所有缓存？"))
        clickInDialog("确认")
        waitFor { ShadowToast.getTextOfLatestToast() == "缓存清理完成" }
        // After the toast, the file is gone and the loading spinner is hidden.
        assertTrue(!cached.exists() && !mine.requireView().findViewById<android.view.View>(R.id.progressbarLoading).isShown)
    }
}
