/*
 * The activity lifecycle calls the game forwards to the SDK.
 */
package com.pelritec.sdk.interfaces;

import android.app.Activity;
import android.content.Intent;

/**
 * Each method takes the game's Activity and mirrors the Android callback of the same name;
 * onActivityResult also passes on the request code, result code and returned Intent.
 */
public interface IPelriTecGameLifecycle {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
