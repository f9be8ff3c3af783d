/*
 * Starts the LevelPlay (ironSource) mediation SDK when an object is constructed. The init block
 * parses the ad config's params JSON into IronSourceConfig. If the app key is reported as enabled,
 * it builds an init request for four legacy ad formats, tagged with the runtime user ID. Every
 * outcome reaches the AdvManager callback as initCallback tagged "ironSource": an SDK failure, SDK
 * success, or a local failure when no usable key exists. In debug mode, test metadata is set
 * before init and the test suite is launched after success.
 */
package com.pelritec.adv.impl.iron

import android.app.Activity
import android.os.Bundle
import com.pelritec.adv.AdvManager
import com.pelritec.adv.model.IronSourceConfig
import com.pelritec.adv.model.RuntimeConfig
import com.google.gson.Gson
import com.ironsource.mediationsdk.IronSource
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest

class IronAdvInit(activity: Activity, bundle: Bundle) {

    init {
        val advConfig = AdvManager.advConfig
        // A malformed params string is caught and yields null, so the constructor never throws and
        // the else branch below runs instead.
        val ironSourceConfig = try {
            Gson().fromJson(advConfig.params, IronSourceConfig::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // The result is an (enabled, value) pair; with no parsed config, the default (false, "")
        // sends control to the else branch.
        val (enable, appKey) =
            ironSourceConfig?.getParamsValue("app_key")
                ?: Pair(false, "")
        if (enable) {
            val isDebug = bundle.getBoolean("isDebug", false)
            // Read from the launch bundle, defaulting to false; it gates both the metadata set
            // before init and the test suite launched after success.
            if (isDebug) {
                IronSource.setMetaData("is_test_suite", "enable")
                IronSource.setMetaData("META_Mixed_Audience", "true")
            }

            val initRequest = LevelPlayInitRequest.Builder(appKey)
                        .withLegacyAdFormats(
                            listOf(
                                LevelPlay.AdFormat.INTERSTITIAL,
                                LevelPlay.AdFormat.REWARDED,
                                LevelPlay.AdFormat.NATIVE_AD,
                                LevelPlay.AdFormat.BANNER
                            )
                        )
                        .withUserId(RuntimeConfig.userId)
                        .build()
            LevelPlay.init(activity, initRequest, object : LevelPlayInitListener {
                override fun onInitFailed(error: LevelPlayInitError) {
                    AdvManager.getAdvCallback()?.initCallback(
                        "ironSource",
                        false,
                        error.errorCode,
                        error.errorMessage
                    )
                }
                override fun onInitSuccess(configuration: LevelPlayConfiguration) {
                    AdvManager.getAdvCallback()?.initCallback("ironSource",
                            true
                    )

                    // 启动测试套件
                    if (isDebug) {
                        IronSource.launchTestSuite(activity)
                    }
                }
            })

        } else {
            // Reached when parsing failed or no enabled app key was found; code 0 is reported
            // because no SDK error object exists here.
            AdvManager.getAdvCallback()?.initCallback(
                "ironSource",
                false,
                0,
                "adv platform ironSource init failed, appKey is empty"
            )
        }
    }
}
