/*
 * Connects the host activity lifecycle to the ironSource SDK through the IAdvLife hooks. Only
 * onResume and onPause do work, passing the activity to IronSource.onResume and
 * IronSource.onPause; every other hook is empty.
 */
package com.pelritec.adv.impl.iron

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import com.pelritec.adv.inf.IAdvLife
import com.ironsource.mediationsdk.IronSource

class IronAdvLife : IAdvLife {
    override fun onCreate(activity: Activity) {
    }

    override fun onStart(activity: Activity) {
    }

    override fun onResume(activity: Activity) {
        // Resume and pause are forwarded as a pair, so the SDK is told when the activity enters
        // and leaves the foreground.
        IronSource.onResume(activity)
    }

    override fun onPause(activity: Activity) {
        IronSource.onPause(activity)
    }

    override fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
    }

    override fun onStop(activity: Activity) {
    }

    override fun onDestroy(activity: Activity) {

    }

    override fun onConfigurationChanged(activity: Activity?, newConfig: Configuration) {
    }

    override fun onNewIntent(activity: Activity, intent: Intent?) {
    }

    override fun onRestart(activity: Activity) {
    }

    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

    }
}
