/*
 * The shared OkHttpClient behind PelriTecHttpClient. It carries the two interceptors that add the
 * UC headers (PelriTecUCInterceptor) and sign GC/PC requests (PelriTecUPInterceptor).
 */
package com.pelritec.sdk.engine.okhttp;

import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.engine.PelriTecUCInterceptor;
import com.pelritec.sdk.engine.PelriTecUPInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class PelriTecOkHttpClient {
    /**
     * volatile makes sure a thread that sees the field as non-null also sees a fully built client,
     * which the double-checked locking below relies on.
     */
    private static volatile OkHttpClient mOkHttpClient;

    public static OkHttpClient getOkHttpClient() {
        // The outer check avoids taking the lock once the client exists; the inner check stops two
        // threads that both passed it from building two clients.
        if (mOkHttpClient == null) {
            synchronized (PelriTecOkHttpClient.class) {
                if (mOkHttpClient == null) {
                    // All three timeouts use the same constant, in seconds. The interceptors run
                    // in the order they are added, so the UC headers are added before the UP
                    // signing step.
                    mOkHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(PelriTecConstant.N_HTTP_TIME_OUT, TimeUnit.SECONDS)
                            .readTimeout(PelriTecConstant.N_HTTP_TIME_OUT, TimeUnit.SECONDS)
                            .writeTimeout(PelriTecConstant.N_HTTP_TIME_OUT, TimeUnit.SECONDS)
                            .addInterceptor(new PelriTecUCInterceptor())
                            .addInterceptor(new PelriTecUPInterceptor())
                            .build();
                }
            }
        }
        return mOkHttpClient;
    }
}
