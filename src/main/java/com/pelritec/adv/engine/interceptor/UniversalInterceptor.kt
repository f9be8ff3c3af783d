/*
 * Signs every outgoing request and adds common headers. A timestamp in seconds feeds SignUtil,
 * which signs the body text for POST and only the timestamp otherwise; the rebuilt request then
 * carries app identity from RuntimeConfig.gameConfig plus constants from OS.
 */
package com.pelritec.adv.engine.interceptor

import com.pelritec.adv.constant.OS
import com.pelritec.adv.model.RuntimeConfig
import com.pelritec.adv.utils.SignUtil

import java.io.IOException
import java.nio.charset.StandardCharsets

import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer

class UniversalInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        // Seconds since the epoch; the same value is signed and sent in the timestamp header, so
        // the two always match.
        val timestamp = System.currentTimeMillis() / 1000

        val sign = if ("POST" == originRequest.method) {
            SignUtil.postSign(getSignBody(originRequest.body), timestamp = timestamp.toString())
        } else {
            SignUtil.getSign(timestamp = timestamp.toString())
        }
        // 每个请求请求添加公共头
        val requestBuilder = originRequest.newBuilder()
        with(requestBuilder) {
            header("secretId", RuntimeConfig.gameConfig.secretId)
            header("algorithm", OS.ALGORITHM)
            header("signature", sign)
            header("timestamp", timestamp.toString())
            header("appid", RuntimeConfig.gameConfig.appId)
            header("version", OS.SDK_VERSION)
            header("source", OS.SOURCE)
            header("package", RuntimeConfig.gameConfig.packageName)
            header("token", "")
            method(originRequest.method, originRequest.body)
        }
        return chain.proceed(requestBuilder.build())
    }

    /**
     * Writes the body into a buffer and reads it back in the content type's charset, or UTF-8 if
     * none is given; with no body, no content type or any exception, an empty string is signed.
     */
    private fun getSignBody(requestBody: RequestBody?): String {
        var body = ""
        try {
            val buffer = Buffer()
            requestBody?.writeTo(buffer)
            body = requestBody?.contentType()?.charset(StandardCharsets.UTF_8)?.let { buffer.readString(it) } ?: ""
            buffer.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return body
    }

}
