/*
 * Activity lifecycle hooks of an ad channel; the host activity forwards its callbacks to the
 * implementation that AdvManager.getLife() returns.
 */
package com.pelritec.adv.inf

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration

/**
 * 广告生命周期
 */
interface IAdvLife {
    fun onCreate(activity: Activity)
    fun onStart(activity: Activity)
    fun onResume(activity: Activity)
    fun onPause(activity: Activity)
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)
    fun onStop(activity: Activity)
    fun onDestroy(activity: Activity)
    fun onConfigurationChanged(activity: Activity?, newConfig: Configuration)
    fun onNewIntent(activity: Activity, intent: Intent?)
    fun onRestart(activity: Activity)
    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    )
}
