/*
 * Stand-in for AndroidLoggingInterceptor of saf-logginginterceptor (JitPack only, not served):
 * hands on to okhttp's HttpLoggingInterceptor, logging whole requests and responses to the
 * Android log in debug mode and nothing otherwise.
 */
package com.safframework.http.interceptor;

import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

public class AndroidLoggingInterceptor {
    private static final String TAG = "AndroidLogging";

    public static Interceptor build(boolean isDebug) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> Log.d(TAG, message));
        interceptor.setLevel(isDebug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }
}
