/*
 * String codes naming each ad format, passed around as advType; IronAdvImpl handles only BANNER,
 * NATIVE, REWARD and INTER and reports UNKNOWN_ADV_TYPE when loading any other.
 */
package com.pelritec.adv.constant

object AdvType {

    const val  SPLASH       = "open"        //  开屏广告
    const val  BANNER       = "banner"      //  横幅广告
    const val  NATIVE       = "native"      //  原生广告
    const val  INFORMATION  = "information" //  信息流
    const val  INTER        = "inter"       //  插屏
    const val  INTER_FULL   = "inter_full"       //  全屏插屏
    const val  FULL         = "full"        //  全屏视屏广告
    const val  DRAW_FLOW    = "draw"        //  抖音式广告
    const val  REWARD       = "reward"      //  激励视频广告

}
