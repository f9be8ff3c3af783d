/*
 * Forwards a game's lifecycle, account, payment, role-reporting and support calls to four
 * replaceable delegates (user manager, charger, activity stub, exiter), and also to an optional
 * reporter loaded by reflection. The constructor subscribes to the "logout" event so that a logout
 * raised elsewhere goes through the user manager; onDestroy unsubscribes. Login is held back until
 * initCallBack has seen an OK result and until the update check allows it. Payment asks
 * SGFrameCore which pay path to use, creates a server order, then gives the filled-in SGPayParam
 * to the chosen charger. Role and event methods write into the shared role param on SGVar.sgUser,
 * report through SGFrameCore, then pass a Bundle to the user manager.
 */
package com.pelritec.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.pelritec.game.pelritec.PELRITECActivityStubImpl;
import com.pelritec.game.pelritec.PELRITECCharger;
import com.pelritec.game.pelritec.PELRITECExiter;
import com.pelritec.game.pelritec.PELRITECUserManagerImpl;
import com.pelritec.game.config.SGConfig;
import com.pelritec.game.interf.SGActivityStubInf;
import com.pelritec.game.interf.SGChargerInf;
import com.pelritec.game.interf.SGCommonResult;
import com.pelritec.game.interf.SGExitCallbackInf;
import com.pelritec.game.interf.SGExiterInf;
import com.pelritec.game.interf.SGGameProxyBaseInf;
import com.pelritec.game.interf.SGPayCallBackInf;
import com.pelritec.game.interf.SGReportMethodInf;
import com.pelritec.game.interf.SGRoleOptCallBackInf;
import com.pelritec.game.interf.SGUpdateCallBackInf;
import com.pelritec.game.interf.SGUserListenerInf;
import com.pelritec.game.interf.SGUserManagerInf;
import com.pelritec.game.model.SGConst;
import com.pelritec.game.model.SGPayParam;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGUpdateInfo;
import com.pelritec.game.model.SGVar;
import com.pelritec.game.utils.SGMoneyUtils;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecPayPrams;
import com.pelritec.sdk.model.PelriTecRoleParam;
import com.pelritec.sdk.service.help.inf.ICXUnreadMsgCountListener;
import com.pelritec.sdk.service.share.inf.IPelriTecShareCallback;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.utils.SGUtils;
import com.pelritec.sdk.utils.UpdateRequestState;
import com.pelritec.sdk.utils.UpdateUtils;
import com.pelritec.sdk.utils.event.CXEventCenter;
import com.pelritec.sdk.utils.event.ICXEventListener;
import com.pelritec.sdk.view.fragment.user.PelriTecUpdateNoticeFragment;
import com.pelritec.sdk.weight.PelriTecDialog;
import com.pelritec.sdk.weight.PelriTecToast;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SGGameProxyCommon implements
        SGGameProxyBaseInf, ICXEventListener {

    /**
     * The four delegates are set by the constructor and can be replaced at any time by the setters
     * below; every forwarding method uses whatever instance is current.
     */
    private SGUserManagerInf userManager;
    private SGChargerInf charger;
    private SGActivityStubInf activityStub;
    private SGExiterInf exiter;
    /**
     * Optional reporter; it stays null when PelriTecReportAD cannot be found or its getInstance call
     * throws, which is why every use is null-checked.
     */
    SGReportMethodInf mReportMethodInf;
    /**
     * Only initCallBack sets this, and only on an OK result; login refuses to run while it is
     * false.
     */
    private boolean isInitSucc = false;

    SGGameProxyCommon(SGUserManagerInf userManager, SGChargerInf charger,
                      SGActivityStubInf activityStub, SGExiterInf exiter) {
        this.userManager = userManager;
        this.charger = charger;
        this.activityStub = activityStub;
        this.exiter = exiter;
        // The reporter exists only when this class can be loaded at runtime. getInstance is called
        // by reflection; for a static method the receiver passed to invoke is ignored. A
        // reflection failure is printed and leaves mReportMethodInf null.
        Class reportClass = SGUtils.classFrom("com.pelritec.game.PelriTecReportAD");
        if (reportClass != null) {
            try {
                mReportMethodInf = (SGReportMethodInf) reportClass.getDeclaredMethod("getInstance").invoke(reportClass);
            } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // This registration is paired with the unregister in onDestroy; after destroy, a "logout"
        // event no longer reaches this object.
        CXEventCenter.registerEventListener(this, "logout");
    }


    /**
     * Writes the same uid into both user holders so that the SG and PelriTec views of the user
     * agree, then tells the reporter (SGReportCommon reacts with a register report).
     */
    public void setUid(String uid) {
        SGVar.sgUser.setUid(uid);
        PelriTecConfig.pelriTecUser.setUid(uid);
        if (mReportMethodInf != null) {
            mReportMethodInf.onSetUID(uid);
        }
    }

    public SGReportMethodInf getReportMethodInf() {
        return mReportMethodInf;
    }


    public void setCharger(SGChargerInf charger) {
        this.charger = charger;
    }

    public void setActivityStub(SGActivityStubInf activityStub) {
        this.activityStub = activityStub;
    }

    public void setUserManager(SGUserManagerInf userManager) {
        this.userManager = userManager;
    }

    public void setExiter(SGExiterInf exiter) {
        this.exiter = exiter;
    }

    /**
     * Must be called before initCallBack arrives; otherwise the init result is dropped.
     */
    public void setInitCallBack(SGCommonResult initWaiter) {
        this.initCallBack = initWaiter;
    }

    /**
     * With no callback registered this returns at once, so isInitSucc stays false even for an OK
     * result and login stays blocked. On OK the flag is set before the callback runs, so the
     * callback can already call login.
     */
    public void initCallBack(SGResult sgResult) {
        if (initCallBack == null)
            return;
        if (sgResult.isOK()) {
            isInitSucc = true;
            initCallBack.onComplete(sgResult);
        } else {
            initCallBack.onComplete(sgResult);
        }
    }

    private SGCommonResult initCallBack = null;

    /**
     * Default wiring uses the PELRITEC singletons for all four delegates.
     */
    SGGameProxyCommon() {
        this(PELRITECUserManagerImpl.getInstance(), PELRITECCharger.getInstance(),
                PELRITECActivityStubImpl.getInstance(), PELRITECExiter.getInstance());
    }

    @Override
    public void onCXEvent(String eventType, int code, int arg, Object obj) {
        if ("logout".equals(eventType)) {
            logout(PelriTecConfig.s_Activity, null);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        this.activityStub.onCreate(activity);
        if (mReportMethodInf != null) {
            mReportMethodInf.onCreate(activity);
        }

        newUpdateVersion(activity);
    }

    /**
     * The update result may arrive on any thread, so it is posted to the main looper before the
     * fragment is shown. Only a non-null info with status 1 shows the notice; any other result
     * does nothing.
     */
    private void newUpdateVersion(Activity activity) {
        SGFrameCore.instance().newUpdate(activity, new SGUpdateCallBackInf() {
            @Override
            public void onResult(final SGUpdateInfo info) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (info != null && info.getStatus() == 1) {
                            // These three keys are what setDownLoadUrl receives; "mandatory"
                            // carries a Boolean, the other two carry the info's url and content
                            // strings.
                            HashMap<String, Object> params = new HashMap<>(2);
                            params.put("updateUrl", info.getUrl());
                            params.put("serviceMsg", info.getContent());
                            params.put("mandatory", info.isMandatory());
                            PelriTecUpdateNoticeFragment fragment = PelriTecUpdateNoticeFragment.getInstance();
                            fragment.setDownLoadUrl(params);
                            fragment.show(activity.getFragmentManager(), "PelriTecUpdateNoticeFragment");
                        }
                    }
                });
            }
        });
    }

    /**
     * Each lifecycle forwarder calls the activity stub first and the reporter second, skipping the
     * reporter when it is null.
     */
    @Override
    public void onStop(Activity activity) {
        this.activityStub.onStop(activity);
        if (mReportMethodInf != null) {
            mReportMethodInf.onStop(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        this.activityStub.onResume(activity);
        if (mReportMethodInf != null) {
            mReportMethodInf.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        this.activityStub.onPause(activity);
        if (mReportMethodInf != null) {
            mReportMethodInf.onPause(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        this.activityStub.onRestart(activity);
        if (mReportMethodInf != null) {
            mReportMethodInf.onRestart(activity);
        }
    }

    public void onStart(Activity activity) {
        activityStub.onStart(activity);
        if (mReportMethodInf != null) {
            mReportMethodInf.onStart(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // Unregistering here ends the event subscription made in the constructor.
        this.activityStub.onDestroy(activity);
        CXEventCenter.unregisterEventListener(this, "logout");
        if (mReportMethodInf != null) {
            mReportMethodInf.onDestroy(activity);
        }
    }

    @Override
    public void applicationInit(Activity activity) {
        this.activityStub.applicationInit(activity);
    }

    @Override
    public void applicationDestroy(Activity activity) {
        this.activityStub.applicationDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        // The result is forwarded to the stub and the reporter with the same request and result
        // codes, so both can match their own requests.
        this.activityStub.onActivityResult(activity, requestCode, resultCode,
                data);
        if (mReportMethodInf != null) {
            mReportMethodInf.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void exit(Activity activity, SGExitCallbackInf inf) {
        exiter.exit(activity, inf);
    }

    @Override
    public void login(Activity activity, Bundle bundle) {

        // Before init succeeds, a toast is shown and the call ends; the caller must call login
        // again later.
        if (!isInitSucc) {
            PelriTecToast.showMessage(activity, "请等待初始化完成");
            return;
        }
        // advanceRequestLogin records whether the update request is still in REQUEST state. Only
        // the UNWANTED state lets the user manager log in here; a login asked for in REQUEST state
        // is made by SGFrameCore.newUpdate once the check ends without a mandatory update.
        UpdateUtils.advanceRequestLogin = UpdateRequestState.REQUEST == UpdateUtils.requestState;
        if (UpdateRequestState.UNWANTED == UpdateUtils.requestState) {
            userManager.login(activity, bundle);
        }
    }

    @Override
    public void logout(Activity activity, Bundle bundle) {
        userManager.logout(activity, bundle);
    }

    @Override
    public boolean isSupportChangeAccount(Activity activity,
                                          Bundle bundle) {
        return userManager.isSupportChangeAccount();
    }

    @Override
    public void changeAccount(Activity activity, Bundle bundle) {
        userManager.changeAccount(activity, bundle);
    }

    @Override
    public void setUserListener(Activity activity, SGUserListenerInf inf) {
        this.userManager.setUserListener(activity, inf);
    }

    @Override
    public void onNewIntent(Intent intent) {
        activityStub.onNewIntent(intent);
    }

    @Override
    public void payFixed(Activity activity, final String third_order_id,
                         final String goods_id, final String goods_name, final int quantity,
                         final int amount, final String currency,
                         final String pay_ext, final Map<String, String> productIdMap,
                         final boolean sand_box, final SGPayCallBackInf inf) {
        // A pay attempt without login shows a localized toast and never reaches the callback.
        if (!PelriTecConfig.isLogin) {
            PelriTecToast.showMessage(activity, activity.getString(PelriTecResourceUtil.getString(activity, "cx_code_no_login")));
            return;
        }
        changePayMethod(activity, third_order_id, goods_id, goods_name, quantity, amount, currency, pay_ext, productIdMap, sand_box, inf);
    }

    /**
     * Unpacks PelriTecPayPrams into the positional overload, so the login check applies here too.
     */
    public void payFixed(PelriTecPayPrams prams, SGPayCallBackInf inf) {
        payFixed(prams.getActivity(), prams.getThirdOrderId(), prams.getGoodsId(),
                prams.getGoodsName(), prams.getQuantity(), prams.getAmount(),
                prams.getCurrency(), prams.getPayExt(), prams.getProductIdMap(),
                prams.isSandBox(), inf);
    }

    /**
     * Asks SGFrameCore which pay path to use. is_ok counts as true unless the string is exactly
     * "false": "true", "1" or "" all pick the PELRITEC charger. A missing is_ok key throws
     * JSONException and falls back to false. When the switch result itself is not OK, nothing
     * happens and payCallBack is never called.
     */
    private void changePayMethod(final Context context, final String third_order_id,
                                 final String goods_id, final String goods_name,
                                 final int quantity, final int amount,
                                 final String currency, final String pay_ext,
                                 final Map<String, String> productIdMap, final boolean sand_box,
                                 final SGPayCallBackInf payCallBack
    ) {
        SGFrameCore.instance().checkSwitch(new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson data, Bundle extra) {
                if (data.getResult().isOK()) {
                    JSONObject jsonObject = data.getJsonObject();
                    try {
                        boolean is_ok = !"false".equals(jsonObject.getString("is_ok"));
                        pay(context, is_ok, third_order_id, goods_id, goods_name,
                                quantity, amount, currency, pay_ext, productIdMap,
                                sand_box, payCallBack);
                    } catch (JSONException e) {
                        pay(context, false, third_order_id, goods_id, goods_name,
                                quantity, amount, currency, pay_ext, productIdMap,
                                sand_box, payCallBack);
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Builds the pay parameter, asks the current charger for channel-specific params, and sends
     * both to order creation. The order reply then fills in the server fields and chooses the
     * charger: isSwitch true means PELRITECCharger, false means the configured charger.
     */
    private void pay(Context context, boolean isSwitch, String third_order_id,
                     final String goods_id, final String goods_name,
                     final int quantity, final int amount, final String currency,
                     final String pay_ext, final Map<String, String> productIdMap,
                     final boolean sand_box, final SGPayCallBackInf payCallBack) {
        // amount goes to SGMoneyUtils.createFromRMBFen as a BigDecimal; SGReportCommon later reads
        // it back with valueOfRMBFen.
        final SGPayParam sgPayParam = new SGPayParam(SGMoneyUtils.createFromRMBFen(new BigDecimal(amount)),
                pay_ext, goods_id, goods_name, quantity,
                third_order_id, currency, payCallBack);
        sgPayParam.setProductIdMap(productIdMap);
        // Channel params are computed before the order exists, so they can only depend on the
        // fields set above, not on orderId or deliver_url.
        String channelPayParams = charger.getChannelPayParams(sgPayParam);
        SGFrameCore.instance().createOrder(third_order_id, goods_id, goods_name,
                quantity, amount, currency, pay_ext, sand_box,
                channelPayParams, new SGCommonResult() {
                    @Override
                    public void onComplete(SGResult sgResult, Bundle bundle) {
                        // A non-OK order result goes straight to payCallBack. On OK, an empty msg
                        // means proceed to pay; a non-empty msg stops the payment.
                        if (sgResult.isOK()) {
                            String deliver_url = bundle
                                    .getString("deliver_url");
                            String orderId = bundle.getString("order_id");
                            String msg = bundle.getString("msg");
                            // prepare_order defaults to "" when absent, unlike the other keys,
                            // which may be null.
                            String prepare_order = bundle.getString("prepare_order", "");

                            if (PelriTecUtils.isNullOrEmpty(msg)) {
                                sgPayParam.setDeliver_url(deliver_url);
                                sgPayParam.setOrderId(orderId);
                                sgPayParam.setPrepare_order(prepare_order);

                                if (isSwitch) {//PELRITEC
                                    PELRITECCharger.getInstance().pay(context, sgPayParam);
                                } else {
                                    charger.payFixed(context, sgPayParam);
                                }
                            } else {
                                // The server message is shown in a dialog. Only when the user
                                // presses the button is payCallBack told, with code -990000 and
                                // the same message; touching outside closes the dialog without
                                // that callback.
                                PelriTecDialog.getInstance(context).setTitle(msg).setCanTouchOutside(true).
                                        setSubmitBtnText("确定").
                                        setSubmitClickListener(new PelriTecDialog.OnSubmitClickListener() {
                                            @Override
                                            public void onSubmit(PelriTecDialog dialog) {
                                                dialog.dismiss();
                                                payCallBack.onPay(SGResult.withCodeMsg(-990000, msg));
                                            }
                                        }).show();
                            }

                        } else {
                            payCallBack.onPay(sgResult);
                        }
                    }
                });
    }

    @Override
    public boolean userCenter(Activity activity) {
        // Opens the user center through the delegate, then reports whether one exists, so false
        // means the call had no visible effect.
        this.userManager.userCenter(activity);
        return this.userManager.isHasUserCenter();
    }

    public boolean isHasUserCenter() {
        return this.userManager.isHasUserCenter();
    }

    public boolean has3rdExitView(Activity activity) {
        return this.exiter.has3rdExitView(activity);
    }

    /**
     * Builds the login-success payload as a JSON string from SGVar settings, device identifiers
     * and the channel's login bundle. If a put throws, the exception is printed and the fields
     * added so far are still returned.
     */
    public String getLoginSuccString(Bundle bundle) {
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("platform", SGVar.platform);
            resultJson.put("game", SGVar.sgGameConfig.getGame());
            JSONObject paramJson = new JSONObject();
            if (bundle != null) {
                // Each bundle entry is copied as-is, so the channel's keys pass through unchanged;
                // a null bundle gives an empty object.
                for (String k : bundle.keySet()) {
                    paramJson.put(k, bundle.get(k));
                }
            }
            resultJson.put("ad_channel_id", SGVar.ad_channel_id);
            resultJson.put("ad_channel_child_id", SGVar.ad_channel_child_id);
            resultJson.put("device_id", PelriTecDeviceUtils.getOpenUDID(SGCore.instance().getmContext()));
            // The channel params are stored as a JSON string inside the JSON object, not as a
            // nested object, so readers must parse this field a second time.
            resultJson.put("channel_param", paramJson.toString());
            resultJson.put("time", SGUtils.timestamp());
            resultJson.put("game_version", SGVar.game_version);
            resultJson.put("imei_1", PelriTecDeviceUtils.getIMEI1(SGCore.instance().getmContext()));
            resultJson.put("imei_2", PelriTecDeviceUtils.getIMEI2(SGCore.instance().getmContext()));
            resultJson.put("oaid", PelriTecDeviceUtils.getGoogleAdid());
            resultJson.put("android_id", PelriTecDeviceUtils.getLocalAndroidId(SGCore.instance().getmContext()));
            resultJson.put("device_model", PelriTecDeviceUtils.getDeviceBrand() + ":" + PelriTecDeviceUtils.getDeviceModel());
            resultJson.put("device_os", PelriTecDeviceUtils.getDeviceVersion());
            resultJson.put("sdk_version", SGConst.SDK_VERSIOND);
            resultJson.put("device_type", SGVar.device_type);
            resultJson.put("client_ip", SGConfig.updateInfo.getClient_ip());
            resultJson.put("is_simulator", PelriTecDeviceUtils.isEmulatorsType(PelriTecConfig.s_Activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultJson.toString();
    }


    @Override
    public void initServer(Activity activity, HashMap<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return;
        }

        PelriTecRoleParam roleParam = SGVar.sgUser.getRoleParam();
        roleParam.setServer_id(String.valueOf(params.get("server_id")));
        roleParam.setServer_name(String.valueOf(params.get("server_name")));
        roleParam.setRole_id(String.valueOf(params.get("role_id")));
        roleParam.setRole_name(String.valueOf(params.get("role_name")));
        roleParam.setLevel((Integer) params.get("level"));

        // The role param is filled before these reports are sent, and a heartbeat report follows
        // the login-server report.
        SGFrameCore.instance().reportLoginServer(activity);
        SGFrameCore.instance().reportHeartBeat();

        // The Bundle is rebuilt from the role param's getters, so the user manager sees exactly
        // the values that were stored.
        Bundle bundle = new Bundle();
        bundle.putString("server_id", roleParam.getServer_id());
        bundle.putString("server_name", roleParam.getServer_name());

        bundle.putString("role_id", roleParam.getRole_id());
        bundle.putString("role_name", roleParam.getRole_name());
        bundle.putInt("level", roleParam.getLevel());

        this.userManager.initServer(activity, bundle);
    }

    @Override
    public void logoutServer(Activity activity) {
        // The logout is reported to the frame core before the user manager handles it.
        SGFrameCore.instance().reportLogoutServer(activity);
        this.userManager.logoutServer(activity);
    }

    @Override
    public void upRoleVipLevel(Activity activity, HashMap<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return;
        }

        PelriTecRoleParam roleParam = SGVar.sgUser.getRoleParam();
        roleParam.setOld_vip_level((Integer) params.get("old_vip_level"));
        roleParam.setVip_level((Integer) params.get("vip_level"));
        SGFrameCore.instance().reportRoleVip(activity);

        Bundle bundle = new Bundle();
        bundle.putInt("old_vip_level", roleParam.getOld_vip_level());
        bundle.putInt("vip_level", roleParam.getVip_level());
        this.userManager.upRoleVipLevel(activity, bundle);
    }

    @Override
    public void gateReport(Activity activity, HashMap<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return;
        }

        PelriTecRoleParam roleParam = SGVar.sgUser.getRoleParam();
        roleParam.setGate_id(String.valueOf(params.get("gate_id")));
        roleParam.setGate_name(String.valueOf(params.get("gate_name")));
        SGFrameCore.instance().reportRoleGate(activity);

        Bundle bundle = new Bundle();
        bundle.putString("gate_id", roleParam.getGate_id());
        bundle.putString("gate_name", roleParam.getGate_name());
        this.userManager.gateReport(activity, bundle);
    }

    @Override
    public void upEventLog(Activity activity, HashMap<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return;
        }

        String eventType = (String) params.get("event_type");
        String eventName = (String) params.get("event_name");
        String eventParams = (String) params.get("event_params");
        SGFrameCore.instance().reportEvent(activity, eventType, eventName, eventParams);

        Bundle bundle = new Bundle();
        bundle.putString("eventType", eventType);
        bundle.putString("eventName", eventName);
        bundle.putString("eventParams", eventParams);
        this.userManager.upEventLog(activity, bundle);
    }


    @Override
    public void upgradeRole(Activity activity, HashMap<String, Object> params,
                            SGRoleOptCallBackInf callBack) {
        if (params == null || params.isEmpty()) {
            return;
        }

        PelriTecRoleParam roleParam = SGVar.sgUser.getRoleParam();
        roleParam.setLevel((Integer) params.get("level"));
        SGFrameCore.instance().reportRoleLevel(activity);
        if (mReportMethodInf != null) {
            mReportMethodInf.onLevel(roleParam.getLevel());
        }
        Bundle bundle = new Bundle();
        bundle.putInt("level", roleParam.getLevel());
        this.userManager.roleUpgrade(activity, bundle, callBack);
    }

    @Override
    public void createRole(Activity activity, HashMap<String, Object> params,
                           SGRoleOptCallBackInf callBack) {
        if (params == null || params.isEmpty()) {
            return;
        }

        PelriTecRoleParam roleParam = SGVar.sgUser.getRoleParam();
        roleParam.setServer_id(String.valueOf(params.get("server_id")));
        roleParam.setServer_name(String.valueOf(params.get("server_name")));
        roleParam.setRole_id(String.valueOf(params.get("role_id")));
        roleParam.setRole_name(String.valueOf(params.get("role_name")));
        roleParam.setLevel((Integer) params.get("level"));

        SGFrameCore.instance().reportCreateRole(activity);

        Bundle bundle = new Bundle();
        bundle.putString("server_id", roleParam.getServer_id());
        bundle.putString("server_name", roleParam.getServer_name());
        bundle.putString("role_id", roleParam.getRole_id());
        bundle.putString("role_name", roleParam.getRole_name());
        bundle.putInt("level", roleParam.getLevel());
        this.userManager.roleCreate(activity, bundle, callBack);
    }

    @Override
    public void showFloatMenu(Activity activity) {
        if (userManager != null) {
            this.userManager.showFloatMenu(activity);
        }
    }

    @Override
    public void hideFloatMenu(Activity activity) {
        if (userManager != null) {
            this.userManager.hideFloatMenu(activity);
        }
    }

    @Override
    public void downloadApk(Activity context, String downloadUrl) {
        if (userManager != null) {
            this.userManager.downloadApk(context, downloadUrl);
        }
    }

    @Override
    public void openZCChat(Activity context) {
        if (userManager != null) {
            this.userManager.openZcChat(context);
        }
    }

    @Override
    public void setServiceUnreadCountListener(ICXUnreadMsgCountListener listener) {
        if (userManager != null) {
            userManager.setServiceUnreadCountListener(listener);
        }
    }

    @Override
    public int postZCUnReadMessage(Activity context) {
        return userManager.postZCUnReadMessage(context);
    }

    @Override
    public void share() {
        if (userManager != null) {
            userManager.share();
        }
    }

    @Override
    public void setShareCallback(IPelriTecShareCallback callback) {
        if(userManager != null) {
            userManager.setShareCallback(callback);
        }
    }
}
