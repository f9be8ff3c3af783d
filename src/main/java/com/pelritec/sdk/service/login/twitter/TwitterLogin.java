/*
 * Starts Twitter login by asking PelriTecCore for a redirect URL and opening it with an ACTION_VIEW
 * intent from the held activity. Only failures are reported here, through onTwitterLoginError; a
 * successful start returns nothing to the caller.
 */
package com.pelritec.sdk.service.login.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.service.login.AbstractLogin;

import org.json.JSONObject;

/**
 * 推特登录
 */
public class TwitterLogin {
    private Activity activity;

    public TwitterLogin(Activity activity) {
        if (activity == null) throw new NullPointerException("Activity cannot be empty");
        this.activity = activity;
    }

    public void login(AbstractLogin abstractLogin) {
        // The URL arrives in the asynchronous getTwitterRedirectUrl callback, so the activity must
        // still be set when onComplete runs.
        PelriTecCore.getInstance().getTwitterRedirectUrl(new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson ret, Bundle info) {
                JSONObject data = ret.getJsonObject();
                try {
                    // A missing key yields the empty default, which is reported as params error;
                    // if getJsonObject returned null, optString throws and the catch reports the
                    // exception message, or an empty string when it has none.
                    String url = data.optString("redirect_url", "");
                    if (!url.isEmpty()) {
                        // startActivity throws when no app can handle the URL, and that exception
                        // is also caught below.
                        openTwitterLoginWeb(url);
                    } else {
                        abstractLogin.onTwitterLoginError("params error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (abstractLogin != null) {
                        abstractLogin.onTwitterLoginError(e.getMessage() != null ? e.getMessage() : "");
                    }
                }


            }

            @Override
            public void onError(Context context, int code, String msg) {
                // Keeps the base class handling before forwarding the message to the caller.
                super.onError(context, code, msg);
                if (abstractLogin != null) {
                    abstractLogin.onTwitterLoginError(msg);
                }
            }
        });
    }

    private void openTwitterLoginWeb(String url) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.setAction(Intent.ACTION_VIEW);
        activity.startActivity(intent);
    }

    public void onDestroy() {
        this.activity = null;
    }
}
