/*
 * Loads and shows a single LevelPlay interstitial through a process-wide singleton implementing
 * IAdvAction. load() builds a fresh LevelPlayInterstitialAd for the ad unit ID read from the
 * config. It attaches a listener that forwards each SDK event to the AdvManager callback under the
 * tag "inter", then starts loading. play() shows the ad only if the current one reports ready. The
 * ad object is shared state replaced on every load, so load must come before play, and a later
 * load drops the previous ad.
 */
package com.pelritec.adv.impl.iron

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import com.pelritec.adv.AdvError
import com.pelritec.adv.AdvManager
import com.pelritec.adv.inf.IAdvAction
import com.pelritec.adv.model.IronSourceConfig
import com.pelritec.adv.model.IronSourceEcpm
import com.google.gson.Gson
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener

class IronAdvInter private constructor() : IAdvAction {
    private var pointFrom = ""
    private var interstitialAd: LevelPlayInterstitialAd? = null

    companion object {
        private var instance: IronAdvInter? = null
        @JvmStatic
        @Synchronized
        fun getInstance(): IronAdvInter {
            if (instance == null) {
                synchronized(IronAdvInter::class.java) {
                    if (instance == null) {
                        instance = IronAdvInter()
                    }
                }
            }
            return instance!!
        }
    }

    override fun play(activity: Activity, pointFrom: String, viewGroup: ViewGroup?) {

        // Readiness is checked on the current ad object; a null ad, or one still loading, goes to
        // the not-ready callback and no load is triggered.
        if (interstitialAd?.isAdReady() == true) {
            interstitialAd?.showAd(activity)
        } else {
            // This failure reports the pointFrom passed to play, while the listener's display and
            // close callbacks report the one captured at load time.
            AdvManager.getAdvCallback()?.playCallback(
                "inter",
                false,
                pointFrom,
                null,
                AdvError.ADV_NOT_READY.code,
                AdvError.ADV_NOT_READY.message
            )
        }
    }

    override fun close(activity: Activity, pointFrom: String, viewGroup: ViewGroup?) {

    }

    override fun load(activity: Activity, pointFrom: String, bundle: Bundle) {
        this.pointFrom = pointFrom

        // A new ad and listener are created on every load; the listener closes over this call's
        // pointFrom argument.
        interstitialAd = LevelPlayInterstitialAd(getAdId()).apply {
            setListener(object: LevelPlayInterstitialAdListener{
                override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
                    AdvManager.getAdvCallback()?.loadCallback(
                        "inter",
                        true,
                        pointFrom
                    )
                }

                override fun onAdLoadFailed(error: LevelPlayAdError) {
                    AdvManager.getAdvCallback()?.loadCallback(
                        "inter",
                        false,
                        pointFrom,
                        error.errorCode,
                        error.errorMessage
                    )
                }

                override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
                    // Play success is reported when the ad is displayed, carrying the ad info
                    // converted by IronSourceEcpm.toLocal.
                    AdvManager.getAdvCallback()?.playCallback(
                        "inter",
                        true,
                        pointFrom,
                        IronSourceEcpm.toLocal(adInfo)
                    )
                }

                override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
                    super.onAdDisplayFailed(error, adInfo)
                    AdvManager.getAdvCallback()?.playCallback(
                        "inter",
                        false,
                        pointFrom,
                        null,
                        error.errorCode,
                        error.errorMessage
                    )
                }

                override fun onAdClicked(adInfo: LevelPlayAdInfo) {
                    super.onAdClicked(adInfo)
                    AdvManager.getAdvCallback()?.clickCallback(
                        "inter",
                        pointFrom,
                    )

                }

                override fun onAdClosed(adInfo: LevelPlayAdInfo) {
                    super.onAdClosed(adInfo)
                    // Closing reports completion and then close, in that order; no other event
                    // reports completion for interstitials here.
                    AdvManager.getAdvCallback()?.completeCallback(
                        "inter",
                        pointFrom
                    )

                    AdvManager.getAdvCallback()?.closeCallback(
                        "inter",
                        pointFrom
                    )
                }

            })
        }

        // Loading starts only after the listener is attached in apply, so load results reach it.
        interstitialAd?.loadAd()
    }

    /**
     * Re-parses the config on every call; a parse error or missing entry yields an empty string,
     * which load then passes to the ad constructor.
     */
    override fun getAdId(): String {
        val advConfig = AdvManager.advConfig
        val ironSourceConfig = try {
            Gson().fromJson(advConfig.params, IronSourceConfig::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // The enabled flag of the pair is discarded; only the ad_id value is returned.
        val (_, adId) = ironSourceConfig?.getTypeValue("inter", "ad_id")
            ?: Pair(false, "")
        return adId
    }
}
