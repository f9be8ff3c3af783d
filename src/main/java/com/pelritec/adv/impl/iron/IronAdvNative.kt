/*
 * Loads and shows an ironSource LevelPlay native ad, reporting every outcome through AdvManager's
 * callback under the type "native". load stores the placement and container size, then builds the
 * ad with a listener that forwards click, impression, load success and load failure events. play
 * must come after load. It inflates a layout found by resource name, sizes its content area, fills
 * in the icon and title, registers the views with the SDK and attaches the layout to the caller's
 * container. close destroys the ad and detaches that same layout. All of this state lives on one
 * shared instance, so each load destroys and replaces the previous ad.
 */
package com.pelritec.adv.impl.iron

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelritec.adv.AdvError
import com.pelritec.adv.AdvManager
import com.pelritec.adv.inf.IAdvAction
import com.pelritec.adv.model.AdvConfig
import com.pelritec.adv.model.IronSourceConfig
import com.pelritec.adv.model.IronSourceEcpm
import com.pelritec.sdk.utils.PelriTecResourceUtil
import com.google.gson.Gson
import com.ironsource.mediationsdk.ads.nativead.LevelPlayMediaView
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAdListener
import com.ironsource.mediationsdk.ads.nativead.NativeAdLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError

class IronAdvNative : IAdvAction {

    /**
     * Holds the layout inflated by the latest play. close removes exactly this view from the
     * container, so it must be the one that was added.
     */
    private var nativeAdLayout: NativeAdLayout? = null

    private var nativeAd: LevelPlayNativeAd? = null

    /**
     * Placement from the latest load. The listener reads this field when an event fires, so events
     * from an older ad report the newer placement after a second load.
     */
    private var pointFrom: String = ""

    /**
     * Written directly into layout params, so these values are pixels. A value of -1 or -2 acts as
     * MATCH_PARENT or WRAP_CONTENT.
     */
    private var width: Int = 0
    private var height: Int = 0

