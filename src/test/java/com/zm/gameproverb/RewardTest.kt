/*
 * Opens GameRewardActivity with a stage number and a CheckAnswer extra. It checks the progress
 * bar, the lucky red-envelope hints, the coin dialog, the video offer for a lucky coin and the two
 * exit buttons.
 */
package com.zm.gameproverb

import android.content.Intent
import app.AppTest
import com.zm.gameproverb.data.CheckAnswer
import com.zm.gameproverb.ui.game.GameActivity
import com.zm.gameproverb.ui.game.GameRewardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class RewardTest : AppTest() {
    /**
     * The CheckAnswer extra always carries 10 coins and, by default, no lucky coin.
     */
    private fun open(stage: Int, luckyCoin: Int = 0) = start(GameRewardActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), GameRewardActivity::class.java)
            .putExtra("stage", stage)
            .putExtra("checkAnswer", CheckAnswer(right = 1, passStage = 1, coin = 10, lucky_coin = luckyCoin)))

    private fun GameRewardActivity.shows(vararg lines: String) = lines.forEach { assertTrue(it, texts(mViewBinding.root).contains(it)) }

    @Test
    fun passedStageShowsItsProgressAndTheCoinReward() {
        val reward = open(7)
        reward.shows("恭喜通过第7关", "还差3关解锁幸运红包", "第10关", "第15关")
        // Stage 7 is 3 stages short of stage 10, and the bar reads 30.
        assertEquals(30, reward.mViewBinding.pbStripeBg.progress)
        assertTrue(dialogText().contains("恭喜获得 +10 金币"))
    }

    @Test
    fun aMultipleOfFiveUnlocksTheNextBlock() {
        val reward = open(10)
        reward.shows("还差5关解锁幸运红包", "第15关", "第20关")
        // At stage 10 the goal moves on to stage 15, 5 away, and the bar reads 20.
        assertEquals(20, reward.mViewBinding.pbStripeBg.progress)
    }

    @Test
    fun luckyCoinIsOfferedForAVideo() {
        // The server's luckyCoin is set to match the extra because the claim goes through the
        // server: 1000 + 50 = 1050.
        server.luckyCoin = 50
        open(5, luckyCoin = 50)
        assertTrue(dialogText().contains("+50"))
        clickInDialog("看视频领取")
        waitFor { dialogText().contains("恭喜获得 +50 金币") }
        assertEquals(1050, server.coin)
    }

    @Test
    fun closingTheOfferGivesTheLuckyCoinUp() {
        server.luckyCoin = 50
        open(5, luckyCoin = 50)
        clickInDialog("关闭")
        // Fifty idle rounds run 2.5 s of looper time, enough for any delayed reward to appear.
        repeat(50) { idle() }
        assertFalse(dialogText().contains("恭喜获得"))
        assertEquals(1000, server.coin)
    }

    @Test
    fun nextLevelOpensTheGameAndBackLeaves() {
        val reward = open(2)
        click(reward.mViewBinding.root, "下一关")
        assertTrue(reward.isFinishing)
        assertTrue(next() is GameActivity)
        // A second reward screen is opened to test the back button, since the first one is already
        // finishing.
        val again = open(2)
        click(again.mViewBinding.root, "返回")
        assertTrue(again.isFinishing)
    }
}
