/*
 * Sets the contract for the account-side SDK manager: initialisation, login state, role reports,
 * support chat, user centre, update download, sharing and the floating menu. Every parameter set
 * travels as an Android Bundle, and role create and upgrade reports answer through
 * SGRoleOptCallBackInf.
 */
package com.pelritec.game.interf;

import android.app.Activity;
import android.os.Bundle;

import com.pelritec.sdk.service.help.inf.ICXUnreadMsgCountListener;
import com.pelritec.sdk.service.share.inf.IPelriTecShareCallback;

/**
 * Unlike SGGameProxyBaseInf, the capability checks isHasUserCenter and isSupportChangeAccount take
 * no arguments, so an implementation answers them from state it already holds; login and logout
 * return nothing, so their outcome can reach the caller only through callbacks such as the
 * listener given to setUserListener.
 */
public interface SGUserManagerInf
{
	/**
	 * 初始化SDK
	 * @param activity 当前活动
	 * @param bundle 初始化参数
	 */
	void initServer(Activity activity, Bundle bundle);
	
	/**
	 * 设置用户登录登出监听
	 * @param activity 当前活动
	 * @param listener 登录登出回调
	 */
	void setUserListener(Activity activity, SGUserListenerInf listener);
	
	/**
	 * 用户登录
	 * @param activity 当前活动
	 * @param bundle 参数
	 */
	void login(Activity activity, Bundle bundle);
	
	/**
	 * 用户游戏内登出接口
	 * @param activity 当前活动
	 * @param params 参数
	 */
	void logout(Activity activity, Bundle params);
	
	/**
	 * 用户游戏外登出接口
	 * @param activity 当前活动
	 */
	void logoutServer(Activity activity);
	
	/**
	 * 角色信息更新接口
	 * @param activity 当前活动
	 * @param bundle 角色参数
	 */
	void gateReport(Activity activity, Bundle bundle);
	
	/**
	 * 角色vip等级更新
	 * @param activity 当前活动
	 * @param bundle 参数
	 */
	void upRoleVipLevel(Activity activity, Bundle bundle);
	
	/**
	 * 设置在线客服未读信息监听
	 * @param listener 监听
	 */
	void setServiceUnreadCountListener(ICXUnreadMsgCountListener listener);
	
	/**
	 * 获取在线客服未读消息数量
	 * @param activity 当前活动
	 * @return 未读消息数量
	 */
	int postZCUnReadMessage(Activity activity);
	
	/**
	 * 打开在线客服
	 * @param activity 当前活动
	 */
	void openZcChat(Activity activity);

	/**
	 * 是否具有用户中心，如有则调用userCenter打开用户中心
	 */
	boolean isHasUserCenter();

	/**
	 * 打开用户中心
	 */
	void userCenter(Activity activity);

	/**
	 * SDK升级时下载安装包
	 */
	void downloadApk(Activity activity, String downloadUrl);

	/**
	 * 创角上报
	 */
	void roleCreate(Activity activity, Bundle bundle,
					SGRoleOptCallBackInf callBackInf);

	/**
	 * 升级上报
	 */
	void roleUpgrade(Activity activity, Bundle bundle,
					 SGRoleOptCallBackInf callBackInf);

	/**
	 * 是否支持渠道切换
	 */
	boolean isSupportChangeAccount();

	/**
	 * 换账号
	 */
	void changeAccount(Activity activity, Bundle bundle);

	/**
	 * 事件上报
	 */
	void upEventLog(Activity activity, Bundle bundle);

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
