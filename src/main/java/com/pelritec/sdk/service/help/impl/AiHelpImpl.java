/*
 * Bridges the AIHelp SDK to the help-service interface. init reads the app key, domain and app id
 * from string resources, starts the SDK and registers for its init callback. On success,
 * unread-message polling begins and counts are forwarded to the registered listener. openService
 * shows the support UI; when a user id exists, it first fetches VIP data and pushes it as user
 * info. The init flag gates every SDK call.
 */
package com.pelritec.sdk.service.help.impl;

import android.content.Context;
import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecUser;
import com.pelritec.sdk.service.help.inf.IAIHelpService;
import com.pelritec.sdk.service.help.inf.ICXUnreadMsgCountListener;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;

import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AiHelpImpl implements IAIHelpService, OnAIHelpInitializedCallback, OnMessageCountArrivedCallback {

    /**
     * Set once the resources are found and the SDK init call is made, not when the SDK reports
     * success.
     */
    private boolean init = false;
    private ICXUnreadMsgCountListener unreadMsgCountListener;

    @Override
    public void init(Context context) {
        // Uses the application context so the SDK does not keep a reference to an activity.
        context = context.getApplicationContext();
        int id_app_key = PelriTecResourceUtil.getString(context, "cx_ai_help_app_key");
        int id_domain = PelriTecResourceUtil.getString(context, "cx_ai_help_domain");
        int id_app_id = PelriTecResourceUtil.getString(context, "cx_ai_help_app_id");
        // Resource ids at or below zero count as missing; init then returns and the flag stays
        // false, turning the other methods into no-ops.
        if (id_app_key <= 0 || id_domain <= 0 || id_app_id <= 0) {
            return;
        }
        AIHelpSupport.init(context,
                context.getResources().getString(id_app_key),
                context.getResources().getString(id_domain),
                context.getResources().getString(id_app_id),
                "zh-TW"
        );
        AIHelpSupport.setOnAIHelpInitializedCallback(this);
        init = true;
    }

    @Override
    public void openService(Context context, Bundle bundle) {
        if (!init) {
            return;
        }
        if (PelriTecUtils.isNullOrEmpty(PelriTecConfig.pelriTecUser.getUid())) {
            open();
        } else {
            // Both outcomes update user info and then open the UI, so the UI is shown after the
            // lookup whether or not it succeeds.
            PelriTecCore.getInstance().getVipInfo(new PelriTecDelegateCallBack.CommonResult() {
                @Override
                public void onComplete(PelriTecDataJson ret, Bundle ext) {
                    JSONObject json = ret.getJsonObject();
                    String vipLevel = json.optString("usd_vip_level", "vip0");
                    long amount = json.optLong("amount", 0);
                    String account = json.optString("account_id", "unknown");

                    Bundle bundle = new Bundle();
                    bundle.putString("vipLevel", vipLevel);
                    bundle.putLong("amount", amount);
                    bundle.putString("account", account);
                    AiHelpImpl.this.updateUserInfo(bundle);
                    AiHelpImpl.this.open();
                }

                @Override
                public void onError(Context context, int errorCode, String msg) {
                    Bundle bundle = new Bundle();
                    // This fallback sends vipLevel "0", while CXServiceManager's error path sends
                    // "vip0".
                    bundle.putString("vipLevel", "0");
                    bundle.putLong("amount", 0L);
                    bundle.putString("account", "unknown");
                    AiHelpImpl.this.updateUserInfo(bundle);
                    AiHelpImpl.this.open();
                }
            });
        }
    }

    @Override
    public void shutdownService(Context context) {
        if (!init) {
            return;
        }
        AIHelpSupport.resetUserInfo();
    }

    @Override
    public void setUnreadMsgListener(ICXUnreadMsgCountListener listener) {
        this.unreadMsgCountListener = listener;
    }

    @Override
    public void onAIHelpInitialized(boolean isSuccess, String message) {
        if (isSuccess) {
            // Polling starts only when the SDK reports successful initialization.
            AIHelpSupport.startUnreadMessageCountPolling(this);
        }
    }

    @Override
    public void onMessageCountArrived(int unreadCount) {
        // The field is read once into a local, so a listener cleared between the null check and
        // the call cannot cause a NullPointerException.
        ICXUnreadMsgCountListener listener = unreadMsgCountListener;
        if (listener != null) {
            listener.onUnreadCount(unreadCount);
        }
    }



    @Override
    public void updateUserInfo(Bundle bundle) {
        if (!init) {
            return;
        }
        PelriTecUser pelriTecUser = PelriTecConfig.pelriTecUser;
        String userName = pelriTecUser.getName();
        String userId = pelriTecUser.getUid();
        // The VIP level becomes the user tag.
        String userTags = bundle.getString("vipLevel");//用户标签
        JSONObject json = new JSONObject();
        // Every Bundle entry is copied into JSON, e.g. vipLevel "vip2", amount 150 and account
        // "a1" become {"vipLevel":"vip2","amount":150,"account":"a1"}; an entry that fails to
        // convert is skipped.
        for (String key : bundle.keySet()) {
            try {
                json.put(key, bundle.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String customData = json.toString();//用户额外自定义信息
        // An empty server id is used when no role has been set.
        String serverId = PelriTecConfig.pelriTecRoleParam != null ?
                PelriTecConfig.pelriTecRoleParam.getServer_id() :
                "";
        AIHelpSupport.updateUserInfo(
                new UserConfig.Builder()
                        .setUserName(userName)
                        .setUserId(userId)
                        .setUserTags(userTags)
                        .setCustomData(customData)
                        .setServerId(serverId)
                        .build()
        );
    }

    private void open() {
        AIHelpSupport.show("E001");
    }
}
