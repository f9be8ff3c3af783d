/*
 * Logs in as a guest by sending a device identifier from PelriTecDeviceUtils to PelriTecCore.visitor
 * and forwarding the outcome to the AbstractLogin callbacks unchanged.
 */
package com.pelritec.sdk.service.login.visitor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.service.login.AbstractLogin;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;

/**
 * 游客登录
 */
public class VisitorLogin {
    private Activity activity;

    public VisitorLogin(Activity activity) {
        this.activity = activity;
    }

    public void login(AbstractLogin abstractLogin) {
        // Reads the activity, so login must run before onDestroy clears it.
        String openUDID = PelriTecDeviceUtils.getOpenUDID(activity.getApplicationContext());
        PelriTecCore.getInstance().visitor(activity, openUDID, new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson ret, Bundle info) {
                abstractLogin.onVisitorLoginSuc(ret);
            }

            @Override
            public void onError(Context context, int code, String msg) {
                // Only the message is passed on; the error code is dropped.
                abstractLogin.onVisitorLoginFailed(msg);
            }
        });
    }

    public void onDestroy() {
        this.activity = null;
    }
}
