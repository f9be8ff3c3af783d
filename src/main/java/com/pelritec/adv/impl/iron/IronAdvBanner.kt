/*
 * Wraps the LevelPlay banner view behind IAdvAction as one shared instance. load builds a view
 * sized to the nearest supported format and routes its events to AdvManager.advCallback; play
 * attaches that view to a container and close destroys and detaches it, so load must come before
 * play.
 */
package com.pelritec.adv.impl.iron

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup

import com.pelritec.adv.AdvError
import com.pelritec.adv.AdvManager
import com.pelritec.adv.constant.AdvBundleKey
import com.pelritec.adv.constant.AdvType
import com.pelritec.adv.inf.IAdvAction
import com.pelritec.adv.model.IronSourceConfig
import com.pelritec.adv.model.IronSourceEcpm
import com.google.gson.Gson
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayAdSize
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener

import kotlin.math.abs

class IronAdvBanner private constructor() : IAdvAction {

    /**
     * Replaced by every load and read by play and close; null until the first load and after close.
     */
    internal var levelPlayBanner: LevelPlayBannerAdView? = null

    private var pointFrom = ""

    /**
     * The Ironsource adv banner supports size list
     */
    private var supportDimension = listOf(
        LevelPlayAdSize.BANNER,
        LevelPlayAdSize.LARGE,
        LevelPlayAdSize.LEADERBOARD,
        LevelPlayAdSize.MEDIUM_RECTANGLE
    )

    companion object {
        private var instance: IronAdvBanner? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): IronAdvBanner {
            if (instance == null) {
                synchronized(IronAdvBanner::class.java) {
                    if (instance == null) {
                        instance = IronAdvBanner()
                    }
                }
            }
            return instance!!
        }
    }


    override fun load(activity: Activity, pointFrom: String, bundle: Bundle) {
        this.pointFrom = pointFrom
        val width = bundle.getInt(AdvBundleKey.CONTAINER_WIDTH, 320)
        val height = bundle.getInt(AdvBundleKey.CONTAINER_HEIGHT, 50)

        // A banner from an earlier load is destroyed and taken out of its container first.
        levelPlayBanner?.destroy()
        (levelPlayBanner?.parent as? ViewGroup)?.removeView(levelPlayBanner)
        // The ad unit id comes from getAdId, which parses AdvManager.advConfig again on every
        // load.
        val banner = LevelPlayBannerAdView(activity, getAdId())
        levelPlayBanner = banner

        val size = findClosestDimension(width, height)
        levelPlayBanner?.setAdSize(size)

        //Set the placement and the ad load callbacks
        levelPlayBanner?.setPlacementName(pointFrom)
        levelPlayBanner?.setBannerListener(object : LevelPlayBannerAdViewListener {
            // Reports failure with the SDK's code and message, then pauses refresh on the view
            // this load built.
            override fun onAdLoadFailed(error: LevelPlayAdError) {
                AdvManager.advCallback?.loadCallback(
                    AdvType.BANNER,
                    false,
                    pointFrom,
                    error.errorCode,
                    error.errorMessage
                )
                //Pause auto refresh when ad failed to load
                banner.pauseAutoRefresh()
            }

            override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
                AdvManager.advCallback?.loadCallback(AdvType.BANNER, true, pointFrom)
            }

            override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
                super.onAdDisplayed(adInfo)
                // Successful displays pass the ad info converted by IronSourceEcpm.toLocal;
                // display failures pass null in that position.
                AdvManager.advCallback?.playCallback(
                    AdvType.BANNER, true, pointFrom, IronSourceEcpm.toLocal(adInfo)
                )
            }

            override fun onAdDisplayFailed(adInfo: LevelPlayAdInfo, error: LevelPlayAdError) {
                super.onAdDisplayFailed(adInfo, error)
                AdvManager.advCallback?.playCallback(
                    AdvType.BANNER,
                    false,
                    pointFrom,
                    null,
                    error.errorCode,
                    error.errorMessage
                )
            }

            override fun onAdClicked(adInfo: LevelPlayAdInfo) {
                super.onAdClicked(adInfo)
                AdvManager.advCallback?.clickCallback(AdvType.BANNER, pointFrom)
            }
        })

        // Resume auto refresh, then load the ad
        levelPlayBanner?.resumeAutoRefresh()
        // Listener and placement are set before loading so this load's outcome reaches them;
        // resuming refresh just before clears any pause left by a failed load.
        levelPlayBanner?.loadAd()
    }

    override fun play(activity: Activity, pointFrom: String, viewGroup: ViewGroup?) {
        // Without a loaded view the caller gets ADV_NOT_READY through playCallback; with no
        // container the view is simply not attached.
        if (levelPlayBanner == null) {
            AdvManager.advCallback?.playCallback(AdvType.BANNER, false, pointFrom, null, AdvError.ADV_NOT_READY.code, AdvError.ADV_NOT_READY.message)
        } else {
            viewGroup?.addView(levelPlayBanner)
        }
    }


    /**
     * Destroys the view, removes it from the container when one is given, and always reports
     * closeCallback.
     */
    override fun close(activity: Activity, pointFrom: String, viewGroup: ViewGroup?) {
        levelPlayBanner?.destroy()
        viewGroup?.removeView(levelPlayBanner)
        levelPlayBanner = null
        AdvManager.advCallback?.closeCallback(AdvType.BANNER, pointFrom)
    }


    /**
     * Parses the params JSON into IronSourceConfig on each call and takes the second value of the
     * banner ad_id pair; parse errors are printed and fall back to an empty id.
     */
    override fun getAdId(): String {
        val advConfig = AdvManager.advConfig
        val config = try {
            Gson().fromJson(advConfig.params, IronSourceConfig::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return config?.getTypeValue(AdvType.BANNER, "ad_id")?.second
            ?: ""
    }


    /**
     * Picks the supported size with the smallest sum of width and height differences, the earliest
     * in the list winning ties; for a 310x60 container, a 320x50 size scores 10 + 10 = 20.
     */
    private fun findClosestDimension(width: Int, height: Int): LevelPlayAdSize {
        return supportDimension.minBy { size ->
            abs(size.width - width) + abs(size.height - height)
        }
    }


}
