/*
 * Static entry point to the help service. The implementation is looked up once through
 * ServiceManager when the class initializes. updateUserInfo fetches VIP data from the core and
 * always pushes a user-info Bundle to the service, using default values when the lookup fails.
 */
package com.pelritec.sdk.service.help;

import android.content.Context;
import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.service.help.inf.IAIHelpService;

import org.json.JSONObject;

public class CXServiceManager {

  /**
   * Null when no provider is registered, in which case init and updateUserInfo throw
   * NullPointerException.
   */
  private static final IAIHelpService iAiHelpService
      = ServiceManager.getInstance().getService(IAIHelpService.class);

  public static void init(Context context) {
    iAiHelpService.init(context);
  }

  public static IAIHelpService getService() {
    return iAiHelpService;
  }

  public static void updateUserInfo() {
    PelriTecCore.getInstance().getVipInfo(new PelriTecDelegateCallBack.CommonResult() {
      @Override
      public void onComplete(PelriTecDataJson ret, Bundle ext) {
        JSONObject json = ret.getJsonObject();
        // Missing fields fall back to defaults, e.g. an empty response yields vipLevel "vip0",
        // amount 0, account "unknown".
        String vipLevel = json.optString("usd_vip_level", "vip0");
        long amount = json.optLong("amount", 0);
        String account = json.optString("account_id", "unknown");

        Bundle bundle = new Bundle();
        bundle.putString("vipLevel", vipLevel);
        bundle.putLong("amount", amount);
        bundle.putString("account", account);
        CXServiceManager.getService().updateUserInfo(bundle);
      }

      // On error the same three keys are sent with default values, so the service still receives a
      // complete Bundle.
      @Override
      public void onError(Context context, int errorCode, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("vipLevel", "vip0");
        bundle.putLong("amount", 0L);
        bundle.putString("account", "unknown");
        CXServiceManager.getService().updateUserInfo(bundle);
      }
    });
  }

}
