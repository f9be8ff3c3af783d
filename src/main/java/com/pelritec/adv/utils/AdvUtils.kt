/*
 * Returns the display label of the caller's own app, looked up through PackageManager, and falls
 * back to the package name when the lookup throws.
 */
package com.pelritec.adv.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

object AdvUtils {

    fun getAppName(context: Context): String {
        val packageManager: PackageManager = context.getPackageManager()
        var applicationInfo: ApplicationInfo
        return try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0)
            packageManager.getApplicationLabel(applicationInfo).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            // The fallback keeps the result non-null, so callers always receive some readable
            // name.
            context.getPackageName()
        }
    }

}
