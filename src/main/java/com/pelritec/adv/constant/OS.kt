/*
 * Constants used by UniversalInterceptor: ALGORITHM, SDK_VERSION and SOURCE are sent as request
 * headers.
 */
package com.pelritec.adv.constant

object OS {

    const val SOURCE         = "sdk" //  请求来源
    const val ALGORITHM      = "CX-MD5"  //  签名算法
    const val SDK_VERSION    = "1.0.0"  //   sdk版本
    const val DEF_PLATFORM   = "pelritec"  //  默认渠道
    const val DEVICE_TYPE    = 1  //设备类型


}
