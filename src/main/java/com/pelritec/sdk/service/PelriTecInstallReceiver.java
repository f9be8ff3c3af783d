/*
 * Singleton broadcast receiver that, when a package-added broadcast arrives, deletes the
 * downloaded APK through PelriTecDownloadUtils and logs the installed package name.
 */
package com.pelritec.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.pelritec.sdk.utils.PelriTecDownloadUtils;

public class PelriTecInstallReceiver extends BroadcastReceiver {

    /**
     * Private constructor plus holder class: the single instance is created lazily on the first
     * getInstance call.
     */
    private PelriTecInstallReceiver() {
    }

    private static class PelriTecInstallReceiverHolder {
        private static final PelriTecInstallReceiver INSTANCE = new PelriTecInstallReceiver();
    }

    public static PelriTecInstallReceiver getInstance() {
        return PelriTecInstallReceiverHolder.INSTANCE;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // All other actions are ignored.
        if (TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, intent.getAction())) {
            if (intent.getData() != null) {
                // For package broadcasts the data URI's scheme-specific part is the package name.
                String packageName = intent.getData().getSchemeSpecificPart();
                PelriTecDownloadUtils.getInstance().deleteFileApk();
                Log.d("AAAA","已完成安装的app的包名是-------->"+packageName);
            }

        }

    }
}
