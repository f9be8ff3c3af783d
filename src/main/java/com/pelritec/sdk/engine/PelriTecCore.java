package com.pelritec.sdk.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.PelriTecDelegateNetwork;
import com.pelritec.sdk.model.PelriTecCodeType;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecPayChannel;
import com.pelritec.sdk.model.PelriTecPayInfo;
import com.pelritec.sdk.model.GooglePayModel;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;
import com.pelritec.sdk.utils.PelriTecThreadUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.weight.PelriTecProgressDialog;

/**
 * Game SDK core: sends account, payment and report requests to the server.
 */
public class PelriTecCore {
    private Context context;

    /**
     * get PelriTecCore instance
     * @return PelriTecCore instance
     */
    public static PelriTecCore getInstance(){
        return PelriTecCoreHolder.INSTANCE;
    }

    private PelriTecCore(){

    }

    /**
     * engine initialization
     * @param cxt Context object
     */
    public void init(Context cxt){
        this.context = cxt;
    }

    /**
     * create a new request parameter bundle
     * @return Bundle object
     */
    private static Bundle getBundle(){
        return new Bundle();
    }

    /**
     * get user Info data and updates local data
     * @param result CommonResult Objects for interactive callbacks.
     * @param response Network Callback Real Object.
     */
    private void getUserInfo(final PelriTecDelegateCallBack.CommonResult result, PelriTecResponseJson response){
        getUserInfo(null, result, true, response);
    }

    /**
     * get user Info data and updates local data
     * @param bundle return params of 'result' object on success.
     * @param result CommonResult Objects for interactive callbacks.
     * @param response Network Callback Real Object.
     */
    private void getUserInfo(final Bundle bundle, final PelriTecDelegateCallBack.CommonResult result, PelriTecResponse response){
        getUserInfo(bundle, result, true, response);
    }

    /**
     * get user Info data and updates local data
     * @param bundle return params of 'result' object on success.
     * @param result CommonResult Objects for interactive callbacks.
     * @param update If true the local user data is updated with the results.
     * @param response Network Callback Real Object
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras--> 'bundle' if success and not null
     */
    private void getUserInfo(final Bundle bundle, final PelriTecDelegateCallBack.CommonResult result, boolean update, PelriTecResponse response){
        PelriTecDataJson json = new PelriTecDataJson().init_code(response.bodyString());
        if(json.getResult().isOK()){
            if(update){
                PelriTecConfig.pelriTecUser.update(json);
            }
            userInfo(new PelriTecDelegateCallBack.CommonResult() {
                @Override
                public void onComplete(PelriTecDataJson ret, Bundle info) {
                    PelriTecConfig.isSwitchClientRequest = false;
                    if(update){
                        PelriTecConfig.pelriTecUser.update(ret);
                    }
                    if (bundle != null) {
                        result.onComplete(ret, bundle);
                    } else{
                        result.onComplete(ret);
                    }
                }

                @Override
                public void onError(Context context, int code, String errInfo) {
                    result.onError(context, code, errInfo);
                }
            });
        }else{
            result.onError(this.context, json.getResult().getCode(), json.getResult().getMsg());
        }
    }

    /**
     * process network response and translate the data to Serialize object
     * then execute CommonResult.onComplete() method.
     * @param commonResult CommonResult Objects for interactive callbacks.
     * @param response Network Callback Real Object
     * @param bundle return params of 'result' object on success.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras--> Bundle if success [can be null]
     */
    private void callback(final PelriTecDelegateCallBack.CommonResult commonResult, PelriTecResponseJson response, Bundle bundle){
        PelriTecDataJson json = new PelriTecDataJson().init_code(response.bodyString());
        if(commonResult != null){
            if(json.getResult().isOK()){
                if(bundle == null){
                    commonResult.onComplete(json);
                }else{
                    commonResult.onComplete(json, bundle);
                }
            }else{
                commonResult.onError(this.context, json.getResult().getCode(), json.getResult().getMsg());
            }
        }
    }

