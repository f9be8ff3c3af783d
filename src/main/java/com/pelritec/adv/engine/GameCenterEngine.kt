/*
 * Provides one shared HTTP engine for GameCenterService on top of BaseHttpEngine. Unlike
 * DassEngine it also adds UniversalInterceptor, so every game-center request carries the signed
 * common headers, while host and logging follow RuntimeConfig.isDebug.
 */
package com.pelritec.adv.engine

import com.changfeng.core.network.BaseHttpEngine
import com.pelritec.adv.engine.interceptor.UniversalInterceptor
import com.pelritec.adv.model.RuntimeConfig
import com.pelritec.adv.server.GameCenterService
import com.safframework.http.interceptor.AndroidLoggingInterceptor

import okhttp3.OkHttpClient

class GameCenterEngine : BaseHttpEngine<GameCenterService>(GameCenterService::class.java) {

    companion object {

        // development environment
        private const val DEBUG = "https://game-demo.sdk.example"

        // production environment
        private const val RELEASE = "https://games.sdk.example"

        @Volatile
        private var instance: GameCenterEngine? = null

        /**
         * Synchronized lazy creation: the first caller builds the engine and all later callers
         * share it.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): GameCenterEngine {
            if (instance == null) {
                instance = GameCenterEngine()
            }
            return instance!!
        }

    }

    /**
     * OkHttp runs application interceptors in the order they are added, so the logger sees each
     * request after the signing headers are attached.
     */
    override fun addInterceptor(builder: OkHttpClient.Builder) {
        builder.addInterceptor(UniversalInterceptor())
        builder.addInterceptor(AndroidLoggingInterceptor.build(RuntimeConfig.isDebug))
    }

    override fun getHost(): String {
        // A location starting with http lists the base URLs uc,gc,pc,adv,dass: gc is the 2nd, or the last.
        val location = RuntimeConfig.gameConfig.location
        if (location.startsWith("http")) {
            return location.split(",").let { it[minOf(1, it.size - 1)] }.trim()
        }
        return if (RuntimeConfig.isDebug) DEBUG else RELEASE
    }

}
