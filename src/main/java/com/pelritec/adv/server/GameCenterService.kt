/*
 * Declares a Retrofit GET endpoint at v1/sdk/getIaaConfig that fetches an AdvConfig for one game.
 * The game, platform and package query values default to RuntimeConfig.gameConfig, read at each
 * call, unless the caller passes its own.
 */
package com.pelritec.adv.server

import com.changfeng.core.network.NetworkResult
import com.pelritec.adv.model.AdvConfig
import com.pelritec.adv.model.RuntimeConfig
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 *
 * 游戏中心服务
 */
interface GameCenterService {
    companion object {
        /**
         * Being const, it can be interpolated into the annotation path string.
         */
        private const val VERSION = "/v1/"
    }


    /**
     * 拉取配置信息
     */
    @GET("${VERSION}sdk/getIaaConfig")
    fun getAdvChannelConfig(
        @Query("game") game: String = RuntimeConfig.gameConfig.gameId,
        @Query("platform") platform: String = RuntimeConfig.gameConfig.platform,
        @Query("package") packageName: String = RuntimeConfig.gameConfig.packageName
    ): Observable<NetworkResult<AdvConfig>>
}
