package com.pelritec.adv.model

import com.google.gson.annotations.SerializedName

/**
 * @param gameGroupId String         //游戏组ID
 * @param gameId String              //游戏ID
 * @param secretId String            //密钥ID
 * @param secretKey String           //密钥Key
 * @param packageName String         //包名/bundle
 * @param platform String            //渠道
 * @param version String             //版本号
 * @param appId String               //App ID
 * @param adChannelId String         //广告平台类型
 * @param adChannelChildId String    //广告平台子渠道
 * @param location String            //服务器地址: 区域, 或以http开头的 uc,gc,pc,adv,dass 地址列表
 */
data class GameConfig(
    @SerializedName("gameId")
    val gameGroupId: String = "",
    @SerializedName("game")
    val gameId: String = "",
    val secretId: String = "",
    val secretKey: String = "",
    @SerializedName("package")
    val packageName: String = "",
    @SerializedName("channel")
    val platform: String = "",
    val version: String = "",
    @SerializedName("appid")
    val appId: String = "",
    val adChannelId: String = "",
    val adChannelChildId: String = "",
    val location: String = ""
)
