/*
 * Drives GameActivity under Robolectric. Each test opens the game and waits for question 1 with
 * the door view gone, then checks answers, tips, the lucky bag, help dialogs and the back press
 * against the GameServer's stage and coin counts. Constants.DYNAMIC_REVIEW_STATE is a shared
 * static, so tests that switch it on rely on leaveReviewState to switch it off again.
 */
package com.zm.gameproverb

import android.view.View
import android.view.ViewGroup
import app.AppTest
import com.zm.gameproverb.data.CheckAnswer
import com.zm.gameproverb.data.Question
import com.zm.gameproverb.ui.game.GameActivity
import com.zm.gameproverb.ui.game.GameRewardActivity
import configs.Constants
import livedata.CoinInfoLiveData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class GameTest : AppTest() {
    private lateinit var game: GameActivity
    /**
     * This is a getter, so it always reads the binding of the current game, which each open
     * replaces.
     */
    private val views get() = game.mViewBinding

    /** Opens the game and waits until the door has opened on the first question. */
    private fun open() {
        game = start(GameActivity::class.java)
        waitForQuestion(1)
    }

    private fun waitForQuestion(number: Int) = waitFor {
        // Question n of 3 shows the title "本关答题：n/3题"; the door view turning GONE marks the end of
        // its opening.
        views.tvTitleSon.text == "本关答题：$number/3题" && views.gameOpenDoorView.visibility == View.GONE
    }

    @After
    fun leaveReviewState() {
        // The flag is reset after every test because it outlives the test and would change how
        // tips and the back press behave in later ones.
        Constants.DYNAMIC_REVIEW_STATE = false
    }

    @Test
    fun stageLoadsAndTheDoorOpensOnTheProverb() {
        open()
        assertEquals("第1关", views.tvTitle.text.toString())
        assertEquals(View.VISIBLE, views.gameProverbView.visibility)
        assertEquals(View.GONE, views.gameSingleView.visibility)
        assertTrue(texts(views.gameProverbView).contains("一_二鸟"))
    }

    @Test
    fun answersGoToTheServerUntilTheStageIsPassed() {
        open()
        click(views.gameProverbView, "石")
        waitForQuestion(2)
        assertTrue(texts(views.gameSingleView).contains("三人行"))
        click(views.gameSingleView, "论语")
        waitForQuestion(3)
        click(views.gameProverbView, "熟")
        click(views.gameProverbView, "巧")
        // After the third answer the game finishes and requests GameRewardActivity, which next
        // starts from the recorded intent.
        waitFor { game.isFinishing }
        val reward = next() as GameRewardActivity
        assertEquals(1, reward.stage)
        assertEquals(1, reward.checkAnswer.passStage)
        // Passing stage 1 moves the server to stage 2 and raises the coins from 1000 to 1030.
        assertEquals(2, server.stage)
        assertEquals(1030, server.coin)
    }

    @Test
    fun unknownQuestionTypeIsNotSent() {
        open()
        // questionType 0 is not a known type, so the test expects only a toast and an unchanged
        // 1000 coins on the server.
        game.submitAnswer(Question(id = 1, questionType = 0))
        idle()
        assertEquals("未知类型", ShadowToast.getTextOfLatestToast())
        assertEquals(1000, server.coin)
    }

    @Test
    fun freeTipThenVideoTipThenNoneInReviewState() {
        open()
        // The label counts the free tips left: (1) before one is used and (0) after.
        click(views.gameProverbView, "提示(1)")
        waitFor { texts(views.gameProverbView).contains("提示：打鸟用的是石头") }
        assertEquals(0, game.helpCount)
        click(views.gameProverbView, "提示(0)")
        clickInDialog("看视频")
        waitFor { texts(views.rlGameRootView).contains("视频广告") }
        // Splitting on "提示：" gives 3 parts once two tips are shown.
        waitFor { texts(views.gameProverbView).split("提示：").size == 3 }
        assertEquals(0, game.helpCount)
        assertTrue(texts(views.gameProverbView).contains("提示(0)"))
        // In review state, a tip at zero gives only a toast and no video offer.
        Constants.DYNAMIC_REVIEW_STATE = true
        click(views.gameProverbView, "提示(0)")
        assertEquals("提示已用完", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun luckyBagShowsFromItsSiteOnAndPaysAfterTheVideo() {
        open()
        // The bag is hidden on question 1 and shown from question 2 on.
        assertEquals(View.GONE, views.gameProverbView.gameTipsView.fortuneBag.visibility)
        click(views.gameProverbView, "石")
        waitForQuestion(2)
        assertEquals(View.VISIBLE, views.gameSingleView.gameTipsView.fortuneBag.visibility)
        click(views.gameSingleView, "孟子")
        waitForQuestion(3)
        click(views.gameProverbView, "福袋")
        assertTrue(dialogText().contains("福袋金币奖励|+20"))
        var coinsFlown = 0
        // Counts the views added to gameMoveGoldView; the reward animation is expected to add five
        // flying coins.
        views.gameMoveGoldView.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) { coinsFlown++ }
            override fun onChildViewRemoved(parent: View, child: View) {}
        })
        clickInDialog("看视频领取")
        waitFor { coinsFlown == 5 }
        // CoinInfoLiveData is a singleton shared across tests, so the test waits for the refreshed
        // total of 1030.
        waitFor { CoinInfoLiveData.value?.coin == 1030 }
        assertEquals(View.GONE, views.gameProverbView.gameTipsView.fortuneBag.visibility)
    }

    @Test
    fun playMethodAndGiftTips() {
        open()
        click(views.gameProverbView, "玩法")
        assertTrue(dialogText().contains("玩法说明"))
        views.ivGameModeCoinGift.performClick()
        idle()
        assertEquals(game.getString(R.string.game_new_gift_tips), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backAsksBeforeLeavingExceptInReviewState() {
        open()
        // A back press first opens an exit dialog; in review state a fresh game finishes at once.
        game.onBackPressed()
        idle()
        assertTrue(dialogText().contains("确定退出闯关吗？"))
        clickInDialog("退出")
        assertTrue(game.isFinishing)
        Constants.DYNAMIC_REVIEW_STATE = true
        // open replaces game with a new activity while the first one is finishing.
        open()
        game.onBackPressed()
        assertTrue(game.isFinishing)
    }
}
