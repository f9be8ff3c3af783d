/*
 * String constants naming topics. A sender and a listener match only when both use the same value,
 * so each value must stay unique and must not change.
 */
package com.pelritec.sdk.interfaces;

public interface IPelriTecTopic
{
	public static final String LOGOUT_SUC = "logoutSuc";

	public static final String LOGOUT = "logout";

	public static final String BIND_ACCOUNT_FINISH = "bindAccountFinish";

	public static final String MESSAGE_UNREAD_COUNT_CHANGE = "messageUnreadCountChange";

	public static final String TW_AUTH_LOGIN_SCHEME = "twAuthLoginScheme";

	//是、否 登录台湾服第三方登录处理成功
	public static final String TW_USER_LOGIN_OAUTH = "twUserLoginOauth";

	//是、否 台湾服帐号注销完成
	public static final String TW_USER_ACCOUNT_LOGOFF = "twUserAccountLogoff";

	//台湾服首次登录是否同意该服务协议
	public static final String TW_AGREE_SERVICE = "twAgreeService";

	//台湾服,针对第三方登录的跳转结果，做后续登录的响应操作
	public static final String TW_LOGIN_ACTIVITY_RESULT = "twLoginActResult";
	
}
