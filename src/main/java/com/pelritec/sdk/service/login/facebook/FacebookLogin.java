/*
 * Obtains a Facebook access token, then the user's name and email, for a login, bind or unbind,
 * and reports the result to an AbstractLogin. Each entry point stores loginObj and requestType and
 * then either shows the Facebook dialog or, for login with a valid cached token, skips it. Dialog
 * results reach loginCallback only after the host forwards onActivityResult to callbackManager.
 * Both paths end in getUserInfo, which asks the Graph "me" endpoint for the user's fields and
 * builds the JSON that is passed on. requestType decides which success or failure callback fires,
 * so a new call made before an earlier result arrives redirects that result to the new operation.
 */
package com.pelritec.sdk.service.login.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelritec.sdk.service.login.AbstractLogin;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description ： Facebook 操作
 */
public class FacebookLogin {
    private static final int LOGIN = 1;
    private static final int BIND = 2;
    private static final int UNBIND = 3;
    private Activity activity;
    private CallbackManager callbackManager;
    private AbstractLogin loginObj;
    /**
     * Starts as LOGIN and is overwritten by each login, bind or unbind call.
     */
    private int requestType = LOGIN;

    public FacebookLogin(Activity activity) {
        this.activity = activity;
        // One CallbackManager serves the whole lifetime of the instance; onActivityResult and
        // registerCallback both depend on it.
        callbackManager = CallbackManager.Factory.create();
    }

    public boolean isLogin() {
        // True even for an expired token, unlike isAuthorization, which also requires the token to
        // be unexpired.
        return AccessToken.getCurrentAccessToken() != null;
    }

    //是否授权
    private boolean isAuthorization() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            return false;
        }
        return !accessToken.isExpired();
    }

    //Facebook 授权回调监听
    private final FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>() {

        //Facebook授权登录成功
        @Override
        public void onSuccess(LoginResult loginResult) {
            // A fresh token takes the same getUserInfo path as a cached one.
            getUserInfo(loginResult.getAccessToken());
        }

        //Facebook授权被取消
        @Override
        public void onCancel() {
            // The login cancel callback fires whatever requestType is set.
            loginObj.onFBLoginCancel();
        }

        //Facebook授权操作错误
        @Override
        public void onError(FacebookException e) {
            // The exception message goes to the failure callback that matches the pending
            // operation.
            if (requestType == LOGIN) {
                loginObj.onFBLoginError(e.getMessage());
            } else if (requestType == BIND) {
                loginObj.onFBBindFailed(e.getMessage());
            } else if (requestType == UNBIND) {
                loginObj.onFBUnbindFailed(e.getMessage());
            }
        }
    };

    /**
     * facebook登录操作
     *
     * @param loginObj 登录结果返回回调
     */
    public void login(AbstractLogin loginObj) {
        this.loginObj = loginObj;
        requestType = LOGIN;
        // A valid cached token skips the dialog entirely and goes straight to the profile request.
        if (isAuthorization()) {
            getUserInfo(AccessToken.getCurrentAccessToken());
        } else {
            // Native-with-fallback uses the Facebook app when it is installed and a web dialog
            // otherwise; public_profile and email are needed for the fields requested later.
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
            LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
        }
    }

    /**
     * Facebook 绑定
     *
     * @param loginObj 授权成功或失败或取消的回调
     */
    public void bind(AbstractLogin loginObj) {
        this.loginObj = loginObj;
        requestType = BIND;
        // Bind always shows the dialog, even when a valid token already exists.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
        LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
    }

    /**
     * Facebook 解绑
     *
     * @param loginObj 授权成功或失败或取消的回调
     */
    public void unbind(AbstractLogin loginObj) {
        this.loginObj = loginObj;
        requestType = UNBIND;
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
        LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
    }

    /**
     * Facebook 退出登录
     *
     * @param loginObj 退出登录回调
     */
    public void logout(AbstractLogin loginObj) {
        LoginManager.getInstance().logOut();
        // loginObj may be null, as clearLoginInfo passes, and then no callback fires.
        if (loginObj != null) {
            loginObj.onLogoutSuc();
        }
    }

    //Facebook授权登录回调（登录步骤二）
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must not be called after onDestroy, which sets callbackManager to null.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    public void onDestroy() {
        // Drops the activity and the manager, but loginObj is kept.
        callbackManager = null;
        activity = null;
    }

    private void getUserInfo(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, (object, response) -> {
            // The Graph callback gives a null object when the profile request fails; that is
            // reported as "request userinfo error" for the pending operation.
            if (object == null) {
                if (requestType == LOGIN) {
                    loginObj.onFBLoginError("request userinfo error");
                } else if (requestType == BIND) {
                    loginObj.onFBBindFailed("request userinfo error");
                } else if (requestType == UNBIND) {
                    loginObj.onFBUnbindFailed("request userinfo error");
                }
                return;
            }

            try {
                JSONObject json = new JSONObject();
                // The result has the form {"fb_user_id":…, "token":…, "fb_user_name":…,
                // "email":…}; optString yields "" when name or email is absent, for example when
                // email was not granted.
                json.put("fb_user_id", accessToken.getUserId());
                json.put("token", accessToken.getToken());
                json.put("fb_user_name", object.optString("name"));
                json.put("email", object.optString("email"));
                if (requestType == LOGIN) {
                    loginObj.onFBLoginSuc(json.toString());
                } else if (requestType == BIND) {
                    loginObj.onFBBindSuc(json.toString());
                } else if (requestType == UNBIND) {
                    loginObj.onFBUnbindSuc(json.toString());
                }
            } catch (JSONException e) {
                // A JSON build failure is routed to the failure callback by requestType, just like
                // a Graph failure.
                if (requestType == LOGIN) {
                    loginObj.onFBLoginError(e.getMessage());
                } else if (requestType == BIND) {
                    loginObj.onFBBindFailed(e.getMessage());
                } else if (requestType == UNBIND) {
                    loginObj.onFBUnbindFailed(e.getMessage());
                }
            }
        });
        Bundle parameters = new Bundle();
        // Limits the "me" response to id, name and email; executeAsync returns at once, and the
        // lambda above handles the reply.
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

}