    /**
     * process network response and translate the data to Serialize object
     * then execute CommonResult.onComplete() method.
     * @param commonResult CommonResult Objects for interactive callbacks.
     * @param response Network Callback Real Object
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null
     */
    private void callback(final PelriTecDelegateCallBack.CommonResult commonResult, PelriTecResponseJson response){
        callback(commonResult, response, null);
    }

    /**
     * log the user out on the server
     * @param context Activity's context
     * @param result CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null if logout success
     */
    public void logout(Context context, final PelriTecDelegateCallBack.CommonResult result){
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(context);
        dialog.show();

        new PelriTecHttpClient().getAsync(PelriTecConstantHost.LOGOUT, getBundle(), new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                dialog.dismiss();
                callback(result, response);
            }
        });
    }

    /**
     * fetch user info from the server
     * @param update If true the local user data is updated and the account status is checked.
     * @param result CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null if success
     */
    public void userInfo(boolean update, final PelriTecDelegateCallBack.CommonResult result){
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(PelriTecConfig.context);
        dialog.show();

        //设置自定义参数
        Bundle bundle = getBundle();
        bundle.putString("user_channel", "oversea");

        new PelriTecHttpClient().getAsync(PelriTecConstantHost.USER_INFO, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                dialog.dismiss();
                PelriTecDataJson json = new PelriTecDataJson().init_code(response.bodyString());
                if(json.getResult().isOK()){
                    if(update){
                        PelriTecConfig.pelriTecUser.update(json);
                        // status:1 正常 2-注销冷静期 3-已注销
                        int status = PelriTecConfig.pelriTecUser.getStatus();
                        int flag = 2;
                        if(status == 2){
                            //当前时间
                            long times = System.currentTimeMillis() /1000;
                            // 冷静期结束时间
                            long calm_end_time = PelriTecConfig.pelriTecUser.getCalmEndTime();
                            if(times <= calm_end_time){
                                flag = 3;
                            }
                            logoff(flag, result);
                        }else{
                            callback(result, response);
                        }
                    }else{
                        callback(result, response);
                    }
                }else{
                    callback(result, response);
                }
            }
        });
    }

    /**
     * fetch user info from the server
     * @param result CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null if success
     */
    public void userInfo(final PelriTecDelegateCallBack.CommonResult result){
        userInfo(false, result);
    }

    /**
     * visitor login -- you will receive user info if success
     * @param activity Activity object
     * @param deviceId device number
     * @param result CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null if success
     */
    public void visitor(Activity activity, String deviceId, final PelriTecDelegateCallBack.CommonResult result){
        // 传递自定义参数
        Bundle bundle = getBundle();
        bundle.putString("device_id", deviceId);

        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(activity);
        dialog.show();
        new PelriTecHttpClient().postAsync(PelriTecConstantHost.VISITOR, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                dialog.dismiss();
                PelriTecDataJson json = new PelriTecDataJson().init_code(response.bodyString());
                if(json.getResult().isOK()){
                    PelriTecConfig.pelriTecUser.update(json);
                    //更新用户信息
                    userInfo(true, result);
                }else{
                    callback(result, response);
                }
            }
        });
    }

    /**
     * get the pay channels of the game. Call it when the user wants to pay.
     * @param commonResult CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null if success
     */
    public void getPayChannel(final PelriTecDelegateCallBack.CommonResult commonResult){
        //设置自定义参数
        Bundle bundle = getBundle();
        bundle.putString("game", PelriTecConfig.pelriTecGameSetting.getGame());
        bundle.putString("platform", PelriTecConfig.pelriTecGameSetting.getPlatform());
        bundle.putString("ad_channel_id", PelriTecConfig.pelriTecGameSetting.getAd_channel_id());
        bundle.putString("ad_channel_child_id", PelriTecConfig.pelriTecGameSetting.getAd_channel_child_id());
        bundle.putString("device_id", PelriTecDeviceUtils.getOpenUDID(PelriTecConfig.s_Activity));
        new PelriTecHttpClient().postAsyncSign(PelriTecConstantHost.PAY_GAME_CHANNEL, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                callback(commonResult, response);
            }
        });
    }

    /**
     * get payment parameters for an order.
     * @param activity Activity object
     * @param pelriTecPayInfo chx pay info model
     * @param pelriTecPayChannel chx pay channel model
     * @param commonResult CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is an empty Bundle if success
     */
    public void getPayParams(Activity activity, PelriTecPayInfo pelriTecPayInfo, PelriTecPayChannel pelriTecPayChannel, final PelriTecDelegateCallBack.CommonResult commonResult){
        //设置自定义参数
        Bundle bundle = getBundle();
        bundle.putString(new String(PelriTecConstant.PAY_GAME), PelriTecConfig.pelriTecGameSetting.getGame());
        bundle.putString(new String(PelriTecConstant.PAY_PLATFORM), PelriTecConfig.pelriTecGameSetting.getPlatform());
        bundle.putString("pay_channel", pelriTecPayChannel.getPayChannel());
        bundle.putString("pay_child_channel", pelriTecPayChannel.getPayChildChannel());
        bundle.putString("pay_account", pelriTecPayChannel.getAccount());
        bundle.putInt("pay_type", 1);
        bundle.putString(new String(PelriTecConstant.PAY_THIRD_ORDER_ID), pelriTecPayInfo.getOrderId());
        bundle.putString("user_id", PelriTecConfig.pelriTecUser.getUid());
        bundle.putString(new String(PelriTecConstant.PAY_OPEN_ID), PelriTecConfig.pelriTecUser.getUser_id());
        bundle.putString(new String(PelriTecConstant.PAY_GOODS_ID), pelriTecPayInfo.getGoods_id());
        bundle.putString(new String(PelriTecConstant.PAY_GOODS_NAME), pelriTecPayInfo.getGoods_name());
        bundle.putInt(new String(PelriTecConstant.PAY_QUANTITY), pelriTecPayInfo.getQuantity());
        bundle.putInt(new String(PelriTecConstant.PAY_AMOUNT), pelriTecPayInfo.getAmount());
        bundle.putString(new String(PelriTecConstant.PAY_CURRENCY), pelriTecPayInfo.getCurrency());
        bundle.putString(new String(PelriTecConstant.PAY_PAY_EXT), pelriTecPayInfo.getPay_ext());
        bundle.putString(new String(PelriTecConstant.PAY_DEVICE_ID), PelriTecDeviceUtils.getOpenUDID(PelriTecConfig.s_Activity));
        bundle.putString("deliver_url", pelriTecPayInfo.getDeliver_url());
        bundle.putString("bundle_id", activity.getApplicationContext().getPackageName());
        new PelriTecHttpClient().postAsyncSign(PelriTecConstantHost.PAY_ORDER_SUCCESS, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                callback(commonResult, response, new Bundle());
            }
        });
    }

    /**
     * third-party oauth login.
     * @param channel login channel
     * @param channelParams login channel params
     * @param commonResult CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null if success
     */
    public void oauthLogin(String channel, String channelParams, final PelriTecDelegateCallBack.CommonResult commonResult){
        //设置自定义参数
        Bundle bundle = getBundle();
        bundle.putString("channel_params", channelParams);
        bundle.putString("channel", channel);
        new PelriTecHttpClient().postAsyncSign(PelriTecConstantHost.OAUTH_LOGIN, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                PelriTecDataJson json = new PelriTecDataJson().init_code(response.bodyString());
                if(json.getResult().isOK()){
                    PelriTecConfig.pelriTecUser.update(json);
                    //更新用户信息
                    userInfo(true, commonResult);
                }else{
                    callback(commonResult, response);
                }
            }
        });
    }

    /**
     * check if verify google pay order successful.
     * @param payModel GooglePayModel object
     * @param commonResult CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(obj1, obj2); obj1--PelriTecDataJson if success;
     *                                                             obj2--Bundle with the purchase "token" if success
     */
    public void checkGooglePayOrder(GooglePayModel payModel, final PelriTecDelegateCallBack.CommonResult commonResult){
        //设置自定义参数
        Bundle bundle = getBundle();
        Purchase purchase = payModel.getPurchase();
        bundle.putString("purchase_token", purchase.getPurchaseToken());
        bundle.putString("product_id", purchase.getSkus().get(0));
        bundle.putString("order_id", payModel.getOrderId());
        bundle.putInt("amount", payModel.getAmount());
        String url = String.format(PelriTecConstantHost.CHECK_GOOGLE_ORDER, payModel.getPayChannel(), payModel.getPayChildChannel(), payModel.getAccount());

        new PelriTecHttpClient().postAsyncSign(url, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                Bundle b = new Bundle();
                b.putString("token", payModel.getToken());
                PelriTecDataJson json = new PelriTecDataJson().init_code(response.bodyString());
                if(json.getResult().isOK()){
                    callback(commonResult, response, b);
                }else{
                    commonResult.onError(context, json.getResult().getCode(), payModel.getToken());
                }
            }
        });
    }

    /**
     * binding oauth
     */
    public void bindOauth(String channel, String channelParams, final PelriTecDelegateCallBack.CommonResult commonResult){
        //设置自定义参数
        Bundle bundle = getBundle();
        bundle.putString("channel", channel);
        bundle.putString("channel_params", channelParams);
        new PelriTecHttpClient().postAsyncSign(PelriTecConstantHost.BIND_OAUTH, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                getUserInfo(commonResult, response);
            }
        });
    }

    /**
     * untying oauth
     */
    public void unbindOauth(String channel, String channelParams, final PelriTecDelegateCallBack.CommonResult commonResult){
        //设置自定义参数
        Bundle bundle = getBundle();
        bundle.putString("channel", channel);
        bundle.putString("channel_params", channelParams);
        new PelriTecHttpClient().postAsyncSign(PelriTecConstantHost.UNBIND_OAUTH, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                callback(commonResult, response);
            }
        });
    }

    /**
     * 注销
     * @param flag logoff flag; on success with flag 2 the local user status becomes 3
     */
    public void logoff(int flag, final PelriTecDelegateCallBack.CommonResult commonResult){
        //设置自定义参数
        Bundle bundle = getBundle();
        bundle.putInt("is_visitor", PelriTecConfig.pelriTecUser.isVisitor() ? 1 : 2);
        bundle.putInt("flag", flag);
        new PelriTecHttpClient().postAsyncSign(PelriTecConstantHost.LOGOFF, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                if(flag == 2){
                    PelriTecDataJson json = new PelriTecDataJson().init_code(response.bodyString());
                    if(json.getResult().isOK()){
                        PelriTecConfig.pelriTecUser.setStatus(3);
                    }
                    callback(commonResult, response);
                } else{
                    getUserInfo(commonResult, response);
                }
            }
        });
    }

    /**
     * get login config
     * @param commonResult CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null if success
     */
    public void getLoginConfig(final PelriTecDelegateCallBack.CommonResult commonResult){
        Bundle bundle = getBundle();
        bundle.putString("game", PelriTecConfig.pelriTecGameSetting.getGame());
        new PelriTecHttpClient().postAsyncSign(PelriTecConstantHost.LOGIN_CONFIG, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                callback(commonResult, response);
            }
        });
    }

    /**
     * get vip info
     * @param commonResult CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null if success
     */
    public void getVipInfo(final PelriTecDelegateCallBack.CommonResult commonResult){
        Bundle bundle = getBundle();
        bundle.putString("game", PelriTecConfig.pelriTecGameSetting.getGame());
        bundle.putString("platform", PelriTecConfig.pelriTecGameSetting.getPlatform());
        bundle.putString("ad_channel_id", PelriTecConfig.pelriTecGameSetting.getAd_channel_id());
        bundle.putString("ad_channel_child_id", PelriTecConfig.pelriTecGameSetting.getAd_channel_child_id());
        bundle.putString("uid", PelriTecConfig.pelriTecUser.getUid());
        new PelriTecHttpClient().postAsyncSign(PelriTecConstantHost.VIP_INFO, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                callback(commonResult, response);
            }
        });
    }

    /**
     * get share config
     * @param commonResult CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null if success
     */
    public void getShareConfig(final PelriTecDelegateCallBack.CommonResult commonResult){
        Bundle bundle = getBundle();
        bundle.putString("game", PelriTecConfig.pelriTecGameSetting.getGame());
        bundle.putString("platform", PelriTecConfig.pelriTecGameSetting.getPlatform());
        bundle.putString("ad_channel_id", PelriTecConfig.pelriTecGameSetting.getAd_channel_id());
        bundle.putString("ad_channel_child_id", PelriTecConfig.pelriTecGameSetting.getAd_channel_child_id());
        bundle.putInt("share_type", 1);
        new PelriTecHttpClient().postAsyncSign(PelriTecConstantHost.SHARE_CONFIG, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                callback(commonResult, response);
            }
        });
    }

    /**
     * get region code list
     * @param commonResult CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null if success
     */
    public void regionCodeList(final PelriTecDelegateCallBack.CommonResult commonResult){
        new PelriTecHttpClient().postAsyncSign(PelriTecConstantHost.REGION_CODE_LIST, getBundle(), new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                callback(commonResult, response);
            }
        });
    }

    /**
     * send sms code
     * @param commonResult CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null if success
     */
    public void sendCode(String phone, String regionId, PelriTecCodeType smsType, final PelriTecDelegateCallBack.CommonResult commonResult){
        //设置自定义参数
        Bundle bundle = getBundle();
        bundle.putString("mobile", phone);
        bundle.putString("platform", PelriTecConfig.pelriTecGameSetting.getPlatform());
        bundle.putString("sms_type", smsType.getType());
        bundle.putString("region_id", regionId);
        new PelriTecHttpClient().getAsyncSign(PelriTecConstantHost.SEND_CODE, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                callback(commonResult, response);
            }
        });
    }

    /**
     * send email code
     * @param commonResult CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null if success
     */
    public void sendEmailCoed(String email, PelriTecCodeType smsType, final PelriTecDelegateCallBack.CommonResult commonResult){
        //设置自定义参数
        Bundle bundle = getBundle();
        bundle.putString("email", email);
        bundle.putString("code_type", smsType.getType());
        new PelriTecHttpClient().getAsyncSign(PelriTecConstantHost.SEND_EMAIL_CODE, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                callback(commonResult, response);
            }
        });
    }

    /**
     * mobile phone settings password
     * @param commonResult CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null if success
     */
    public void phoneSetPwd(String phone, String passwd, final PelriTecDelegateCallBack.CommonResult commonResult){
        //设置自定义参数
        Bundle bundle = getBundle();
        bundle.putString("phone", phone);
        bundle.putString("passwd", PelriTecUtils.md5(passwd));
        new PelriTecHttpClient().postAsyncSign(PelriTecConstantHost.PHONE_REG, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                getUserInfo(commonResult, response);
            }
        });
    }

    /**
     * mailbox settings password
     * @param commonResult CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null if success
     */
    public void emailSetPwd(String email, String passwd, final PelriTecDelegateCallBack.CommonResult commonResult){
        //设置自定义参数
        Bundle bundle = getBundle();
        bundle.putString("email", email);
        bundle.putString("passwd", PelriTecUtils.md5(passwd));
        new PelriTecHttpClient().postAsyncSign(PelriTecConstantHost.EMAIL_PWD_SET, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                getUserInfo(commonResult, response);
            }
        });
    }

    /**
     * Binding Mobile Phone
     * @param commonResult CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null if success
     */
    public void bindPhone(String regionId, String phone, String code, final PelriTecDelegateCallBack.CommonResult commonResult){
        //设置自定义参数
        Bundle bundle = getBundle();
        bundle.putString("region_id", regionId);
        bundle.putString("phone", phone);
        bundle.putString("code", code);
        new PelriTecHttpClient().postAsyncSign(PelriTecConstantHost.BIND_TEL, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                callback(commonResult, response);
            }
        });
    }

    /**
     * binding mailbox
     * @param commonResult CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null if success
     */
    public void bindEmail(String email, String code, final PelriTecDelegateCallBack.CommonResult commonResult){
        //设置自定义参数
        Bundle bundle = getBundle();
        bundle.putString("email", email);
        bundle.putString("email_code", code);
        new PelriTecHttpClient().postAsyncSign(PelriTecConstantHost.BIND_EMAIL, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                callback(commonResult, response);
            }
        });
    }

    /**
     * mobile phone verification code login
     * @param commonResult CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null if success
     */
    public void phoneCodeLogin(String regionId, String phone, String code, final PelriTecDelegateCallBack.CommonResult commonResult){
        // 传递自定义参数
        Bundle bundle = getBundle();
        bundle.putString("phone", phone);
        bundle.putString("sms_code", code);
        bundle.putString("region_id", regionId);
        new PelriTecHttpClient().postAsyncSign(PelriTecConstantHost.PHONE_LOGIN, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                getUserInfo(commonResult, response);
            }
        });
    }

    /**
     * mailbox verification code login
     * @param commonResult CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null if success
     */
    public void emailCodeLogin(String email, String code, final PelriTecDelegateCallBack.CommonResult commonResult){
        // 传递自定义参数
        Bundle bundle = getBundle();
        bundle.putString("email", email);
        bundle.putString("email_code", code);
        new PelriTecHttpClient().postAsyncSign(PelriTecConstantHost.EMAIL_CODE_LOGIN, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                getUserInfo(commonResult, response);
            }
        });
    }

    /**
     * mobile phone password login
     * @param commonResult CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null if success
     */
    public void phonePwdLogin(String phone, String passwd, final PelriTecDelegateCallBack.CommonResult commonResult){
        // 传递自定义参数
        Bundle bundle = getBundle();
        bundle.putString("phone", phone);
        bundle.putString("passwd", PelriTecUtils.md5(passwd));
        new PelriTecHttpClient().postAsyncSign(PelriTecConstantHost.PHONE_PASS_WD_LOGIN, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                getUserInfo(commonResult, response);
            }
        });
    }

    /**
     * mailbox password login
     * @param commonResult CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null if success
     */
    public void emailPwdLogin(String email, String passwd, final PelriTecDelegateCallBack.CommonResult commonResult){
        // 传递自定义参数
        Bundle bundle = getBundle();
        bundle.putString("email", email);
        bundle.putString("passwd", PelriTecUtils.md5(passwd));
        new PelriTecHttpClient().postAsyncSign(PelriTecConstantHost.EMAIL_PWD_LOGIN, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                getUserInfo(commonResult, response);
            }
        });
    }

    /**
     * verify sms code
     * @param commonResult CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null if success
     */
    public void verifyCode(String phone, String code, PelriTecCodeType type, final PelriTecDelegateCallBack.CommonResult commonResult){
        Bundle bundle = getBundle();
        bundle.putString("phone", phone);
        bundle.putString("code", code);
        bundle.putString("code_type", type.getType());
        new PelriTecHttpClient().getAsyncSign(PelriTecConstantHost.VERIFY_CODE, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                callback(commonResult, response);
            }
        });
    }

    /**
     * verify email code
     * @param commonResult CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null if success
     */
    public void verifyEmailCode(String email, String code, PelriTecCodeType type, final PelriTecDelegateCallBack.CommonResult commonResult){
        Bundle bundle = getBundle();
        bundle.putString("email", email);
        bundle.putString("code", code);
        bundle.putString("code_type", type.getType());
        new PelriTecHttpClient().getAsyncSign(PelriTecConstantHost.VERIFY_EMAIL_CODE, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                callback(commonResult, response);
            }
        });
    }

    /**
     * change phone
     * @param commonResult CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null if success
     */
    public void changeTel(String regionId, String phone, String oldCode, String code, final PelriTecDelegateCallBack.CommonResult commonResult){
        //设置自定义参数
        Bundle bundle = getBundle();
        bundle.putString("region_id", regionId);
        bundle.putString("phone", phone);
        bundle.putString("old_code", oldCode);
        bundle.putString("code", code);
        new PelriTecHttpClient().postAsyncSign(PelriTecConstantHost.CHANGE_TEL, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                callback(commonResult, response);
            }
        });
    }

    /**
     * change email
     * @param commonResult CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null if success
     */
    public void changeEmail(String email, String code, String oldCode, final PelriTecDelegateCallBack.CommonResult commonResult){
        //设置自定义参数
        Bundle bundle = getBundle();
        bundle.putString("email", email);
        bundle.putString("old_email_code", oldCode);
        bundle.putString("email_code", code);
        new PelriTecHttpClient().postAsyncSign(PelriTecConstantHost.CHANGE_EMAIL, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                callback(commonResult, response);
            }
        });
    }

    /**
     * mobile phone reset password
     * @param commonResult CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null if success
     */
    public void resetPhonePwd(String pwd, String code, final PelriTecDelegateCallBack.CommonResult commonResult){
        //设置自定义参数
        Bundle bundle = getBundle();
        bundle.putString("passwd", PelriTecUtils.md5(pwd));
        bundle.putString("sms_code", code);
        new PelriTecHttpClient().postAsyncSign(PelriTecConstantHost.RESET_PHONE_PWD, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                getUserInfo(commonResult, response);
            }
        });
    }

    /**
     * mailbox reset password
     * @param commonResult CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null if success
     */
    public void resetEmailPwd(String pwd, String code, final PelriTecDelegateCallBack.CommonResult commonResult){
        //设置自定义参数
        Bundle bundle = getBundle();
        bundle.putString("passwd", PelriTecUtils.md5(pwd));
        bundle.putString("email_code", code);
        new PelriTecHttpClient().postAsyncSign(PelriTecConstantHost.RESET_EMAIL_PWD, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                getUserInfo(commonResult, response);
            }
        });
    }

    /**
     * get TwitterRedirectUrl
     * @param commonResult CommonResult Objects for interactive callbacks.
     * PelriTecDelegateCallBack.CommonResult onComplete(ret, extras); ret--PelriTecDataJson if success;
     *                                                              extras is null if success
     */
    public void getTwitterRedirectUrl(final PelriTecDelegateCallBack.CommonResult commonResult){
        new PelriTecHttpClient().getAsyncSign(PelriTecConstantHost.TWITTER_REDIRECT_URL, getBundle(), new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                callback(commonResult, response);
            }
        });
    }

    /**
     * report log data to service
     * @param adType ad type
     * @param event event code
     * @param orderId order ID
     * @param amount purchase amount
     */
    public void reportLog(String adType, int event, String orderId, int amount){
        reportLog(adType, "", event, orderId, amount);
    }

    /**
     * report log data to service
     * @param adType ad type
     * @param result ad result
     * @param event event code
     */
    public void reportLog(String adType, String result, int event){
        reportLog(adType, result, event, "", 0);
    }

    /**
     * report log data to service
     * @param adType ad type
     * @param result ad result
     * @param event event code
     * @param orderId order ID
     * @param amount purchase amount
     */
    private void reportLog(String adType, String result, int event, String orderId, int amount){
        final Bundle bundle = new Bundle();
        bundle.putString("game", PelriTecConfig.pelriTecGameSetting.getGame());
        bundle.putString("platform", PelriTecConfig.pelriTecGameSetting.getPlatform());
        bundle.putString("ad_channel_id", PelriTecConfig.pelriTecGameSetting.getAd_channel_id());
        bundle.putString("ad_channel_child_id", PelriTecConfig.pelriTecGameSetting.getAd_channel_child_id());
        bundle.putString("device_id", PelriTecDeviceUtils.getOpenUDID(PelriTecConfig.context));
        bundle.putString("uid", PelriTecConfig.pelriTecUser.getUid());
        bundle.putInt("event", event);
        bundle.putString("order_id", orderId);
        bundle.putInt("amount", amount);
        bundle.putString("imei", PelriTecDeviceUtils.getOpenUDID(PelriTecConfig.context));
        bundle.putString("ad_type", adType);
        bundle.putString("result", result);
        Runnable runnable = () -> {
            new PelriTecHttpClient().postFormData(PelriTecConstantHost.REPORT_LOG, bundle);
            Log.d("CXEventTracker", "report " + adType + " log " + event);
        };

        PelriTecThreadUtils.INSTANCE.singleThreadPool(runnable);
    }

    private static class PelriTecCoreHolder{
        private static final PelriTecCore INSTANCE = new PelriTecCore();
    }
}
