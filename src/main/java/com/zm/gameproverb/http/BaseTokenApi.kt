/*
 * Builds Retrofit services for the game server from one lazily made instance that shares a single
 * OkHttpClient. It also holds two helpers: BaseResponse, the envelope an answer's JSON is read
 * into, and RequestJsonBody, which collects fields into a JSON request body. getApi makes a new
 * Retrofit with a Gson converter on every call, so only the client is reused.
 */
package com.zm.gameproverb.http

import com.google.gson.Gson
import com.google.gson.JsonObject
import configs.Constants
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The server's envelope around each answer. */
class BaseResponse<T>(val error_code: Int, val error_message: String?, val data: T)

class BaseTokenApi private constructor() {
    private val client = OkHttpClient()

    /** The API at [baseUrl], or at the server of the setting "kue.server" when that is set. */
    fun <T> getApi(cls: Class<T>, baseUrl: String): T = Retrofit.Builder()
        .baseUrl(Constants.SERVER ?: baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(cls)

    companion object {
        private val api by lazy { BaseTokenApi() }

        fun getInstance() = api
    }
}

/** A JSON request body built field by field. */
class RequestJsonBody {
    private val json = JsonObject()

    /**
     * A null value becomes JSON null, and adding a key again replaces its earlier value.
     */
    fun add(key: String, value: Any?) = apply { json.add(key, Gson().toJsonTree(value)) }

    fun create(): RequestBody = json.toString().toRequestBody("application/json".toMediaType())
}
