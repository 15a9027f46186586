/*
 * Tests the contest screens under Robolectric. The contest home tab opens HwHomeDetailFragment in
 * fill-in mode (type 0) or choice mode (type 1); the tests cover each mode's answering flow and
 * its background music. The activity is launched lazily on first use, with tasks cleared and any
 * opening dialog dismissed. detail pushes the detail route through KueRouter, as the contest home
 * does, and returns the newest such fragment.
 */
package com.zm.king

import android.media.MediaPlayer
import android.view.View
import app.AppTest
import com.zm.common.router.KueRouter
import com.zm.gameproverb.view.GameSingleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

class KingTest : AppTest() {
    /**
     * Being lazy, this clears server.tasks just before launch, and a test that never touches
     * activity launches nothing.
     */
    private val activity by lazy { server.tasks.clear(); launch().also { ShadowDialog.getLatestDialog()?.dismiss() } }

    /** Opens the contest detail as the contest home does, [params] as its arguments. */
    private fun detail(vararg params: Pair<String, Any>): HwHomeDetailFragment {
        val host = activity
        KueRouter.push("/module_flavors/homedetail", mapOf(*params))
        idle()
        // last(): earlier pushes may leave older detail fragments in the manager.
        return host.supportFragmentManager.fragments.filterIsInstance<HwHomeDetailFragment>().last()
    }

    private fun HwHomeDetailFragment.shown() = texts(view)

    private fun HwHomeDetailFragment.choose(letter: Char) {
        // Letters A–D map by position to the four option views; any other letter gives index -1
        // and an IndexOutOfBoundsException.
        requireView().findViewById<View>(listOf(R.id.cl_chose1, R.id.cl_chose2, R.id.cl_chose3, R.id.cl_chose4)["ABCD".indexOf(letter)]).performClick()
        idle()
    }

    @Test
    fun contestHomeOpensBothModes() {
        click(activity.window.decorView, "大赛")
        click(activity.window.decorView, "选择大赛")
        // 选择大赛 opens type 1 and 闯关大赛 opens type 0; the back press returns to the contest home
        // between them.
        assertEquals(1, activity.supportFragmentManager.fragments.filterIsInstance<HwHomeDetailFragment>().last().type)
        activity.onBackPressed()
        click(activity.window.decorView, "闯关大赛")
        assertEquals(0, activity.supportFragmentManager.fragments.filterIsInstance<HwHomeDetailFragment>().last().type)
    }

    @Test
    fun fillInModeChecksEachAnswerAndLoadsTheNextStage() {
        val detail = detail("type" to 0)
        val game = detail.requireView().findViewById<GameSingleView>(R.id.gameSingleView)
        waitFor { texts(game).contains("一_二鸟") }
        // In the contest, the tips bar and the choice area are hidden.
        assertEquals(View.GONE, game.gameTipsView.visibility)
        assertEquals(View.GONE, detail.requireView().findViewById<View>(R.id.cl_type_two).visibility)
        // Each pair is an answer and a text from the question it should lead to; the fourth answer
        // ends the stage and brings up stage 2's first question.
        listOf("石" to "三人行", "论语" to "_能生_", "熟" to "种瓜得瓜", "种豆得豆" to "水_石穿").forEach { (answer, next) ->
            click(game, answer)
            waitFor { texts(game).contains(next) }
        }
        // The server moves to stage 2 with 30 coins added to 1000.
        assertEquals(2, server.stage)
        assertEquals(1030, server.coin)
    }

    @Test
    fun missingTypeOpensTheFillInMode() {
        val detail = detail()
        // Without a type argument the fragment uses 0.
        assertEquals(0, detail.type)
        waitFor { detail.shown().contains("一_二鸟") }
    }

    @Test
    fun choiceModeGoesOnWhenRightAndWrapsAfterTheLast() {
        val detail = detail("type" to 1)
        assertTrue(detail.shown().contains("人体消化食物吸收营养主要靠哪个器官？|A|大肠|B|小肠"))
        "BBBAABACDBBBDBC".forEach { detail.choose(it) }
        assertTrue(detail.shown().contains("人体消化食物"))
    }

    @Test
    fun wrongChoiceKeepsTheQuestionAndShowsTheRightLetter() {
        val detail = detail("type" to 1)
        // A is wrong for the first question: a dialog names B, and the question stays.
        detail.choose('A')
        assertTrue(dialogText().contains("正确答案：B"))
        assertTrue(detail.shown().contains("人体消化食物"))
        ShadowDialog.getLatestDialog().window!!.decorView.findViewById<View>(R.id.iv_close).performClick()
        idle()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun backReturnsAndMusicFollowsTheFragment() {
        // A 1000 ms source lets the music player reach the playing state.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val players = mutableListOf<MediaPlayer>()
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        val detail = detail("type" to 1)
        val music = players.single()
        assertTrue(music.isPlaying)
        // Pausing and resuming the activity pauses and restarts the music.
        controllers.last().pause()
        assertFalse(music.isPlaying)
        controllers.last().resume()
        assertTrue(music.isPlaying)
        detail.requireView().findViewById<View>(R.id.iv_back).performClick()
        idle()
        assertFalse(detail.isAdded)
        // END means the player was released when the fragment left.
        assertEquals(ShadowMediaPlayer.State.END, org.robolectric.Shadows.shadowOf(music).state)
    }
}
