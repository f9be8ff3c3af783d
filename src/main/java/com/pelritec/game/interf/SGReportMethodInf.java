/*
 * The ad attribution reporter as SGGameProxyCommon calls it: init, uid, pay success, level and
 * the activity lifecycle.
 */
package com.pelritec.game.interf;

import android.app.Activity;
import android.content.Intent;

import com.pelritec.game.model.SGPayParam;

/**
 * 广告归因上报插件
 */
public interface SGReportMethodInf {
    void onInitWithConfig(Activity activity);

    void onSetUID(String uid);

    void onPaySuccess(SGPayParam payParam);

    void onLevel(int level);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
