/*
 * Declares the actions on one ad: load with a Bundle, play into a ViewGroup, and close, where the
 * container may be null.
 */
package com.pelritec.adv.inf

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup

/**
 * 广告通用的动作
 */
interface IAdvAction {
    /**
     * Returns the id of this ad.
     */
    fun getAdId(): String
    fun load(activity: Activity, pointFrom: String, bundle: Bundle)
    fun play(activity: Activity, pointFrom: String, container: ViewGroup?)
    fun close(activity: Activity, pointFrom: String, container: ViewGroup?)
}