    companion object {
        private var instance: IronAdvNative? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): IronAdvNative {
            // Checked again inside the lock so that only one instance is ever created.
            if (instance == null) {
                synchronized(IronAdvNative::class.java) {
                    if (instance == null) {
                        instance = IronAdvNative()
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
        this.pointFrom = pointFrom
        // Missing keys fall back to 300 and 100. For example, a bundle holding only
        // containerWidth=600 gives a 600x100 content area.
        width = bundle.getInt("containerWidth", 300)
        height = bundle.getInt("containerHeight", 100)

        nativeAd?.destroyAd()
        // The placement name is the pointFrom value. getAdId is not used when loading the native
        // ad.
        nativeAd = LevelPlayNativeAd.Builder()
            .withPlacementName(pointFrom)
            .withActivity(activity)
            .withListener(object : LevelPlayNativeAdListener {
                /** 广告被点击回调 */
                override fun onAdClicked(nativeAd: LevelPlayNativeAd?, adInfo: AdInfo?) {
                    AdvManager.getAdvCallback()?.clickCallback("native", this@IronAdvNative.pointFrom)
                }

                /** 广告被展示回调 */
                override fun onAdImpression(nativeAd: LevelPlayNativeAd?, adInfo: AdInfo?) {
                    // An impression is reported as a successful play. The ECPM data is null when
                    // the SDK gives no adInfo.
                    AdvManager.getAdvCallback()?.playCallback(
                        "native",
                        true,
                        this@IronAdvNative.pointFrom,
                        adInfo?.let {
                            // The first two constructor arguments both take adInfo.adUnit, and the
                            // last one is an empty string.
                            IronSourceEcpm(
                                it.adUnit,
                                it.adUnit,
                                it.auctionId,
                                it.adNetwork,
                                it.ab,
                                it.country,
                                it.instanceId,
                                it.instanceName,
                                it.segmentName,
                                it.revenue,
                                it.precision,
                                it.encryptedCPM,
                                ""
                            )
                        }
                    )
                }

                /** 广告加载失败回调 */
                override fun onAdLoadFailed(nativeAd: LevelPlayNativeAd?, error: IronSourceError?) {
                    // When the SDK error is null, the ADV_LOAD_ERROR code and message are sent
                    // instead.
                    AdvManager.getAdvCallback()?.loadCallback(
                        "native",
                        false,
                        this@IronAdvNative.pointFrom,
                        error?.errorCode ?: AdvError.ADV_LOAD_ERROR.code,
                        error?.errorMessage ?: AdvError.ADV_LOAD_ERROR.message
                    )
                }

                /** 广告加载成功回调 */
                override fun onAdLoaded(nativeAd: LevelPlayNativeAd?, adInfo: AdInfo?) {
                    // A successful load reports no ECPM data; that data is sent only on
                    // impression.
                    AdvManager.getAdvCallback()?.loadCallback(
                        "native",
                        true,
                        this@IronAdvNative.pointFrom
                    )
                }
            })
            .build()
        // Loading is asynchronous, so the result arrives later through the listener above.
        nativeAd?.loadAd()
    }

    override fun play(
        activity: Activity,
        pointFrom: String,
        viewGroup: ViewGroup?
    ) {
        // nativeAd is set as soon as load builds it and cleared by close. This check therefore
        // only tells whether load has run since the last close.
        if (nativeAd == null) {
            AdvManager.getAdvCallback()?.playCallback(
                "native",
                false,
                pointFrom,
                null,
                AdvError.ADV_NOT_READY.code,
                AdvError.ADV_NOT_READY.message
            )
        } else {
            val context: Context = activity
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // The layout is found by name at runtime and inflated without a parent. Its own layout
            // params are applied when it is added to viewGroup.
            val view = inflater.inflate(
                PelriTecResourceUtil.getLayout(
                    context, "cx_layout_iron_native_adv"
                ), null
            )
            nativeAdLayout = view as? NativeAdLayout
            if (nativeAdLayout == null) {
                AdvManager.getAdvCallback()?.playCallback(
                    "native",
                    false,
                    pointFrom,
                    null,
                    AdvError.CREATE_LAYOUT_ERROR.code,
                    AdvError.CREATE_LAYOUT_ERROR.message
                )
                return
            }
            // This cast requires the content view's parent to produce FrameLayout.LayoutParams.
            val layout = nativeAdLayout!!.findViewById<ConstraintLayout>(
                PelriTecResourceUtil.getId(
                    context, "ironNativeAdvLayoutContent"
                )
            )
            // The size comes from the latest load. With the defaults, the content area becomes
            // 300x100.
            val layoutParams = layout!!.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = width
            layoutParams.height = height
            layout.layoutParams = layoutParams

            val advIcon =
                nativeAdLayout!!.findViewById<AppCompatImageView>(PelriTecResourceUtil.getId(context, "ironNativeAdvLayoutIcon"))
            // The icon and title are optional. When the SDK gives none, the views keep whatever
            // the layout defines.
            nativeAd?.icon?.let {
                advIcon!!.setImageDrawable(it.drawable)
            }
            val advTitle =
                nativeAdLayout!!.findViewById<AppCompatTextView>(PelriTecResourceUtil.getId(context, "ironNativeAdvLayoutTitle"))
            nativeAd?.title?.let {
                advTitle!!.text = it
            }
            val advMedia =
                nativeAdLayout!!.findViewById<LevelPlayMediaView>(PelriTecResourceUtil.getId(context, "ironNativeAdvLayoutMedia"))
            val advButton =
                nativeAdLayout!!.findViewById<AppCompatButton>(PelriTecResourceUtil.getId(context, "ironNativeAdvLayoutCta"))
            // The views must be assigned before registerNativeAdViews so the SDK can attach its
            // media and click handling to them.
            nativeAdLayout?.setTitleView(advTitle)
            nativeAdLayout?.setIconView(advIcon)
            nativeAdLayout?.setMediaView(advMedia)
            nativeAdLayout?.setCallToActionView(advButton)
            // nativeAd is non-null here because the outer branch already checked it.
            nativeAdLayout?.registerNativeAdViews(nativeAd!!)

            // Without a container the ad cannot be shown, which is reported as a layout error
            viewGroup?.addView(nativeAdLayout) ?: AdvManager.getAdvCallback()?.playCallback(
                "native",
                false,
                pointFrom,
                null,
                AdvError.CREATE_LAYOUT_ERROR.code,
                AdvError.CREATE_LAYOUT_ERROR.message
            )
        }
    }

    /**
     * Reports the pointFrom argument rather than the stored field. removeView receives null if
     * play never inflated a layout.
     */
    override fun close(
        activity: Activity,
        pointFrom: String,
        viewGroup: ViewGroup?
    ) {
        nativeAd?.destroyAd()
        nativeAd = null
        viewGroup?.removeView(nativeAdLayout)
        AdvManager.getAdvCallback()?.closeCallback("native", pointFrom)
    }

    /**
     * Parses AdvConfig.params as JSON on every call. A parse exception is logged and, like a
     * missing entry, yields an empty string.
     */
    override fun getAdId(): String {
        val advConfig: AdvConfig = AdvManager.advConfig
        val config = try {
            Gson().fromJson(advConfig.params, IronSourceConfig::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Returns the second element of the pair found for the "native" type and the "ad_id" key.
        return config?.getTypeValue("native", "ad_id")?.second ?: ""
    }
}
