/*
 * Turns successful third-party sign-ins (Twitter, Facebook, Google) and visitor login into an SDK
 * account session. Provider success callbacks hand their auth JSON to oauthLogin, which sends it
 * to the server together with the provider name. On a good reply it updates the shared
 * PelriTecConfig.pelriTecUser and broadcasts the outcome through CXEventCenter: "twUserLoginOauth"
 * carries the login type, and "twUserAccountLogoff" is sent when the user status is not 1. Most
 * other callbacks only call requestCompile, which is empty here, so a subclass can hook the end of
 * every operation in one place.
 */
package com.pelritec.sdk.service.login;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecTWLogin;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.utils.event.CXEventCenter;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description ： 国外账号登录逻辑处理
 */
public class OverseasLogin extends AbstractLogin {
    //授权登录过程状态 true授权请求中，false请求结束
    private boolean loginRequest = false;

    /**
     * 授权登录接口请求
     *
     * @param loginName    登录方式名称
     * @param authDataJson 授权返回的数据
     */
    private synchronized void oauthLogin(String loginName, String authDataJson) {
        // Returns silently, firing no callback, while the user is already logged in or another
        // request is still pending; the method is synchronized, so the check and the flag set
        // below happen together.
        if (PelriTecConfig.isLogin || loginRequest) {
            return;
        }

        //开始授权请求
        loginRequest = true;
        // loginName is a PelriTecTWLogin name, for example GOOGLE.getName(), and is reused in the
        // reply to recover the numeric login type.
        PelriTecCore.getInstance().oauthLogin(loginName, authDataJson, new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson ret, Bundle done) {
                // The order on success is requestCompile first, then the user update, then the
                // status check, so the event listeners read an already updated pelriTecUser.
                if (ret.getResult().isOK()) {
                    OverseasLogin.this.requestCompile();
                    PelriTecConfig.pelriTecUser.update(ret);
                    if (PelriTecConfig.pelriTecUser.getStatus() == 1) {
                        // valuesByName maps the provider name back to its enum, and the enum's
                        // type becomes the event's what argument.
                        int loginType = PelriTecTWLogin.valuesByName(loginName).getType();
                        // Records in shared preferences that the current session did not come from
                        // email login.
                        PelriTecSharedPUtils.putBoolean(PelriTecConfig.s_Activity, "isEmailLogin", false);
                        CXEventCenter.dispatchEvent("twUserLoginOauth", loginType, 0, ret);
                    } else {
                        // Any status other than 1 is broadcast as a logoff with no payload, even
                        // though the server call succeeded.
                        CXEventCenter.dispatchEvent("twUserAccountLogoff", 0, 0, null);
                    }
                } else {
                    // A non-OK result is reported through onOauthFailed with the server's message.
                    OverseasLogin.this.onOauthFailed(ret.getResult().getMsg());
                }
                // The flag is cleared only after the events are dispatched, and it is cleared on
                // both branches so the next attempt is not blocked.
                loginRequest = false;
            }

            @Override
            public void onError(Context context, int errorCode, String msg) {
                super.onError(context, errorCode, msg);
                // The flag is also reset after a transport error; otherwise every later oauthLogin
                // call would return early.
                loginRequest = false;
            }
        });
    }

    @Override
    public void onVisitorLoginSuc(PelriTecDataJson dataJson) {
        // Follows the same path as a successful oauthLogin reply, with no extra server call,
        // because dataJson is already the server's response.
        requestCompile();
        PelriTecConfig.pelriTecUser.update(dataJson);
        if (PelriTecConfig.pelriTecUser.getStatus() == 1) {
            PelriTecSharedPUtils.putBoolean(PelriTecConfig.s_Activity, "isEmailLogin", false);
            // VISITOR's type is used directly here, since no provider name is involved.
            CXEventCenter.dispatchEvent("twUserLoginOauth", PelriTecTWLogin.VISITOR.getType(), 0, dataJson);
        } else {
            CXEventCenter.dispatchEvent("twUserAccountLogoff", 0, 0, null);
        }
    }

    @Override
    public void onVisitorLoginFailed(String msg) {
        requestCompile();
    }

    @Override
    public void onLogoutSuc() {
        requestCompile();
    }

    @Override
    public void onTwitterSuc(String oauthJson) {
        requestCompile();
        // The Twitter OAuth JSON is forwarded unchanged as the auth data.
        oauthLogin(PelriTecTWLogin.TWITTER.getName(), oauthJson);
    }

    @Override
    public void onTwitterCancel() {
        requestCompile();
    }

    @Override
    public void onTwitterLoginError(String msg) {
        requestCompile();
    }

    @Override
    public void onTwitterBindSuc(String msg) {
        requestCompile();
    }

    @Override
    public void onTwitterBindFailed(String msg) {
        requestCompile();
    }

    @Override
    public void onTwitterUnbindSuc(String msg) {
        requestCompile();
    }

    @Override
    public void onTwitterUnbindFailed(String msg) {
        requestCompile();
    }

    @Override
    public void onFBLoginSuc(String oauthJson) {
        Log.d("facebook login", oauthJson);
        // The Facebook JSON built by FacebookLogin.getUserInfo (user id, token, name, email) is
        // forwarded unchanged.
        oauthLogin(PelriTecTWLogin.FACEBOOK.getName(), oauthJson);
    }

    @Override
    public void onFBLoginCancel() {
        requestCompile();
    }

    @Override
    public void onFBLoginError(String msg) {
        requestCompile();
    }

    @Override
    public void onFBBindSuc(String msg) {
        requestCompile();
    }

    @Override
    public void onFBBindFailed(String msg) {
        requestCompile();
    }

    @Override
    public void onFBUnbindSuc(String msg) {
        requestCompile();
    }

    @Override
    public void onFBUnbindFailed(String msg) {
        requestCompile();
    }

    @Override
    public void onGoogleLoginSuc(GoogleIdTokenCredential googleIdTokenCredential) {
        // Wraps the ID token as {"id_token": "<token>"}; if put throws, the JSON is still sent,
        // just without id_token.
        JSONObject object = new JSONObject();
        try {
            object.put("id_token", googleIdTokenCredential.getIdToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        oauthLogin(PelriTecTWLogin.GOOGLE.getName(), object.toString());
    }

    @Override
    public void onGoogleBindSuc(GoogleIdTokenCredential googleIdTokenCredential) {
        requestCompile();
    }

    @Override
    public void onGoogleBindFailed(int errorCode, String msg) {
        requestCompile();
    }

    @Override
    public void onGoogleUnbindFailed(int errorCode, String msg) {
        requestCompile();
    }

    @Override
    public void onGoogleUnbindSuc(GoogleIdTokenCredential googleIdTokenCredential) {
        requestCompile();
    }

    @Override
    public void onGoogleLoginFailed(int errorCode, String msg) {
        requestCompile();
    }

    @Override
    public void onGoogleRevoke(int errorCode, String msg) {
        requestCompile();
    }

    @Override
    public void onOauthFailed(String msg) {
        requestCompile();
    }

    /**
     * Empty body, so every requestCompile call in this class does nothing unless a subclass
     * overrides it.
     */
    @Override
    public void requestCompile() {

    }
}
