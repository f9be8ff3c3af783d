/*
 * Adapts the internal IAdvCallback interface to simpler abstract event methods a game implements,
 * and reports most events to a tracking server on the way. Each callback override first sends a
 * ReportData with a numeric action code, then calls the matching event method; init and reward are
 * forwarded without a report. Reports read the user ID and platform from RuntimeConfig at send
 * time, so events before setUserId carry whatever was stored earlier.
 */
package com.pelritec.adv

import com.changfeng.core.network.BaseObserver
import com.pelritec.adv.engine.DassEngine
import com.pelritec.adv.inf.IAdvCallback
import com.pelritec.adv.model.ReportData
import com.pelritec.adv.model.ReportErrorObj
import com.pelritec.adv.model.RuntimeConfig
import com.pelritec.adv.server.DassService
import com.google.gson.JsonObject

/**
 * @description 简单的回调接口
 */
abstract class IAdvEventCallback : IAdvCallback {
    /**
     * 初始化回调
     * @content 广告平台Sdk初始化时回调
     */
    abstract fun eventInit(channel: String, success: Boolean, code: Int = -1, msg: String = "")

    /**
     * 加载回调
     * @param type 广告类型
     * @param success 是否成功
     * @content 加载广告时回调
     */
    abstract fun eventLoad(type: String, success: Boolean, code: Int = -1, msg: String = "")

    /**
     * 播放回调
     * @param type 广告类型
     * @param success 是否成功
     * @content 展示广告时回调
     */
    abstract fun eventPlay(type: String, success: Boolean, code: Int = -1, msg: String = "")

    /**
     * 完成回调
     * @param type 广告类型
     * @content 完成广告观看时回调
     */
    abstract fun eventComplete(type: String)

    /**
     * 奖励回调
     * @param type 广告类型
     * @param isRewardValid 是否有效
     * @content 达成广告奖励条件时回调
     */
    abstract fun eventReward(type: String, isRewardValid: Boolean)

    /**
     * 跳过回调
     * @param type 广告类型
     * @content 广告跳过时回调
     */
    abstract fun eventSkip(type: String)

    /**
     * 关闭回调
     * @param type 广告类型
     * @content 广告关闭时回调
     */
    abstract fun eventClose(type: String)

    /**
     * 点击回调
     * @param type 广告类型
     * @content 广告被点击时回调
     */
    abstract fun eventClick(type: String)

    /**
     * Init outcomes are forwarded only, never reported.
     */
    override fun initCallback(channel: String, success: Boolean, code: Int, msg: String) {
        eventInit(channel, success, code, msg)
    }

    /**
     * Example: a failed load with code 10008 sends action 1 with ReportErrorObj(10008, msg) and no
     * ecpm; a successful load sends no error object.
     */
    override fun loadCallback(type: String, success: Boolean, pointFrom: String, code: Int, msg: String) {
        //上报动作：1加载
        report(
            type,
            pointFrom,
            ReportData.ADV_LOADING,
            if (success) null else ReportErrorObj(code, msg),
        )
        eventLoad(type, success, code, msg)
    }

    /**
     * ecpm is reported only for a successful play; failures send the error object instead.
     */
    override fun playCallback(
        type: String,
        success: Boolean,
        pointFrom: String,
        ecpm: Any?,
        code: Int,
        msg: String
    ) {
        //上报动作：2播放
        report(
            type,
            pointFrom,
            ReportData.ADV_PLAYING,
            if (success) null else ReportErrorObj(code, msg),
            if (success) ecpm else null
        )
        eventPlay(type, success, code, msg)
    }

    override fun completeCallback(type: String, pointFrom: String) {
        //上报动作：3完成
        report(type, pointFrom, ReportData.ADV_COMPLETE)
        eventComplete(type)
    }

    /**
     * Reward carries no action code and sends no report.
     */
    override fun rewardCallback(type: String, pointFrom: String, isRewardValid: Boolean) {
        eventReward(type, isRewardValid)
    }

    override fun skipCallback(type: String, pointFrom: String) {
        //上报动作：6跳过
        report(type, pointFrom, ReportData.ADV_SKIP)
        eventSkip(type)
    }

    override fun closeCallback(type: String, pointFrom: String) {
        //上报动作：4关闭
        report(type, pointFrom, ReportData.ADV_CLOSE)
        eventClose(type)
    }

    override fun clickCallback(type: String, pointFrom: String) {
        //上报动作：5点击
        report(type, pointFrom, ReportData.ADV_CLICK)
        eventClick(type)
    }

    /**
     * 埋点上报
     */
    private fun report(
        adType: String,
        pointFrom: String,
        action: Int,
        adFailedMsg: Any? = null,
        adEcpm: Any? = null,
        ext: Any = JsonObject()
    ) {
        // ext defaults to a new empty JsonObject each call, so the server always gets an object
        // rather than null.
        val data = ReportData(
            uid = RuntimeConfig.userId,
            adPlatform = RuntimeConfig.iaaPlatform,
            adType = adType,
            pointFrom = pointFrom,
            adFailedMsg = adFailedMsg,
            action = action,
            adEcpm = adEcpm,
            ext = ext
        )
        // The engine's service is cast to DassService; the request is sent before the event method
        // runs, so it goes out even if the game's handler throws.
        val observable = (DassEngine.getInstance().service as DassService).report(data)
        DassEngine.getInstance().request(observable, object : BaseObserver<Any>() {
            // The response is ignored; failures fall to BaseObserver's default handling.
            override fun onSuccess(t: Any?) {
                //埋点上传成功
            }
        })
    }

}
