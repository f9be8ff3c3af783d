/*
 * Frame core: sends the frame layer's requests to the game centre (update check, pay switch,
 * order creation) and its logs (SGLogDataBuild bundles) to DASS.
 */
package com.pelritec.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.pelritec.game.config.SGConfig;
import com.pelritec.game.interf.SGCommonResult;
import com.pelritec.game.interf.SGUpdateCallBackInf;
import com.pelritec.game.model.SGConst;
import com.pelritec.game.model.SGLogDataBuild;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGUpdateInfo;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.PelriTecDelegateNetwork;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.engine.PelriTecHttpClient;
import com.pelritec.sdk.engine.PelriTecResponseJson;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;
import com.pelritec.sdk.utils.PelriTecJson;
import com.pelritec.sdk.utils.UpdateRequestState;
import com.pelritec.sdk.utils.UpdateUtils;

import org.json.JSONObject;

/**
 * A single instance lives in the holder class at the end of this class; the JVM builds it once, on
 * first use of instance(). Every request method posts asynchronously and returns at once, and its
 * result arrives later in a delegate callback.
 */
public class SGFrameCore {
    private static final String TAG = "SGFrameCore";

    /**
     * get SGFrameCore instance
     * @return SGFrameCore instance
     */
    public static SGFrameCore instance() {
        return SGFrameCoreHolder.INSTANCE;
    }

    private SGFrameCore() {
    }

    /**
     * create a new request parameter bundle with the game and channel of SGVar
     * @return Bundle object
     */
    private static Bundle getBundle() {
        Bundle bundle = new Bundle();
        // SGVar values are read when each request is built, so a changed channel id shows only in
        // later requests. SGVar.sgGameConfig must be set before any request, or this line throws a
        // NullPointerException.
        bundle.putString("game", SGVar.sgGameConfig.getGame());
        bundle.putString("platform", SGVar.platform);
        bundle.putString("ad_channel_id", SGVar.ad_channel_id);
        bundle.putString("ad_channel_child_id", SGVar.ad_channel_child_id);
        return bundle;
    }

    /**
     * process network response and translate the data to Serialize object
     * then execute CommonResult.onComplete() method, or onError() on failure.
     */
    private void callback(final PelriTecDelegateCallBack.CommonResult commonResult, PelriTecResponseJson response) {
        // Success is decided by the parsed result code (isOK), not by the HTTP status. An error
        // goes to onError with its code and message, plus whatever context SGCore holds, which is
        // null if SGCore.init has not run.
        PelriTecDataJson json = new PelriTecDataJson().init_code(response.bodyString());
        // With a null commonResult, the reply is parsed and then dropped.
        if (commonResult != null) {
            if (json.getResult().isOK()) {
                commonResult.onComplete(json);
            } else {
                commonResult.onError(SGCore.instance().getmContext(), json.getResult().getCode(), json.getResult().getMsg());
            }
        }
    }

