/*
 * Fixed error codes and Chinese messages passed to the event callback when setup, loading, playing
 * or layout creation fails.
 */
package com.pelritec.adv

/**
 * @description 聚合广告错误枚举
 */
enum class AdvError(val code: Int, val message: String) {
    UNKNOWN_CONFIG(10001, "未知配置,请检查assets中chuxin_xxx.properties是否存在，配置是否正确"),
    UNKNOWN_IAA_PLATFORM(10002, "未知广告平台或Sdk暂不支持"),
    AD_CONFIG_NOT_FOUND(10003, "未找到广告配置"),
    /**
     * Sent when load or play runs before a channel exists.
     */
    EMPTY_OBJECT(10004, "广告未完成初始化，请先调用AdvManager.init(Activity, String, Bundle)进行初始化"),
    UNKNOWN_ADV_TYPE(10005, "未知广告类型或该平台不支持"),
    ADV_NOT_READY(10006, "广告还未就绪"),
    ADV_PLAY_ERROR(10007, "广告播放失败"),
    ADV_LOAD_ERROR(10008, "广告加载失败"),
    CREATE_LAYOUT_ERROR(10009, "创建视图失败"),

}
