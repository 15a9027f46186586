/*
 * Checks MainActivity's home screen under Robolectric. It covers the coin total and three bubbles
 * loaded from the GameServer, claiming and doubling bubble coins with or without a video, the
 * newcomer dialog, the more menu, reloading after a dialog closes, and DialogPool's ordering. Most
 * tests clear server.tasks first so no task dialog covers the home. The home helper waits until
 * both the total and the first bubble have text, since both arrive asynchronously.
 */
package com.zm.gameproverb

import ad.repository.AdConfigManager
import android.media.MediaPlayer
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.AppTest
import app.MainActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zm.common.Kue
import com.zm.common.util.DialogPool
import com.zm.gameproverb.ui.HomeFragment
import com.zm.gameproverb.ui.game.GameActivity
import com.zm.king.HwHomeFragment
import com.zm.king.HwMineFragment
import component.ExchangeDialog
import configs.getSp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

class HomeTest : AppTest() {
    /**
     * first() throws NoSuchElementException if the activity holds no HomeFragment.
     */
    private fun home(activity: FragmentActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first().also { home ->
            waitFor { home.binding.tvCoinNumb.text.isNotEmpty() && home.binding.tvCoin1.text.isNotEmpty() }
        }

    private fun openHome(): HomeFragment {
        // With tasks left, the newcomer dialog opens over the home, as
        // newcomerTaskQueuesItsDialogUntilHomeIsHidden shows.
        server.tasks.clear()
        return home(launch())
    }

    @Test
    fun launchShowsHomeAndReachesContestAndMine() {
        server.coin = 4321
        server.tasks.clear()
        val activity = launch()
        val home = home(activity)
        waitFor { home.binding.tvCoinNumb.text == "4321" }
        click(activity.window.decorView, "大赛")
        click(activity.window.decorView, "我的")
        // Only the mine page stays visible; the contest page is still added, only hidden.
        val shown = activity.supportFragmentManager.fragments.filter { !it.isHidden }.map { it.javaClass }
        assertEquals(listOf(HwMineFragment::class.java), shown)
        assertTrue(activity.supportFragmentManager.fragments.any { it is HwHomeFragment })
    }

    @Test
    fun bubblesShowTheirCoinOrQuestionMarkAndHideWhenClaimed() {
        // Adding 1 to claimed hides the second bubble (tvCoin2); the first still shows 10 coins
        // and the third shows "?".
        server.claimed += 1
        val home = openHome()
        assertEquals("10", home.binding.tvCoin1.text.toString())
        assertEquals(View.GONE, home.binding.tvCoin2.visibility)
        assertEquals("?", home.binding.tvCoin3.text.toString())
    }

    @Test
    fun anEmptyBubbleListLeavesTheHomeUp() {
        server.bubbles.clear()
        val home = launch().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        // This waits for randomCoins instead of using home(), because with no bubbles tvCoin1
        // never gets text and home() would time out.
        waitFor { home.mViewModel.randomCoins().value != null }
        home.binding.tvCoin1.performClick()
        idle()
        assertEquals("1000", home.binding.tvCoinNumb.text.toString())
    }

    @Test
    fun tappingABubbleClaimsItAndOffersTheDouble() {
        val home = openHome()
        home.binding.tvCoin1.performClick()
        waitFor { dialogText().contains("看视频金币翻倍") }
        // The claim reaches the server before the double offer shows: 1000 + 10 = 1010.
        assertEquals(1010, server.coin)
        // INVISIBLE rather than GONE, so the bubble keeps its space in the layout.
        assertEquals(View.INVISIBLE, home.binding.tvCoin1.visibility)
    }

    @Test
    fun videoBubbleClaimsAfterTheVideoWithThePlainDialog() {
        val home = openHome()
        home.binding.tvCoin3.performClick()
        // The video shows in clHomeAd right away; the 30-coin reward follows once it ends.
        assertTrue(texts(home.binding.clHomeAd).contains("视频广告"))
        waitFor { dialogText().contains("+30 金币") }
        assertEquals(1030, server.coin)
        // A video bubble's reward dialog offers no doubling.
        assertFalse(dialogText().contains("翻倍"))
    }

    @Test
    fun blacklistedUserGetsNoVideoBubble() {
        val home = openHome()
        // blackConfig is a shared static; the finally block restores it so later tests still get
        // videos.
        AdConfigManager.blackConfig = true
        try {
            home.binding.tvCoin3.performClick()
            idle()
            assertEquals(View.VISIBLE, home.binding.tvCoin3.visibility)
            assertEquals("", texts(home.binding.clHomeAd))
        } finally {
            AdConfigManager.blackConfig = false
        }
    }

    @Test
    fun doubleAfterTheVideoSendsTheDoubleAndShowsItsReward() {
        val home = openHome()
        home.binding.tvCoin2.performClick()
        waitFor { dialogText().contains("看视频金币翻倍") }
        // Bubble 2 pays 20 and the double adds another 20: 1000 + 20 + 20 = 1040.
        clickInDialog("翻倍")
        waitFor { dialogText().contains("恭喜获得") }
        assertTrue(dialogText().contains("+20 金币"))
        assertEquals(1040, server.coin)
    }

    @Test
    fun newcomerTaskQueuesItsDialogUntilHomeIsHidden() {
        val activity = launch()
        home(activity)
        waitFor { dialogText().contains("新人红包") }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialogText().contains("+88 金币"))
        // The newcomer reward is also kept in shared preferences under NEWCOMER_COIN, as a string.
        assertEquals("88", Kue.kue.getSp().getString("NEWCOMER_COIN", null))
        click(activity.window.decorView, "我的")
        // Switching to the mine tab closes the newcomer dialog.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun moreMenuPlaysAndOpensTheGame() {
        val home = openHome()
        // Without MediaInfo, Robolectric's MediaPlayer cannot prepare; here every source lasts 100
        // ms.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        val sounds = mutableListOf<MediaPlayer>()
        ShadowMediaPlayer.setCreateListener { player, _ -> sounds += player }
        home.binding.ivMore.performClick()
        // single() asserts that the more button created exactly one player.
        assertTrue(sounds.single().isPlaying)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        click(popup.contentView, "闯关答题")
        assertTrue(next() is GameActivity)
    }

