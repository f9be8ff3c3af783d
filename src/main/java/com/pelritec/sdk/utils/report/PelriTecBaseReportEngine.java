/*
 * Singleton client for a reporting service. Four asynchronous GET calls (config, activation,
 * registration, payment) each parse a JSON reply and turn it into a PelriTecReportCallBack call.
 * commitData builds an event bundle from global PelriTecConfig state and posts it as hand-built
 * multipart form data on a pooled thread. The GET calls go through PelriTecHttpClient, while the
 * event post uses this class's own OkHttpClient. Channel is shared state: setChannel sets it, and
 * every later logged event carries it as ad_type.
 */
package com.pelritec.sdk.utils.report;

import android.app.Activity;
import android.os.Bundle;

import com.pelritec.sdk.PelriTecDelegateNetwork;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecHttpClient;
import com.pelritec.sdk.engine.PelriTecResponseJson;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;
import com.pelritec.sdk.utils.PelriTecThreadUtils;
import com.pelritec.sdk.utils.PelriTecUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PelriTecBaseReportEngine {
    /** Replaced by the adv base when PelriTecConstantHost.updateProductLocation gets base URLs. */
    public static String URL = "https://adv.report-service.example/";
    /**
     * Built once in the constructor with 20-second connect, read and write timeouts, and reused
     * for every reportLog post.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Sent as ad_type in every committed event; stays "default" until setChannel is called.
     */
    private String channel = "default";

    private PelriTecBaseReportEngine(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        mOkHttpClient = builder.build();

    }

    public void setChannel(String channel){
        this.channel = channel;
    }

    public static PelriTecBaseReportEngine getInstance(){
        return PelriTecBaseReportEngineHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches this class, and
     * class-initialisation rules make that happen once even under concurrent first calls.
     */
    private static class PelriTecBaseReportEngineHolder{
        private static final PelriTecBaseReportEngine INSTANCE = new PelriTecBaseReportEngine();
    }

    /**
     * 获取广告配置
     */
    void reportConfig(Bundle bundle, final PelriTecReportCallBack callback){
        // No callback fires unless the parsed result is OK, so a failed request leaves the
        // caller's reporting state as it was.
        new PelriTecHttpClient().getAsync(URL + "v1/api/reportConfig", bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson httpResponse) {
                PelriTecDataJson dataJson = new PelriTecDataJson().init(httpResponse.bodyString());
                if (dataJson.getResult().isOK()){
                    JSONObject jsonObject = dataJson.getJsonObject();
                    try {
                        // A type of 2 turns reporting on, 1 or 3 turn it off, and any other number
                        // calls neither method; a missing or non-integer "type" lands in the catch
                        // and counts as off.
                        int type = jsonObject.getInt("type");
                        switch (type){
                            case 1:
                            case 3:
                                callback.onOffReport();
                                break;
                            case 2:
                                callback.onOpenReport();
                                break;
                        }
                    } catch (JSONException e) {
                        callback.onOffReport();
                    }

                }
            }
        });
    }


    /**
     * 激活接口
     */
    void reportActInfo(Bundle bundle, final PelriTecReportCallBack callBack){
        new PelriTecHttpClient().getAsync(URL + "v1/api/reportActInfo", bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson httpResponse) {
                PelriTecDataJson dataJson = new PelriTecDataJson().init(httpResponse.bodyString());
                if (dataJson.getResult().isOK()){
                    JSONObject jsonObject = dataJson.getJsonObject();
                    try {
                        // Only the exact string "yes" gives true; a missing key throws, and then
                        // no callback fires at all.
                        String isReport = jsonObject.getString("is_report");
                        callBack.onActComplete("yes".equals(isReport));
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    /**
     * 注册类型接口
     */
    void reportRegInfo(Bundle bundle, final PelriTecReportCallBack callBack){
        new PelriTecHttpClient().getAsync(URL + "v1/api/reportRegInfo", bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson httpResponse) {
                PelriTecDataJson dataJson = new PelriTecDataJson().init(httpResponse.bodyString());
                if (dataJson.getResult().isOK()){
                    JSONObject jsonObject = dataJson.getJsonObject();
                    try {
                        // Both flags must be present; if either key is missing, onRegComplete is
                        // never called.
                        String act_is_report = jsonObject.getString("act_is_report");
                        String reg_is_report = jsonObject.getString("reg_is_report");
                        callBack.onRegComplete("yes".equals(act_is_report),"yes".equals(reg_is_report));
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    /**
     * 支付类型接口
     */
    void reportPayInfo(Bundle bundle, final PelriTecReportCallBack callBack){
        new PelriTecHttpClient().getAsync(URL + "v1/api/reportPayInfo", bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson httpResponse) {
                PelriTecDataJson dataJson = new PelriTecDataJson().init(httpResponse.bodyString());
                if (dataJson.getResult().isOK()){
                    JSONObject jsonObject = dataJson.getJsonObject();
                    try {
                        String act_report = jsonObject.getString("act_report");
                        String reg_report = jsonObject.getString("reg_report");
                        String pay_report = jsonObject.getString("pay_report");
                        // All four keys must be readable, including pay_report_money as an
                        // integer; any failure skips onPayComplete entirely.
                        int pay_report_money = jsonObject.getInt("pay_report_money");
                        callBack.onPayComplete("yes".equals(act_report),"yes".equals(reg_report),"yes".equals(pay_report),pay_report_money);
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    /**
     * 事件日志上报
     */
    void commitData(int event, String order_id, int amount){
        // Reads global state, so PelriTecConfig.s_Activity, pelriTecGameSetting and pelriTecUser must be
        // set first. PelriTecBaseReportMethod passes event 1 for activation, 2 for registration and
        // 3 for payment, and only the payment event carries an order id and amount.
        Activity activity = PelriTecConfig.s_Activity;
        Bundle bundle = new Bundle();
        bundle.putString("game", PelriTecConfig.pelriTecGameSetting.getGame());
        bundle.putString("platform", PelriTecConfig.pelriTecGameSetting.getPlatform());
        bundle.putString("ad_channel_id", PelriTecConfig.pelriTecGameSetting.getAd_channel_id());
        bundle.putString("ad_channel_child_id", PelriTecConfig.pelriTecGameSetting.getAd_channel_child_id());
        bundle.putString("device_id", PelriTecDeviceUtils.getOpenUDID(activity));
        bundle.putString("uid", PelriTecConfig.pelriTecUser.getUid());
        bundle.putInt("event", event);
        bundle.putString("order_id", order_id);
        bundle.putInt("amount", amount);
        bundle.putString("imei", PelriTecDeviceUtils.getOpenUDID(activity));
        bundle.putString("ad_type", channel);
        bundle.putString("result", "");
        reportLog(bundle);
    }

    /**
     * Encoding and the blocking execute() both run on the pooled thread, so callers on the main
     * thread never wait on the network.
     */
    private void reportLog(final Bundle bundle){
        Runnable runnable = () -> {
            // This boundary must match the one in getOrOkHttpPost's Content-Type, or the server
            // cannot split the parts. The empty dictionary name keeps top-level keys unchanged.
            String postBody = encodePostBody(bundle, "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f", "");
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            getOrOkHttpPost(postBody.getBytes());
        };
        PelriTecThreadUtils.INSTANCE.cachedThreadPool(runnable);
    }

    /**
     * Writes an opening boundary line, then one Content-Disposition part per key, each followed by
     * a boundary line, then a blank line and one more boundary. A null bundle gives "". Example
     * with boundary B and {event=1}: "--B\r\nContent-Disposition: form-data;
     * name=\"event\"\r\n\r\n1\r\n--B\r\n\r\n--B\r\n".
     */
    private String encodePostBody(Bundle parameters, String boundary, String default_dict_name) {
        if (parameters == null) {
            return "";
        }
        String prefix = "--";
        String endLine = "\r\n";
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(prefix).append(boundary).append(endLine);
        for (String key : parameters.keySet()) {
            Object rawValue = parameters.get(key);

            String partName;
            // Only recursive calls for nested bundles pass a non-empty name here, because
            // reportLog passes "".
            if (!PelriTecUtils.isNullOrEmpty(default_dict_name)) {
                partName = "\"" + default_dict_name + "[" + key + "]";
            } else {
                partName = key;
            }
            String value = "";
            if (rawValue instanceof Bundle) {
                // 嵌套参数直接写入正文，当前字段值为空
                stringBuilder.append(encodePostBody((Bundle) rawValue, boundary, key));
            } else if (rawValue instanceof String) {
                value = (String) rawValue;
            } else if (rawValue instanceof Integer
                    || rawValue instanceof Float
                    || rawValue instanceof Double
                    || rawValue instanceof Boolean) {
                // Boxed primitives become text by concatenation, so an Integer 3 becomes "3".
                // Other non-null types use toString(), and a null value leaves the part empty.
                value = rawValue + "";
            } else if (rawValue != null) {
                value = rawValue.toString();
            }
            stringBuilder.append("Content-Disposition: form-data; name=\"")
                    .append(partName).append("\"").append(endLine).append(endLine).append(value);
            stringBuilder.append(endLine).append(prefix).append(boundary).append(endLine);
        }
        // The body ends with a blank line and a plain boundary line, not a "--"-suffixed
        // terminator.
        stringBuilder.append(endLine);
        stringBuilder.append(prefix).append(boundary).append(endLine);
        return stringBuilder.toString();
    }

    /**
     * Synchronous, so it must run off the main thread, as reportLog ensures. The response body is
     * never read. Closing the response releases the connection back to the client's pool. An
     * IOException is printed and dropped with no retry.
     */
    private void getOrOkHttpPost(byte[] postBody) {
        Response response;
        try {
            Request request = new Request.Builder()
                    .url(URL + "v1/api/reportLog")
                    .removeHeader("User-Agent")
                    .post(RequestBody.create(MediaType.parse("multipart/form-data;boundary=3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f"), postBody))
                    .build();
            response = mOkHttpClient.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
            response = null;
        }
        if (response != null) {
            response.close();
        }
    }
}
