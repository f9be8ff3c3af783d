/*
 * Base of the channel activity stubs: the lifecycle forwards do nothing, and applicationInit
 * runs the SDK's application-level setup.
 */
package com.pelritec.game;

import android.app.Activity;
import android.content.Intent;

import com.pelritec.game.interf.SGActivityStubInf;
import com.pelritec.sdk.PelriTecLife;

/**
 * 渠道Activity代理的基类：生命周期默认不做处理，applicationInit启动SDK的Application逻辑
 */
public abstract class SGActivityStubBase implements SGActivityStubInf {

    /**
     * Every lifecycle forward is empty, so a channel stub overrides only the callbacks it needs.
     */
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

    @Override
    public void onNewIntent(Intent intent) {}

    /**
     * A subclass that overrides applicationInit must call super, or the SDK's application setup
     * below never runs.
     */
    @Override
    public void applicationInit(Activity activity) {
        // The Application of the given activity is passed, not the activity itself, so the setup
        // is tied to the application's lifetime.
        PelriTecLife.getInstance().onLife().onCreate(activity.getApplication());
    }

    /**
     * Has no teardown counterpart to the onCreate call above.
     */
    @Override
    public void applicationDestroy(Activity activity) {}
}