    /**
     * post a log bundle as JSON to DASS; the reply is only logged
     * @param bundle a bundle built by SGLogDataBuild
     */
    private void report(final Bundle bundle) {
        // The function name is read before posting so that the delegate can log which log type the
        // reply belongs to.
        final String func = bundle.getString("func");
        // Logs use postAsync, unlike the signed game-centre calls. There is no retry, so a failed
        // log is visible only in Logcat.
        new PelriTecHttpClient().postAsync(SGConfig.getUploadLogURL(), bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                Log.d(TAG, "report " + func + " log: " + response.bodyString());
            }
        });
    }

    //激活日志
    public void reportActive(Activity activity) {
        // Each report method builds its bundle on the calling thread and then posts it. The
        // methods differ only in which SGLogDataBuild builder they use.
        report(SGLogDataBuild.activeLog(activity));
    }

    //创角日志
    public void reportCreateRole(Activity activity) {
        report(SGLogDataBuild.roleCreateLog(activity));
    }

    //升级日志
    public void reportRoleLevel(Activity activity) {
        report(SGLogDataBuild.roleLevelLog(activity));
    }

    //VIP等级日志
    public void reportRoleVip(Activity activity) {
        report(SGLogDataBuild.roleVipLog(activity));
    }

    //进区服日志
    public void reportRoleGate(Activity activity) {
        report(SGLogDataBuild.roleGateLog(activity));
    }

    //登录服务器日志
    public void reportLoginServer(Activity activity) {
        report(SGLogDataBuild.loginServerLog(activity));
    }

    //退出服务器日志
    public void reportLogoutServer(Activity activity) {
        report(SGLogDataBuild.logoutServerLog(activity));
    }

    //用户心跳日志
    public void reportHeartBeat() {
        // The heartbeat is the only log built without an activity.
        report(SGLogDataBuild.heartbeatLog());
    }

    //事件日志
    public void reportEvent(Activity activity, String eventType, String eventName, String eventParams) {
        // eventParams is passed to the builder as given, without parsing here.
        report(SGLogDataBuild.eventSdkLog(activity, eventType, eventName, eventParams));
    }

    /**
     * check for a new version. The result is kept in SGConfig.updateInfo; only a mandatory update
     * blocks login, otherwise (also when the check fails) the state becomes UNWANTED and a login
     * asked for during the check is made now.
     * @param callBack gets the info, or null if the check failed
     */
    public void newUpdate(final Activity activity, final SGUpdateCallBackInf callBack) {
        Bundle bundle = getBundle();
        bundle.putString("version", SGVar.game_version);
        bundle.putString("sdk_version", SGConst.SDK_VERSIOND);
        // The device id key comes from a PelriTecConstant value passed through new String, the
        // same way createOrder builds its pay keys.
        bundle.putString(new String(PelriTecConstant.PAY_DEVICE_ID), PelriTecDeviceUtils.getOpenUDID(activity));
        bundle.putString("package", activity.getPackageName());
        // Game-centre requests go through postAsyncSign; the log reports use the plain postAsync.
        new PelriTecHttpClient().postAsyncSign(SGConfig.CHECK_UPDATE, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                PelriTecDataJson json = new PelriTecDataJson().init_code(response.bodyString());
                SGUpdateInfo info = null;
                if (json.getResult().isOK()) {
                    JSONObject data = json.getJsonObject();
                    info = new SGUpdateInfo();
                    info.setStatus(PelriTecJson.queryAsInt(data, "status"));
                    info.setUrl(PelriTecJson.queryAsString(data, "url"));
                    info.setContent(PelriTecJson.queryAsString(data, "content"));
                    String mandatory = PelriTecJson.queryAsString(data, "mandatory");
                    // Only the strings "true" and "1" count as mandatory. For example, "1" gives
                    // true, while "0", "false", "yes" or a missing field all give false.
                    info.setMandatory("true".equals(mandatory) || "1".equals(mandatory));
                    info.setClient_ip(PelriTecJson.queryAsString(data, "client_ip"));
                    // updateInfo is replaced only on a successful check. After a failure it keeps
                    // its previous value.
                    SGConfig.updateInfo = info;
                } else {
                    Log.d(TAG, "update check failed: " + json.getResult().getCode() + " " + json.getResult().getMsg());
                }

                // Examples: status 1 with mandatory true gives MANDATORY, and no login is made.
                // Status 1 with mandatory false, status 0, or a failed check (info null) all give
                // UNWANTED.
                if (info != null && info.getStatus() == 1 && info.isMandatory()) {
                    UpdateUtils.requestState = UpdateRequestState.MANDATORY;
                } else {
                    UpdateUtils.requestState = UpdateRequestState.UNWANTED;
                    if (UpdateUtils.advanceRequestLogin) {
                        // The flag is cleared before login is called, so the deferred login runs
                        // once for each time the flag was set.
                        UpdateUtils.advanceRequestLogin = false;
                        // The deferred login is made with no callback, so its result reaches only
                        // whatever listener SGGameProxy already holds.
                        SGGameProxy.instance().login(activity, null);
                    }
                }
                // The callback runs after requestState is set, so it already sees the new state.
                if (callBack != null) {
                    callBack.onResult(info);
                }
            }
        });
    }

    /**
     * ask the game centre's pay switch
     * @param commonResult onComplete gets data.is_ok
     */
    public void checkSwitch(final PelriTecDelegateCallBack.CommonResult commonResult) {
        Bundle bundle = getBundle();
        // PelriTecConfig.pelriTecUser must be set before this call and before createOrder; a null
        // user throws here.
        bundle.putString("uid", PelriTecConfig.pelriTecUser.getUid());
        new PelriTecHttpClient().postAsyncSign(SGConfig.PAY_CHECK_SWITCH, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                callback(commonResult, response);
            }
        });
    }

    /**
     * create the game centre order
     * @param callBack OK with order_id, deliver_url, msg and prepare_order; otherwise the error
     */
    public void createOrder(String thirdOrderId, String goodsId, String goodsName, int quantity,
                            int amount, String currency, String payExt, boolean sandBox,
                            String channelParams, final SGCommonResult callBack) {
        Bundle bundle = getBundle();
        bundle.putString("uid", PelriTecConfig.pelriTecUser.getUid());
        // Unlike newUpdate, the device id is taken from the SGCore context, so SGCore.init must
        // have run first.
        bundle.putString(new String(PelriTecConstant.PAY_DEVICE_ID), PelriTecDeviceUtils.getOpenUDID(SGCore.instance().getmContext()));
        bundle.putString(new String(PelriTecConstant.PAY_THIRD_ORDER_ID), thirdOrderId);
        bundle.putString(new String(PelriTecConstant.PAY_GOODS_ID), goodsId);
        bundle.putString(new String(PelriTecConstant.PAY_GOODS_NAME), goodsName);
        bundle.putInt(new String(PelriTecConstant.PAY_QUANTITY), quantity);
        // quantity and amount go out as ints, exactly as passed, with no conversion here.
        bundle.putInt(new String(PelriTecConstant.PAY_AMOUNT), amount);
        bundle.putString(new String(PelriTecConstant.PAY_CURRENCY), currency);
        bundle.putString(new String(PelriTecConstant.PAY_PAY_EXT), payExt);
        bundle.putBoolean("sand_box", sandBox);
        // channelParams is sent as the string it was given.
        bundle.putString("channel_params", channelParams);
        bundle.putString("game_version", SGVar.game_version);
        new PelriTecHttpClient().postAsyncSign(SGConfig.PAY_CREARE_ORDER, bundle, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson response) {
                PelriTecDataJson json = new PelriTecDataJson().init_code(response.bodyString());
                // The order fields are read by name from the successful reply and passed to the
                // caller unchanged.
                if (json.getResult().isOK()) {
                    Bundle order = new Bundle();
                    order.putString("order_id", json.getString("order_id"));
                    order.putString("deliver_url", json.getString("deliver_url"));
                    order.putString("msg", json.getString("msg"));
                    order.putString("prepare_order", json.getString("prepare_order"));
                    // The success code 1000 is set here rather than taken from the reply. callBack
                    // is not checked for null, so it must be non-null or this line throws when the
                    // reply arrives.
                    callBack.onComplete(SGResult.withCode(1000), order);
                } else {
                    // The one-argument onComplete forwards an empty Bundle, so on failure the
                    // caller finds no order fields.
                    callBack.onComplete(SGResult.withCodeMsg(json.getResult().getCode(), json.getResult().getMsg()));
                }
            }
        });
    }

    private static class SGFrameCoreHolder {
        /**
         * Built only when the holder class is first loaded, which happens through instance().
         */
        private static final SGFrameCore INSTANCE = new SGFrameCore();
    }
}
