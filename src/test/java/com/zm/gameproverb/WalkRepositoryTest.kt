/*
 * Calls WalkRepository directly against the GameServer. Some methods return their result at once;
 * others return a LiveData that is filled later and read through await. Failures show up as null,
 * false or 0, together with a toast carrying the server's message, which toast reads after one
 * idle.
 */
package com.zm.gameproverb

import androidx.core.content.edit
import androidx.lifecycle.LiveData
import app.AppTest
import com.sun.net.httpserver.HttpServer
import com.zm.common.Kue.Companion.kue
import com.zm.gameproverb.repository.WalkRepository
import configs.getSp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress

class WalkRepositoryTest : AppTest() {
    /**
     * Fails the test if no value is posted within 10 s.
     */
    private fun <T> LiveData<T>.await(): T {
        waitFor { value != null }
        return value!!
    }

    private fun toast(): String? {
        idle()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun messageArrivesLater() = assertEquals("home：今日已走0步", WalkRepository.getMessage("home").await().message)

    @Test
    fun stepsAreUploadedAndTheChangeCleared() {
        getSp(kue).edit { putBoolean("StepChange", true) }
        // Saving 0 steps leaves the change flag set; a real count uploads and clears it.
        WalkRepository.saveStep(0, 0)
        assertTrue(getSp(kue).getBoolean("StepChange", false))
        WalkRepository.saveStep(1234, 34)
        assertFalse(getSp(kue).getBoolean("StepChange", true))
        // The upload is asynchronous, so the test waits for server.steps.
        waitFor { server.steps == 1234L }
    }

    @Test
    fun floatRedPackages() = assertEquals(listOf(0, 1), WalkRepository.getUserFloatRedPackage()!!.list.map { it.position })

    @Test
    fun exchangeableCoin() {
        server.steps = 500
        // 500 steps convert to 5 coins, and 300 steps below give 3, which is 100 steps per coin.
        assertEquals(5, WalkRepository.canExchangeCoin()!!.coin)
    }

    @Test
    fun exchangeStepGivesTheNestedCoinOrZeroForNone() {
        server.steps = 500
        assertEquals(3, WalkRepository.exchangeStep(300))
        assertEquals(1003, server.coin)
        // 50 steps give 0, and 10 000 steps, more than the 500 held, also give 0 with a toast.
        assertEquals(0, WalkRepository.exchangeStep(50))
        assertEquals(0, WalkRepository.exchangeStep(10_000))
        assertEquals("步数不足", toast())
    }

    @Test
    fun exchangeStepGivesZeroWithoutAnAnswerOrOnAParseFailure() {
        // Opens a server on a free port whose data is a plain string that cannot be parsed as the
        // expected object.
        val bad = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                exchange.sendResponseHeaders(200, 0)
                exchange.responseBody.use { it.write("""{"error_code":0,"data":"x"}""".toByteArray()) }
            }
            start()
        }
        // This overrides the property for this test only; pointAtServer sets it again before the
        // next test.
        System.setProperty("kue.server", "http://127.0.0.1:${bad.address.port}/")
        assertEquals(0, WalkRepository.exchangeStep(100))
        bad.stop(0)
        // With that server stopped, the connection fails, and the result is 0 as well.
        assertEquals(0, WalkRepository.exchangeStep(100))
    }

    @Test
    fun addCoinClaimsOnceAndToastsTheServersMessage() {
        assertNotNull(WalkRepository.addCoin(0, 10))
        assertEquals(1010, server.coin)
        // A second claim of the same reward returns null and toasts the server's message.
        assertNull(WalkRepository.addCoin(0, 10))
        assertEquals("金币已领取", toast())
    }

    @Test
    fun floatRedPackageCoinOnlyOnce() {
        // Red package 1 pays 8 coins, and only once.
        assertTrue(WalkRepository.addFloatRedPackageCoin(1))
        assertEquals(1008, server.coin)
        assertFalse(WalkRepository.addFloatRedPackageCoin(1))
        assertEquals("红包已领取", toast())
    }

    @Test
    fun tasks() = assertEquals(16, WalkRepository.getTasks()!!.single().task_id)

    @Test
    fun activityCoinArrivesLater() = assertEquals(listOf(6, 9), WalkRepository.getActivityCoin().await().map { it.coin })

    @Test
    fun newActivitiesArriveLater() = assertEquals("每日答题", WalkRepository.getNewActivityList().await().list.single().title)
}
