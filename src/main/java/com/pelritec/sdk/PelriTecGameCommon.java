/*
 * Provides the base game-lifecycle handler. It validates and stores the game settings, keeps the
 * caller's callback and hides the floating view when the activity is destroyed. All other
 * lifecycle hooks are empty, so subclasses override only the ones they need. initConfig must
 * succeed before the SDK's shared config holds a game setting.
 */
package com.pelritec.sdk;

import android.app.Activity;
import android.content.Intent;

import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.interfaces.IPelriTecGameLifecycle;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecGameSetting;
import com.pelritec.sdk.utils.PelriTecUtils;

class PelriTecGameCommon implements IPelriTecGameLifecycle {

    /**
     * Set by initConfig; stays null until that runs.
     */
    protected IPelriTecCallBack callBack;

    @Override
    public void onDestroy(Activity activity) {
        // Checks PelriTecConfig.isShowFloat, so hideFloat runs only when the floating view is
        // enabled.
        if (PelriTecConfig.isShowFloat)
            PelriTecGameSDK.getInstance().hideFloat(activity);
    }
    void initConfig(PelriTecGameSetting gameSetting, IPelriTecCallBack _callBack) throws Exception {
        // Assigned before the checks, so a call that then throws still replaces the stored
        // callback.
        this.callBack = _callBack;
        // Requires appid, game and secretId to be non-empty; a null gameSetting would fail here
        // with a NullPointerException before any check.
        if (PelriTecUtils.isNullOrEmpty(gameSetting.getAppid())||PelriTecUtils.isNullOrEmpty(gameSetting.getGame())||PelriTecUtils.isNullOrEmpty(gameSetting.getSecretId())) {
            throw new Exception("参数异常");
        }
        // Reached only when all three values are present, so a rejected setting never becomes the
        // global one.
        PelriTecConfig.pelriTecGameSetting = gameSetting;
    }
    /**
     * No-op; override it to handle activity results.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

}
