/*
 * Routes login, bind and unbind requests, chosen by a numeric type, to the provider helpers. It
 * also relays Twitter results that arrive as "twAuthLoginScheme" events to the AbstractLogin from
 * the most recent call. With an AppCompatActivity it observes the lifecycle, so onDestroy runs
 * automatically on ON_DESTROY. The host activity must forward onActivityResult so that Facebook
 * login can finish. authType is static, so getAuthType reports the latest operation started by any
 * instance.
 */
package com.pelritec.sdk.service.login;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.pelritec.sdk.service.login.facebook.FacebookLogin;
import com.pelritec.sdk.service.login.google.login.GoogleLogin;
import com.pelritec.sdk.service.login.twitter.TwitterLogin;
import com.pelritec.sdk.service.login.visitor.VisitorLogin;
import com.pelritec.sdk.utils.event.CXEventCenter;
import com.pelritec.sdk.utils.event.ICXEventListener;

/**
 * description ： 登录操作聚合处理
 */
public class PolymerizationLogin implements LifecycleObserver, ICXEventListener {
    //登录请求标示
    private final static int AUTH_TYPE_LOGIN = 1;
    //绑定操作请求标示
    private final static int AUTH_TYPE_BIND = 2;
    //解绑操作请求标示
    private final static int AUTH_TYPE_UNBIND = 3;
    //当前操作标示
    private static int authType = AUTH_TYPE_LOGIN;
    private final GoogleLogin googleLogin;
    private final FacebookLogin facebookLogin;
    private final VisitorLogin visitorLogin;
    private final TwitterLogin twitterLogin;
    /**
     * Callback target for the latest login, bind or unbind; it is null before the first call and
     * after onDestroy, and while null, incoming events are dropped.
     */
    private AbstractLogin abstractLogin;

    public PolymerizationLogin(Activity activity) {
        // With any other Activity no observer is added, so onDestroy has to be called by hand.
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).getLifecycle().addObserver(this);
        }
        CXEventCenter.registerEventListener(this, "twAuthLoginScheme");
        googleLogin = new GoogleLogin(activity);
        facebookLogin = new FacebookLogin(activity);
        visitorLogin = new VisitorLogin(activity);
        twitterLogin = new TwitterLogin(activity);
    }

    @Override
    public void onCXEvent(String topic, int what, int loginType, Object obj) {
        if ("twAuthLoginScheme".equals(topic)) {
            if (this.abstractLogin == null) return;
            // what follows the AUTH_TYPE values: -1 means failure with the message in obj, and 1,
            // 2 and 3 mean login, bind and unbind; loginType 12 is the Twitter type. For example,
            // what=2 and loginType=12 leads to onTwitterBindSuc(obj); obj must be a String.
            if (what == -1) {
                abstractLogin.onOauthFailed((String) obj);
            } else if (what == AUTH_TYPE_LOGIN) {
                if (loginType == 12) {
                    abstractLogin.onTwitterSuc((String) obj);
                }
            } else if (what == AUTH_TYPE_BIND) {
                if (loginType == 12) {
                    abstractLogin.onTwitterBindSuc((String) obj);
                }
            } else if (what == AUTH_TYPE_UNBIND) {
                if (loginType == 12) {
                    abstractLogin.onTwitterUnbindSuc((String) obj);
                }
            }
        }
    }

    //登录步骤二回调
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Facebook helper consumes activity results here.
        facebookLogin.onActivityResult(requestCode, resultCode, data);
    }

    //Login 操作
    public void login(int loginType, AbstractLogin abstractLogin) {
        // authType and the target are set before dispatch, so an unknown loginType still
        // overwrites both but starts nothing.
        authType = AUTH_TYPE_LOGIN;
        this.abstractLogin = abstractLogin;
        switch (loginType) {
            case 7: //facebook 登录操作
                facebookLogin.login(abstractLogin);
                break;
            case 6://google 登录
                googleLogin.login(abstractLogin);
                break;
            case 2: // 游客登录方式
                visitorLogin.login(abstractLogin);
                break;
            case 12: //推特登录
                twitterLogin.login(abstractLogin);
                break;
        }
    }

    public void bind(int loginType, AbstractLogin abstractLogin) {
        authType = AUTH_TYPE_BIND;
        this.abstractLogin = abstractLogin;
        switch (loginType) {
            case 7:
                facebookLogin.bind(abstractLogin);
                break;
            case 6:
                googleLogin.bind(abstractLogin);
                break;
            case 12:
                // Twitter binding runs the same twitterLogin.login call as login; only authType
                // differs.
                twitterLogin.login(abstractLogin);
                break;
        }
    }

    //解绑操作
    public void unbind(int loginType, AbstractLogin abstractLogin) {
        authType = AUTH_TYPE_UNBIND;
        this.abstractLogin = abstractLogin;
        switch (loginType) {
            case 7:
                facebookLogin.unbind(abstractLogin);
                break;
            case 6:
                googleLogin.unbind(abstractLogin);
                break;
            case 12:
                // Unbinding Twitter also calls login; only authType, set to AUTH_TYPE_UNBIND
                // above, differs.
                twitterLogin.login(abstractLogin);
                break;
        }
    }

    /**
     * Signs out of Google and, only if a Facebook token exists, out of Facebook; the null
     * arguments mean no callback fires.
     */
    public void clearLoginInfo() {
        //退出 google 登录
        googleLogin.logout(null);
        if (facebookLogin.isLogin()) {
            facebookLogin.logout(null);
        }
    }

    public static int getAuthType() {
        return authType;
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Unregisters first so no event reaches helpers that are being released.
        CXEventCenter.unregisterEventListener(this, "twAuthLoginScheme");
        googleLogin.onDestroy();
        facebookLogin.onDestroy();
        visitorLogin.onDestroy();
        twitterLogin.onDestroy();
        // Clearing the target makes the null check in onCXEvent drop any late events.
        abstractLogin = null;
    }


}
