/*
 * Receives every result the ad layer reports: one init outcome per channel, then, for each ad type
 * and pointFrom scene, the load and play outcomes plus the reward, close, skip, click and complete
 * events. The init, load and play methods can report failure, so they carry code and msg
 * parameters with defaults, and a success report can leave those two out.
 */
package com.pelritec.adv.inf

/**
 * Every method returns Unit, so an implementation can only observe events and cannot steer the
 * caller. Kotlin lets overriding methods inherit the default code and msg values but not redeclare
 * them, so any call through this interface gets those defaults.
 */
interface IAdvCallback {
    /**
     * 初始化广告回调结果
     * @param channel String 广告平台
     * @param success Boolean 是否初始化成功
     * @param code Int 失败，返回对应的错误Code
     * @param msg String 失败，返回对应的错误Msg
     */
    fun initCallback(channel: String, success: Boolean, code: Int = -1, msg: String = "")

    /**
     * 广告加载回调结果
     * @param type String 广告方式
     * @param success Boolean 是否加载成功
     * @param pointFrom String 加载场景，区分功能
     * @param code Int 失败，返回对应的错误Code
     * @param msg String 失败，返回对应的错误Msg
     */
    fun loadCallback(type: String, success: Boolean, pointFrom: String, code: Int = -1, msg: String = "")

    /**
     * 广告播放回调结果
     * @param type String 广告方式
     * @param success Boolean 是否播放成功
     * @param pointFrom String 播放场景
     * @param ecpm Any? 广告成功填充eCPM值
     * @param code Int 失败，返回对应的错误Code
     * @param msg String 失败，返回对应的错误Msg
     */
    fun playCallback(type: String, success: Boolean, pointFrom: String, ecpm: Any?, code: Int = -1, msg: String = "")

    /**
     * 广告激励回调
     * @param type String 广告方式
     * @param pointFrom String 广告场景
     * @param isRewardValid Boolean true：可以激励；false：不激励
     */
    fun rewardCallback(type: String, pointFrom: String, isRewardValid: Boolean)

    /**
     * 广告关闭回调
     * @param type String 广告方式
     * @param pointFrom String 广告场景
     */
    fun closeCallback(type: String, pointFrom: String)
    /**
     * 广告跳过回调
     * @param type String 广告方式
     * @param pointFrom String 广告场景
     */
    fun skipCallback(type: String, pointFrom: String)

    /**
     * 广告点击回调
     * @param type String 广告方式
     * @param pointFrom String 广告场景
     */
    fun clickCallback(type: String, pointFrom: String)

    /**
     * 广告播放完成回调
     * @param type String 广告方式
     * @param pointFrom String 广告场景
     */
    fun completeCallback(type: String, pointFrom: String)
}