    @Test
    fun closingACoinDialogReloadsHomeAndTheQidEventInvitesToTheContest() {
        val home = openHome()
        // Dismisses the dialog that opens on launch so the coin dialog becomes the latest.
        ShadowDialog.getLatestDialog().dismiss()
        home.binding.tvCoin1.performClick()
        waitFor { dialogText().contains("看视频金币翻倍") }
        // The coins change while the dialog is up, so 5000 shows only if closing the dialog
        // reloads the home.
        server.coin = 5000
        clickInDialog("关闭")
        waitFor { home.binding.tvCoinNumb.text == "5000" }
        assertTrue(dialogText().contains("答题大赛"))
        ShadowDialog.getLatestDialog().dismiss()
        // A post on this LiveEventBus key shows the contest invite again after it was dismissed.
        LiveEventBus.get("key_myapplication_qid_change", Boolean::class.java).post(true)
        idle()
        assertTrue(dialogText().contains("答题大赛"))
    }

    @Test
    fun dialogPoolShowsOneAtATimeHighestPriorityFirst() {
        val fm = launch().supportFragmentManager
        val low = ExchangeDialog.newInstance().apply { setTitle("low") }
        val high = ExchangeDialog.newInstance().apply { setTitle("high") }
        // A new pool shows nothing until start; after that it shows the highest priority first (3
        // before 1), and the next only once the current one is dismissed.
        val pool = DialogPool()
        pool.put(DialogPool.PriorityDialog(low, "low", fm, 1))
        pool.put(DialogPool.PriorityDialog(high, "high", fm, 3))
        idle()
        assertFalse(low.isAdded || high.isAdded)
        pool.start()
        idle()
        assertTrue(high.isAdded && !low.isAdded)
        high.dismiss()
        idle()
        assertTrue(low.isAdded)
    }
}
