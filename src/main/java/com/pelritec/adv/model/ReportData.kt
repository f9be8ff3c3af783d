/*
 * Holds one ad event report, which Gson turns into JSON using the snake_case keys given by
 * SerializedName. The game, platform, channel and package defaults are read from
 * RuntimeConfig.gameConfig each time an instance is built, so that config must be set before any
 * report is created.
 */
package com.pelritec.adv.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Each instance that takes the default for ext gets its own new empty JsonObject.
 */
data class ReportData(
    val func: String = "iaa_ad",
    val ip: String = "__IP__",
    val timestamp: String = "__TS__",
    val game: String = RuntimeConfig.gameConfig.gameId,
    val platform: String = RuntimeConfig.gameConfig.platform,
    @SerializedName("ad_channel_id")
    val adChannelId: String = RuntimeConfig.gameConfig.adChannelId,
    @SerializedName("ad_channel_child_id")
    val adChannelChildId: String = RuntimeConfig.gameConfig.adChannelChildId,
    val uid: String,
    @SerializedName("package")
    val packageName: String = RuntimeConfig.gameConfig.packageName,

    @SerializedName("ad_platform")
    val adPlatform: String,
    @SerializedName("ad_type")
    val adType: String,
    @SerializedName("point_from")
    val pointFrom: String,
    @SerializedName("ad_failed_msg")
    val adFailedMsg: Any? = null,
    val action: Int,
    @SerializedName("ad_ecpm")
    val adEcpm: Any? = null,
    val ext: Any = JsonObject()

) {
    /**
     * Codes for action, running from 1 to 6; the constructor keeps whatever Int it is given and
     * does not check it against these.
     */
    companion object {
        const val ADV_LOADING = 1 //缓存中
        const val ADV_PLAYING = 2
        const val ADV_COMPLETE = 3 //播放完成
        const val ADV_CLOSE = 4
        const val ADV_CLICK = 5
        const val ADV_SKIP = 6
    }
}
