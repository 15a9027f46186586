/*
 * Retrofit suspend endpoints of the game server: each is a POST that answers a BaseResponse around
 * its typed data. questionInfo answers a raw JsonObject, the input BarrierMapper.toBarrier takes,
 * and the two calls with a body take a ready-made RequestBody.
 */
package app.game.core.api

import com.google.gson.JsonObject
import com.zm.gameproverb.data.CheckAnswer
import com.zm.gameproverb.data.LuckyReward
import com.zm.gameproverb.http.BaseResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The tip count that both help calls answer.
 */
class HelpNum(val help_num: Int = 0)

/** The game server's stage, answer, tip and reward calls. */
interface RewardApi {
    @POST("answer/check")
    suspend fun checkAnswer(@Body body: RequestBody): BaseResponse<CheckAnswer>

    /** Uses a free tip; answers the tips left. */
    @POST("help/free")
    suspend fun getFreeHelpNum(): BaseResponse<HelpNum>

    /** Grants a tip for a watched video. */
    @POST("help/video")
    suspend fun addVideoHelpNum(): BaseResponse<HelpNum>

    @POST("question/info")
    suspend fun questionInfo(@Body body: RequestBody): BaseResponse<JsonObject>

    @POST("lucky_bag/receive")
    suspend fun receiveLuckyBag(): BaseResponse<LuckyReward>

    @POST("lucky/reward")
    suspend fun getLuckyReward(): BaseResponse<LuckyReward>
}
