/*
 * Describes server calls as a path plus parameters and sends them with one OkHttpClient, against
 * SERVER or a fixed default. A GET puts the parameters in the query string, and a POST sends them
 * as a JSON object. Asynchronous calls hand the body to the callback on OkHttp's thread, which is
 * why results are posted to LiveData.
 */
package configs

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.zm.common.Kue
import logging.core.Logger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/** A call to the game server: its path under the base URL and its parameters. */
open class HttpRequest(val path: String, val params: Map<String, Any> = emptyMap())

/** An asynchronous call: what [parse] makes of the response is posted into [liveData]. */
open class HttpCallback<T>(
    path: String,
    params: Map<String, Any> = emptyMap(),
    private val liveData: MutableLiveData<T>? = null,
    private val parse: (HttpResponse) -> T? = { null }
) : HttpRequest(path, params) {
    open fun onResponse(response: HttpResponse) {
        parse(response)?.let { liveData?.postValue(it) }
    }
}

/** The server's answer: [data] is the body, {"error_code", "error_message", "data"}. */
class HttpResponse(val data: String?)

private fun HttpResponse.field(name: String): JsonElement? =
    runCatching { JsonParser.parseString(data).asJsonObject.get(name) }.getOrNull()?.takeUnless { it.isJsonNull }

val HttpResponse.errorCode: Int? get() = field("error_code")?.asInt
val HttpResponse.errorMessage: String? get() = field("error_message")?.asString

private val gson = Gson()

/** The body's "data" as [cls], or null when it is missing or of another shape. */
fun <T> get(response: HttpResponse, cls: Class<T>): T? =
    runCatching { gson.fromJson(response.field("data"), cls) }.getOrNull()

fun <T> getArray(response: HttpResponse, cls: Class<T>): List<T>? = runCatching {
    // The parameterized type keeps the element class past erasure, so cls RandomCoin reads "data"
    // as List<RandomCoin>.
    gson.fromJson<List<T>>(response.field("data"), TypeToken.getParameterized(List::class.java, cls).type)
}.getOrNull()

object Http {
    private val client = OkHttpClient()

    private fun build(request: HttpRequest, post: Boolean): Request {
        // The path is resolved relative to the base, so the base must end in '/'. Without one, the
        // base's last segment is replaced instead of kept.
        val url = (Constants.SERVER ?: "https://test-api.example/").toHttpUrl().resolve(request.path)!!
        return if (post) {
            Request.Builder().url(url).post(gson.toJson(request.params).toRequestBody("application/json".toMediaType())).build()
        } else {
            // Each value is sent with toString, so the Long 300 goes out as "300".
            Request.Builder().url(url.newBuilder().apply { request.params.forEach { (k, v) -> addQueryParameter(k, v.toString()) } }.build()).build()
        }
    }

    private fun enqueue(request: Request, callback: HttpCallback<*>) = client.newCall(request).enqueue(object : Callback {
        // A network failure is only logged and the callback is not called, so its LiveData keeps
        // its old value.
        override fun onFailure(call: Call, e: IOException) {
            Logger.error(e)
        }

        // An HTTP error status does not count as a failure here, so its body still goes to the
        // callback.
        override fun onResponse(call: Call, response: Response) = callback.onResponse(HttpResponse(response.body?.string()))
    })

    fun get(callback: HttpCallback<*>) = enqueue(build(callback, false), callback)

    fun post(callback: HttpCallback<*>) = enqueue(build(callback, true), callback)

    /** Sends at once on this thread; null when the server can't be reached. */
    fun post(request: HttpRequest): HttpResponse? = try {
        // Blocks the calling thread, so it must run off the main thread. use closes the response.
        client.newCall(build(request, true)).execute().use { HttpResponse(it.body?.string()) }
    } catch (e: IOException) {
        Logger.error(e)
        null
    }
}

fun getHttp(kue: Kue) = Http

fun getSp(kue: Kue): SharedPreferences = kue.context.getSharedPreferences("kue", Context.MODE_PRIVATE)

/**
 * Both functions would otherwise have the same JVM signature, a static getSp(Kue) in one file
 * class, so JvmName gives this one the name spOf for Java callers.
 */
@JvmName("spOf")
fun Kue.getSp() = getSp(this)
