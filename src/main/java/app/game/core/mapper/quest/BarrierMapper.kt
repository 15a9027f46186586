/*
 * One shared Gson with the LOWER_CASE_WITH_UNDERSCORES policy reads the JSON, so the Kotlin field
 * tipsRestTime is filled from the key tips_rest_time.
 */
package app.game.core.mapper.quest

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.zm.gameproverb.data.Barrier

/** Maps the server's stage (snake_case, e.g. "question_list") to a [Barrier]. */
object BarrierMapper {
    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    fun toBarrier(data: JsonObject): Barrier = gson.fromJson(data, Barrier::class.java)
}
