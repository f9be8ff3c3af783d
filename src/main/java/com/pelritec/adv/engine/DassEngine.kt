/*
 * Provides one shared HTTP engine for DassService on top of BaseHttpEngine. It contributes a
 * logging interceptor and a host, both chosen by RuntimeConfig.isDebug.
 */
package com.pelritec.adv.engine

import com.changfeng.core.network.BaseHttpEngine
import com.pelritec.adv.model.RuntimeConfig
import com.pelritec.adv.server.DassService
import com.safframework.http.interceptor.AndroidLoggingInterceptor

import okhttp3.OkHttpClient

class DassEngine : BaseHttpEngine<DassService>(DassService::class.java) {

    companion object {

        // development environment
        private const val DEBUG = "https://dass-demo.sdk.example"

        // production environment
        private const val RELEASE = "https://dass.sdk.example"

        @Volatile
        private var instance: DassEngine? = null

        /**
         * Synchronized, so concurrent first calls still build only one engine, and every later
         * call returns that same instance.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): DassEngine {
            if (instance == null) {
                instance = DassEngine()
            }
            return instance!!
        }

    }

    override fun addInterceptor(builder: OkHttpClient.Builder) {
        builder.addInterceptor(AndroidLoggingInterceptor.build(RuntimeConfig.isDebug))
    }

    /**
     * The flag is read each time this is called, so debug mode selects the demo host and otherwise
     * the production host is returned, unless the config's location names the hosts.
     */
    override fun getHost(): String {
        // A location starting with http lists the base URLs uc,gc,pc,adv,dass: dass is the 5th, or the last.
        val location = RuntimeConfig.gameConfig.location
        if (location.startsWith("http")) {
            return location.split(",").let { it[minOf(4, it.size - 1)] }.trim()
        }
        return if (RuntimeConfig.isDebug) DEBUG else RELEASE
    }

}
