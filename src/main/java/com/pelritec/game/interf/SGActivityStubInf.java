/*
 * A channel's activity stub: the game activity's lifecycle forwards and the application's init
 * and teardown.
 */
package com.pelritec.game.interf;

import android.app.Activity;
import android.content.Intent;

/**
 * 渠道的Activity生命周期代理
 */
public interface SGActivityStubInf {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void applicationInit(Activity activity);

    void applicationDestroy(Activity activity);
}
