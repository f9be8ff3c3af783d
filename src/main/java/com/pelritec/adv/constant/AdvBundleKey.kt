/*
 * Names of the Bundle keys passed into ad initialisation and loading; IronAdvBanner reads
 * CONTAINER_WIDTH and CONTAINER_HEIGHT from the load bundle, defaulting to 320 and 50.
 */
package com.pelritec.adv.constant

/**
 * Senders and readers must use these exact strings, since a mismatched key is simply absent from
 * the Bundle.
 */
object AdvBundleKey {

    /**
     * 渠道标识
     */
    const val CHANNEL : String = "channel"

    /**
     * 扩展参数
     */
    const val EXTRA : String = "extraData"

    /**
     * 用户打上的标记
     */
    const val USER_DATA : String = "userData"

    /**
     * 用户唯一标识
     */
    const val USER_ID : String = "userId"

    /**
     * 是否调试模式 (true 或 false)
     */
    const val DEBUG : String = "isDebug"

    /**
     * 容器宽度
     */
    const val CONTAINER_WIDTH : String = "containerWidth"

    /**
     * 容器高度
     */
    const val CONTAINER_HEIGHT : String = "containerHeight"
    /**
     * 文件标识
     */
    const val FILE_FLAG : String = "fileFlag"

    /**
     * 视频方向 (竖屏或横屏)
     */
    const val VIDEO_ORIENTATION: String = "videoOrientation"

}
