/*
 * Stand-in for the Facebook SDK's LoginManager (com.facebook.login). The login "dialog" is
 * answered as a signed-in user would answer it: the user grants the permissions asked for, and a
 * new access token is made for this app's user (user id from the app's package, token from the
 * request and the time). As in the real SDK the result arrives later, after the caller has
 * registered its callback: it is posted to the main looper and goes to the callback registered last.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
    private volatile FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
        return this;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final String packageName = activity.getPackageName();
        final Collection<String> granted = new ArrayList<>(permissions);
        new Handler(Looper.getMainLooper()).post(() -> {
            String userId = userIdOf(packageName);
            AccessToken token = new AccessToken(
                    "EAA" + Long.toHexString(System.currentTimeMillis()) + UUID.randomUUID().toString().replace("-", ""),
                    userId, granted, new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60)));
            AccessToken.setCurrentAccessToken(token);
            Log.i("FacebookStandIn", "login " + userId + " permissions " + granted);
            FacebookCallback<LoginResult> target = callback;
            if (target != null) {
                target.onSuccess(new LoginResult(token));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** The same Facebook user for the same app, as on one device. */
    private static String userIdOf(String packageName) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(("facebook:" + packageName).getBytes(StandardCharsets.UTF_8));
            return new BigInteger(1, digest).mod(BigInteger.TEN.pow(15)).add(BigInteger.TEN.pow(15)).toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
