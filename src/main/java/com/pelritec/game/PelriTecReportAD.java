/*
 * The ad attribution reporter that SGGameProxyCommon loads by name. Its channel and its on/off
 * switch come from the manifest's meta-data (cx_report_ad_channel, cx_report_ad_state); with the
 * switch on, SGReportCommon's flow asks the report service for its config and reports activation,
 * registration and payment as the replies decide.
 */
package com.pelritec.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PelriTecReportAD extends SGReportCommon {

    /**
     * Sent as ad_type with every event; "default" (the engine's own) until the manifest names one.
     */
    private String mChannel = "default";

    private static class PelriTecReportADHolder {
        private static final PelriTecReportAD INSTANCE = new PelriTecReportAD();
    }

    private PelriTecReportAD() {
    }

    public static PelriTecReportAD getInstance() {
        return PelriTecReportADHolder.INSTANCE;
    }

    /**
     * 读取AndroidManifest中的上报开关和渠道
     */
    @Override
    protected void extendMethodInit(Activity activity) {
        try {
            ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null) {
                setReadAMData(metaData.getBoolean("cx_report_ad_state", false));
                mChannel = metaData.getString("cx_report_ad_channel", mChannel);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String setChannel() {
        return mChannel;
    }

    @Override
    public void onLevel(int level) {}

    @Override
    public void onCreate(Activity activity) {}

    @Override
    public void onStart(Activity activity) {}

    @Override
    public void onResume(Activity activity) {}

    @Override
    public void onPause(Activity activity) {}

    @Override
    public void onStop(Activity activity) {}

    @Override
    public void onRestart(Activity activity) {}

    @Override
    public void onDestroy(Activity activity) {}

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
}
