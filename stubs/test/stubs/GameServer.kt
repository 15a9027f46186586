// Stand-in for the game server (not rebuilt): a small HTTP server on 127.0.0.1 answering every call
// of the app from its state in memory (coins, bubbles, tasks, steps, red packages, stage, tips, user)
// and judging answers against its own small question bank. Start it, then set the system property
// "kue.server" to its url.
package stubs

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Answers every path on a loopback HTTP server bound to a free port: query parameters and any JSON
 * body are merged into one map, the reply is built from state held in fields, and it is sent as
 * error_code 0 with data, or error_code 1 with the message of a thrown Fail. Building the reply
 * holds the instance's lock. question/info chooses the served questions from the fixed bank by
 * stage; answer/check advances the stage once that many answers arrive and sets the lucky coin
 * that lucky/reward pays once. Call stop when done.
 */
class GameServer {
    class Fail(message: String) : Exception(message)

    private class Item(val id: Int, val type: Int, val content: String, val options: List<String>, val answer: String, val tips: String)

    private val bank = listOf(
        Item(1, 1, "一_二鸟", listOf("石", "箭", "举", "木"), "石", "打鸟用的是石头"),
        Item(2, 2, "“三人行，必有我师”出自哪部书？", listOf("论语", "孟子", "大学", "中庸"), "论语", "孔子的言行录"),
        Item(3, 1, "_能生_", listOf("熟", "巧", "生", "能"), "熟巧", "做得多了就熟练"),
        Item(4, 2, "“种瓜得瓜”的下一句是？", listOf("种豆得豆", "种树得树", "种花得花", "种麦得麦"), "种豆得豆", "也是种下什么收什么"),
        Item(5, 1, "水_石穿", listOf("滴", "落", "流", "冲"), "滴", "一点一点的水"),
        Item(6, 1, "_到成功", listOf("马", "牛", "羊", "鸡"), "马", "跑得快的动物"))
    var coin = 1000
    var stage = 1
    var helpNum = 1
    var steps = 0L
    var luckyCoin = 0
    val bubbles = mutableListOf(10, 20, 30, 40)
    val claimed = mutableSetOf<Int>()
    val tasks = mutableListOf(mutableMapOf<String, Any>("task_id" to 16, "coin" to 88, "receive_coin_status" to 0))
    val redPackages = mutableMapOf(0 to 5, 1 to 8)
    var user = mapOf("user_id" to "u1", "user_name" to "答题达人", "head_img" to "", "member" to 0, "sex" to 1)
    private var served = listOf<Item>()
    private var answered = 0
    private val gson = Gson()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url get() = "http://127.0.0.1:${http.address.port}/"

    init {
        http.createContext("/") { exchange ->
            val params = mutableMapOf<String, Any?>()
            exchange.requestURI.rawQuery?.split("&")?.forEach {
                val (k, v) = it.split("=", limit = 2)
                params[k] = URLDecoder.decode(v, "UTF-8")
            }
            exchange.requestBody.reader().readText().takeIf { it.startsWith("{") }?.let { params.putAll(gson.fromJson<Map<String, Any?>>(it, Map::class.java)) }
            val body = synchronized(this) {
                try {
                    mapOf("error_code" to 0, "error_message" to "", "data" to answer(exchange.requestURI.path.trim('/'), params))
                } catch (e: Fail) {
                    mapOf("error_code" to 1, "error_message" to e.message)
                }
            }
            val bytes = gson.toJson(body).toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        http.start()
    }

    fun stop() = http.stop(0)

    private fun answer(path: String, p: Map<String, Any?>): Any? {
        fun num(key: String) = p[key].toString().toDouble().toLong()
        return when (path) {
            "coin/info" -> mapOf("coin" to coin)
            "coin/random" -> bubbles.mapIndexed { i, c -> mapOf("coin" to c, "is_random" to if (i == 2) 1 else 0, "is_get" to if (i in claimed) 1 else 0) }
            "coin/add" -> {
                val position = num("position").toInt()
                if (num("add_double") == 0L && !claimed.add(position)) throw Fail("金币已领取")
                coin += num("coin").toInt()
                mapOf("coin" to coin)
            }
            "task/list" -> tasks
            "task/receive" -> {
                val task = tasks.firstOrNull { it["task_id"] == 16 && it["receive_coin_status"] == 0 && p["task"] == "motion" }
                    ?: throw Fail("任务奖励已领取")
                task["receive_coin_status"] = 1
                coin += task["coin"] as Int
                null
            }
            "user/info" -> user
            "walk/message" -> mapOf("message" to "${p["from"]}：今日已走${steps}步")
            "walk/step" -> { steps = num("step"); null }
            "walk/red_package" -> mapOf("list" to redPackages.map { (position, c) -> mapOf("position" to position, "coin" to c) })
            "walk/red_package/add" -> {
                coin += redPackages.remove(num("position").toInt()) ?: throw Fail("红包已领取")
                null
            }
            "walk/can_exchange" -> mapOf("step" to steps, "coin" to steps / 100)
            "walk/exchange" -> {
                val step = num("step")
                if (step > steps) throw Fail("步数不足")
                val got = (step / 100).toInt()
                steps -= got * 100L
                coin += got
                if (got == 0) emptyList<Any>() else mapOf("coin" to got)
            }
            "activity/coin" -> listOf(mapOf("id" to 1, "coin" to 6), mapOf("id" to 2, "coin" to 9))
            "activity/list" -> mapOf("list" to listOf(mapOf("id" to 1, "title" to "每日答题")))
            "question/info" -> {
                val n = num("question_num").toInt()
                served = List(n) { bank[((stage - 1) * n + it) % bank.size] }
                answered = 0
                mapOf("stage" to stage, "coin" to 20, "site" to (stage % n) + 1, "tips_rest_time" to helpNum,
                    "question_list" to served.map { mapOf("id" to it.id, "question_type" to it.type, "content" to it.content, "options" to it.options, "tips" to it.tips) })
            }
            "answer/check" -> {
                val right = bank.first { it.id == num("id").toInt() }.answer == p["answer"]
                if (right) coin += 10
                val pass = ++answered >= served.size
                if (pass) luckyCoin = if (stage++ % 5 == 0) 50 else 0
                mapOf("right" to if (right) 1 else 0, "passStage" to if (pass) 1 else 0, "coin" to if (right) 10 else 0, "lucky_coin" to if (pass) luckyCoin else 0)
            }
            "help/free" -> if (helpNum > 0) mapOf("help_num" to --helpNum) else throw Fail("提示次数已用完")
            "help/video" -> mapOf("help_num" to ++helpNum)
            "lucky_bag/receive" -> { coin += 20; mapOf("coin" to 20) }
            "lucky/reward" -> if (luckyCoin > 0) mapOf("coin" to luckyCoin).also { coin += luckyCoin; luckyCoin = 0 } else throw Fail("没有幸运红包")
            else -> throw Fail("未知请求 $path")
        }
    }
}
