/*
 * OkHttp interceptor that sets appid, devicetype, deviceid, token and lang headers on each
 * request, except requests whose host occurs in one of four PelriTecConstantHost base URLs, which
 * pass through unchanged.
 */
package com.pelritec.sdk.engine;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class PelriTecUCInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        String host = original.url().host();
        // This is a substring test: a match happens when the host text occurs anywhere in a base
        // URL string.
        if (PelriTecConstantHost.CX_GC_BASE_URL.contains(host)  || PelriTecConstantHost.CX_PC_BASE_URL.contains(host) || PelriTecConstantHost.getUploadLogURL().contains(host) || PelriTecConstantHost.CX_ADV_BASE_URL.contains(host)) {
            return chain.proceed(original);
        }
        String token = PelriTecConfig.pelriTecUser.getToken();
        // The switch-client token replaces the user's token only when all three conditions hold:
        // switch status is on, the URL contains USER_INFO or IDENTIFY, and isSwitchClientRequest
        // is set.
        if (PelriTecConfig.switchClient.isStatus() && (original.url().toString().contains(PelriTecConstantHost.USER_INFO) || original.url().toString().contains(PelriTecConstantHost.IDENTIFY)) && PelriTecConfig.isSwitchClientRequest) {
            token = PelriTecConfig.switchClient.getToken();
        }

        // header() replaces any existing value of the same name instead of adding a second one.
        Request request = original.newBuilder()
                .header("appid", PelriTecConfig.pelriTecGameSetting.getAppid())
                .header("devicetype", "1")
                .header("deviceid", PelriTecDeviceUtils.getOpenUDID(PelriTecConfig.s_Activity))
                .header("token", token)
                .header("lang", PelriTecConfig.localeHeaderTag)
                .build();
        return chain.proceed(request);
    }
}
