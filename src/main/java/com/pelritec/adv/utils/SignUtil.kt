package com.pelritec.adv.utils

import com.pelritec.adv.model.RuntimeConfig
import com.pelritec.sdk.utils.PelriTecUtils

/**
 *
 * 签名辅助工具类
 */
object SignUtil {

    /**
     * 获取post接口needCheck 的sign 值
     *
     * @param body  body
     * @param secretId 固定值
     * @param algorithm 固定值
     * @param timestamp  时间戳
     * @param secretKey 固定值
     *
     * @return postSign
     */
    fun postSign(
        body: String,
        secretId: String = RuntimeConfig.gameConfig.secretId,
        algorithm: String = "CX-MD5",
        timestamp: String,
        secretKey: String = RuntimeConfig.gameConfig.secretKey
    ): String =
        PelriTecUtils.md5(body + secretId + algorithm + timestamp + secretKey)

    /**
     * get 接口签名
     *  @param secretId 固定值
     * @param algorithm 固定值
     * @param timestamp  时间戳
     * @param secretKey 固定值
     *
     * @return getSign
     */
    fun getSign(
        secretId: String = RuntimeConfig.gameConfig.secretId,
        algorithm: String = "CX-MD5",
        timestamp: String,
        secretKey: String = RuntimeConfig.gameConfig.secretKey
    ): String {
        return PelriTecUtils.md5(secretId + algorithm + timestamp + secretKey)
    }


}
