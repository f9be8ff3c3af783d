/*
 * The game activity that the splash starts (manifest meta-data gameStartActivity). It hands itself
 * to SDKHelper and AdvHelper, whose static methods the game scripts call, and forwards its
 * lifecycle to the SG proxy and to the ad channel. SGGameProxy's onCreate is not forwarded here:
 * SDKHelper.sdkInit calls it after init.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelritec.adv.AdvManager;
import com.pelritec.adv.inf.IAdvLife;
import com.pelritec.game.SGGameProxy;

/**
 * Each callback runs super first, then SGGameProxy, then the ad channel. Callbacks this class does
 * not override reach neither receiver.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onStart, so both helpers hold this activity before the first
        // forwards below run.
        SDKHelper.instance().initActive(this);
        AdvHelper.instance().initActive(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SGGameProxy.instance().onStart(this);
        // The channel is looked up again in every callback instead of being cached, so a channel
        // that appears after onCreate still gets the callbacks that follow. While getLife()
        // returns null, the ad side is skipped.
        IAdvLife life = AdvManager.getLife();
        if (life != null) {
            life.onStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SGGameProxy.instance().onResume(this);
        IAdvLife life = AdvManager.getLife();
        if (life != null) {
            life.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SGGameProxy.instance().onPause(this);
        IAdvLife life = AdvManager.getLife();
        if (life != null) {
            life.onPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SGGameProxy.instance().onStop(this);
        IAdvLife life = AdvManager.getLife();
        if (life != null) {
            life.onStop(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SGGameProxy.instance().onRestart(this);
        IAdvLife life = AdvManager.getLife();
        if (life != null) {
            life.onRestart(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SGGameProxy.instance().onDestroy(this);
        IAdvLife life = AdvManager.getLife();
        if (life != null) {
            life.onDestroy(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both receivers get the same requestCode and data unfiltered; this activity does not
        // decide which request a result belongs to.
        SGGameProxy.instance().onActivityResult(this, requestCode, resultCode, data);
        IAdvLife life = AdvManager.getLife();
        if (life != null) {
            life.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() would keep returning the intent that first launched the
        // activity rather than this newer one.
        setIntent(intent);
        // The proxy gets only the intent, while the ad channel is also given the activity.
        SGGameProxy.instance().onNewIntent(intent);
        IAdvLife life = AdvManager.getLife();
        if (life != null) {
            life.onNewIntent(this, intent);
        }
    }
}
