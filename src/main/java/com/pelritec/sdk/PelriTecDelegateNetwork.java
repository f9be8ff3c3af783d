/*
 * Provides the abstract callback bases used for HTTP exchanges with the server. CommonResult lets
 * callers report a finished request with or without an extra Bundle. HttpRequestDelegate receives
 * the raw response, wraps it as JSON and passes it on to the subclass.
 */
package com.pelritec.sdk;

import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecResponse;
import com.pelritec.sdk.engine.PelriTecResponseJson;
import com.pelritec.sdk.model.PelriTecResult;

/**
 * http请求时的代理，客户端与服务器交互
 */
public class PelriTecDelegateNetwork {

    public abstract static class CommonResult {
        /**
         * 请求http数据完成，后回调的接口
         */
        public final void onComplete(PelriTecResult ret) {
            // Final so the one-argument form always forwards with a new, empty Bundle; subclasses
            // implement only the two-argument form.
            onComplete(ret, new Bundle());
        }

        public abstract void onComplete(PelriTecResult result, Bundle bundle);
    }

    public abstract static class HttpRequestDelegate {
        /**
         * Not final: a subclass that overrides it skips the JSON wrapping unless it calls super.
         */
        public void response(PelriTecResponse response) {
            PelriTecResponseJson responseJson = new PelriTecResponseJson(response);
            onComplete(responseJson);
        }

        public abstract void onComplete(PelriTecResponseJson responseJson);
    }
}
