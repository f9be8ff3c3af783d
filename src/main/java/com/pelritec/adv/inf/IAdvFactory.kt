/*
 * Front end for all ad types: init first, then load, play and close ads chosen by a type string
 * and a pointFrom scene.
 */
package com.pelritec.adv.inf

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup

/**
 * 广告工厂
 */
interface IAdvFactory {
    /**
     * The Bundle() default is evaluated on each call, so every call gets a fresh Bundle.
     */
    fun init(activity: Activity, config: Bundle = Bundle())
    fun getLifeImpl(): IAdvLife
    fun loadAdv(activity: Activity, type: String, pointFrom: String, config: Bundle = Bundle())
    fun playAdv(activity: Activity, type: String, pointFrom: String, container: ViewGroup?)
    fun close(activity: Activity, type: String, pointFrom: String, container: ViewGroup?)
    fun setUserId(userId: String)
}
