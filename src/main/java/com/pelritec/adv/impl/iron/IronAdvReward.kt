/*
 * Loads and shows a LevelPlay rewarded ad, reporting load, display, reward, click and close events
 * through AdvManager's callback under the type "reward". load creates a new rewarded ad for the ad
 * unit ID read from the JSON config and attaches a listener before starting the load. play shows
 * that ad only if the SDK reports it ready; otherwise it reports ADV_NOT_READY. Listener events
 * carry the pointFrom given to load, while the show call passes play's pointFrom to the SDK. One
 * instance is shared through getInstance, because the constructor is private.
 */
package com.pelritec.adv.impl.iron

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import com.pelritec.adv.AdvError
import com.pelritec.adv.AdvManager
import com.pelritec.adv.inf.IAdvAction
import com.pelritec.adv.model.AdvConfig
import com.pelritec.adv.model.IronSourceConfig
import com.pelritec.adv.model.IronSourceEcpm
import com.google.gson.Gson
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayReward
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener

class IronAdvReward private constructor(): IAdvAction {

    /**
     * Replaced on each load, and play always uses the latest one.
     */
    private var rewardedAd: LevelPlayRewardedAd? = null

    /** 用户id */
    private var userId: String = ""

    companion object {
        private var instance: IronAdvReward? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): IronAdvReward {
            // Checked again inside the lock so that only one instance is ever created.
            if (instance == null) {
                synchronized(IronAdvReward::class.java) {
                    if (instance == null) {
                        instance = IronAdvReward()
                    }
                }
            }
            return instance!!
        }
    }

    override fun load(
        activity: Activity,
        pointFrom: String,
        bundle: Bundle
    ) {
        // The ad unit ID comes from getAdId and is an empty string when the config cannot be read.
        rewardedAd = LevelPlayRewardedAd(getAdId()).apply {
            setListener(object : LevelPlayRewardedAdListener {
                /** 广告被展示回调 */
                override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
                    // pointFrom here is the load parameter captured by this listener, not play's
                    // argument.
                    AdvManager.getAdvCallback()?.playCallback(
                        "reward",
                        true,
                        pointFrom,
                        IronSourceEcpm.toLocal(adInfo)
                    )
                }

                /** 广告展示失败回调 */
                override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
                    super.onAdDisplayFailed(error, adInfo)
                    AdvManager.getAdvCallback()?.playCallback(
                        "reward",
                        false,
                        pointFrom,
                        null,
                        error.errorCode,
                        error.errorMessage
                    )
                }

                /** 广告加载失败回调 */
                override fun onAdLoadFailed(error: LevelPlayAdError) {
                    // The SDK's error code and message are forwarded unchanged.
                    AdvManager.getAdvCallback()?.loadCallback(
                        "reward",
                        false,
                        pointFrom,
                        error.errorCode,
                        error.errorMessage
                    )
                }

                /** 广告加载成功回调 */
                override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
                    AdvManager.getAdvCallback()?.loadCallback(
                        "reward",
                        true,
                        pointFrom
                    )
                }

                /** 广告被奖励回调 */
                override fun onAdRewarded(reward: LevelPlayReward, adInfo: LevelPlayAdInfo) {
                    // The reward is reported first and completion second; both come only from this
                    // SDK event.
                    AdvManager.getAdvCallback()?.rewardCallback("reward", pointFrom, true)
                    AdvManager.getAdvCallback()?.completeCallback("reward", pointFrom)
                }

                /** 广告被点击回调 */
                override fun onAdClicked(adInfo: LevelPlayAdInfo) {
                    super.onAdClicked(adInfo)
                    AdvManager.getAdvCallback()?.clickCallback("reward", pointFrom)
                }

                /** 广告被关闭回调 */
                override fun onAdClosed(adInfo: LevelPlayAdInfo) {
                    // The close is reported here, which is why close() does nothing.
                    super.onAdClosed(adInfo)
                    AdvManager.getAdvCallback()?.closeCallback("reward", pointFrom)
                }

            })
        }
        // Loading is asynchronous, so the result arrives through onAdLoaded or onAdLoadFailed.
        rewardedAd?.loadAd()
    }

    override fun play(
        activity: Activity,
        pointFrom: String,
        viewGroup: ViewGroup?
    ) {
        // Failure is reported when load never ran or the SDK says the ad is not ready yet.
        if (rewardedAd == null || rewardedAd?.isAdReady == false) {
            AdvManager.getAdvCallback()?.playCallback(
                "reward",
                false,
                pointFrom,
                null,
                AdvError.ADV_NOT_READY.code,
                AdvError.ADV_NOT_READY.message
            )
        } else {
            // play's pointFrom is passed to the SDK as the placement name.
            rewardedAd?.showAd(activity, pointFrom)
        }
    }

    /**
     * Left empty because onAdClosed reports the close.
     */
    override fun close(
        activity: Activity,
        pointFrom: String,
        viewGroup: ViewGroup?
    ) { }

    /**
     * Parses the config on every call and reads the "reward" entry. Any parse exception or missing
     * value yields an empty string.
     */
    override fun getAdId(): String {
        val advConfig: AdvConfig = AdvManager.advConfig
        val config = try {
            Gson().fromJson(advConfig.params, IronSourceConfig::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return config?.getTypeValue("reward", "ad_id")?.second ?: ""
    }
}
