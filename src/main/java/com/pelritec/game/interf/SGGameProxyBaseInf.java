/*
 * Declares everything a game calls on the SDK through one proxy: activity lifecycle forwards,
 * application init and teardown, account login, logout and switching, role and event reporting,
 * payment, support chat, sharing and the floating menu. Role and event data arrive as HashMap
 * values keyed by strings, unlike the Bundle form used by SGUserManagerInf. Results come back
 * through listener and callback interfaces rather than return values, except for the unread count,
 * userCenter and isSupportChangeAccount.
 */
package com.pelritec.game.interf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelritec.sdk.service.help.inf.ICXUnreadMsgCountListener;
import com.pelritec.sdk.service.share.inf.IPelriTecShareCallback;

import java.util.HashMap;
import java.util.Map;

public interface SGGameProxyBaseInf
{
	void onCreate(Activity act);

	void onStop(Activity act);

	void onDestroy(Activity act);

	void onResume(Activity act);

	void onPause(Activity act);
	
	void onNewIntent(Intent intent);
	
	void onActivityResult(Activity act, int requestCode, int resultCode, Intent data);

	void onRestart(Activity act);

	void applicationInit(Activity act);

	void applicationDestroy(Activity act);

	void setUserListener(Activity act, SGUserListenerInf listener);

	void login(Activity act, Bundle params);

	void logout(Activity act, Bundle params);
	
	void logoutServer(Activity act);

	void initServer(Activity act, HashMap<String, Object> params);

	void gateReport(Activity act, HashMap<String, Object> params);

	void upRoleVipLevel(Activity act, HashMap<String, Object> params);
	
	void setServiceUnreadCountListener(ICXUnreadMsgCountListener listener);
	
	/**
	 * Returns the unread support-message count directly, separately from the listener registered
	 * by setServiceUnreadCountListener.
	 */
	int postZCUnReadMessage(Activity act);

	void openZCChat(Activity act);

	/**
	 * The outcome reaches listener, not a return value.
	 */
	void payFixed(Activity act, String thirdOrderId, String goodsId, String goodsName,
			int quantity, int amount, String currency, String payExt,
			Map<String, String> productIdMap, boolean sandBox, SGPayCallBackInf listener);

	/**
	 * 用户中心接口
	 * @param act 当前Activity
	 * @return true 接口可用 false 接口不可用
	 */
	boolean userCenter(Activity act);

	/**
	 * 创角统计接口
	 * @param act 当前Activity
	 * @param params 角色参数
	 * @param callback 成功返回接口
	 */
	void createRole(Activity act, HashMap<String, Object> params,
			SGRoleOptCallBackInf callback);

	/**
	 * 升级统计接口
	 * @param act 当前Activity
	 * @param params 角色参数
	 * @param callback 成功返回接口
	 */
	void upgradeRole(Activity act, HashMap<String, Object> params,
			SGRoleOptCallBackInf callback);

	/**
	 * 退出接口
	 * @param act 当前Activity
	 * @param callback 退出接口回调
	 */
	void exit(Activity act, SGExitCallbackInf callback);

	/**
	 * 切换账号
	 * @param activity 当前Activity
	 * @param params 参数
	 */
	public void changeAccount(Activity activity, Bundle params);

	/**
	 * 判断当前渠道是否支持渠道切换
	 */
	public boolean isSupportChangeAccount(Activity activity, Bundle params);

	/**
	 * 事件上报
	 */
	public void upEventLog(Activity activity, HashMap<String, Object> params);
	
	/**
	 * SDK升级时下载安装包
	 */
	void downloadApk(Activity activity, String downloadUrl);

	/**
	 * 分享
	 */
	void share();

	/**
	 * 设置分享回调
	 */
	void setShareCallback(IPelriTecShareCallback shareCallback);

	/**
	 * 隐藏悬浮窗
	 */
	void hideFloatMenu(Activity activity);

	/**
	 * 显示悬浮窗
	 */
	void showFloatMenu(Activity activity);
}
