/*
 * Routes IronSource ad requests to per-format singletons. Each of loadAdv, playAdv and close
 * switches on the advType string and forwards to the banner, native, reward or interstitial
 * object, so a format must be loaded before it is played through the same singleton.
 */
package com.pelritec.adv.impl.iron

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup

import com.pelritec.adv.AdvError
import com.pelritec.adv.AdvManager
import com.pelritec.adv.constant.AdvType
import com.pelritec.adv.inf.IAdvFactory
import com.ironsource.mediationsdk.IronSource

class IronAdvImpl : IAdvFactory {

    /**
     * Initialisation is whatever IronAdvInit's construction does with the activity and bundle.
     */
    override fun init(activity: Activity, bundle: Bundle) {
        IronAdvInit(activity, bundle)
    }


    override fun loadAdv(activity: Activity, advType: String, pointFrom: String, bundle: Bundle) {
        when (advType) {
            AdvType.BANNER -> IronAdvBanner.getInstance().load(activity, pointFrom, bundle)
            AdvType.NATIVE -> IronAdvNative.getInstance().load(activity, pointFrom, bundle)
            AdvType.REWARD -> IronAdvReward.getInstance().load(activity, pointFrom, bundle)
            AdvType.INTER -> IronAdvInter.getInstance().load(activity, pointFrom, bundle)
            else -> {
                // Formats without an IronSource handler, such as SPLASH or FULL, are rejected
                // through loadCallback with UNKNOWN_ADV_TYPE.
                AdvManager.advCallback?.loadCallback(
                    advType,
                    false,
                    pointFrom,
                    AdvError.UNKNOWN_ADV_TYPE.code,
                    AdvError.UNKNOWN_ADV_TYPE.message
                )
            }
        }
    }

    override fun playAdv(activity: Activity, advType: String, pointFrom: String, container: ViewGroup?) {
        when (advType) {
            AdvType.BANNER -> IronAdvBanner.getInstance().play(activity, pointFrom, container)
            AdvType.NATIVE -> IronAdvNative.getInstance().play(activity, pointFrom, container)
            AdvType.REWARD -> IronAdvReward.getInstance().play(activity, pointFrom, container)
            AdvType.INTER -> IronAdvInter.getInstance().play(activity, pointFrom, container)
            else -> {
                AdvManager.advCallback?.playCallback(
                    advType,
                    false,
                    pointFrom,
                    null,
                    AdvError.UNKNOWN_ADV_TYPE.code,
                    AdvError.UNKNOWN_ADV_TYPE.message
                )
            }
        }
    }


    override fun close(activity: Activity, advType: String, pointFrom: String, container: ViewGroup?) {
        // There is no else branch, so closing an unsupported format does nothing and sends no
        // callback.
        when (advType) {
            AdvType.BANNER -> IronAdvBanner.getInstance().close(activity, pointFrom, container)
            AdvType.NATIVE -> IronAdvNative.getInstance().close(activity, pointFrom, container)
            AdvType.REWARD -> IronAdvReward.getInstance().close(activity, pointFrom, container)
            AdvType.INTER -> IronAdvInter.getInstance().close(activity, pointFrom, container)
        }
    }

    override fun setUserId(userId: String) {
        // Forwards the id to IronSource as its dynamic user id.
        IronSource.setDynamicUserId(userId)
    }

    /**
     * Returns a new IronAdvLife on every call rather than a shared one.
     */
    override fun getLifeImpl(): IronAdvLife {
        return IronAdvLife()
    }

}
