/*
 * Global mutable static state shared across the SDK, such as the context and activity, the current
 * user, role and game settings, state flags and the locale tag. PelriTecUPInterceptor reads
 * pelriTecGameSetting on every signed request and sends localeHeaderTag as the lang header.
 * s_Activity stays null until it is assigned; getUserAgent passes it to WebSettings and falls back
 * to a system property if that throws.
 */
package com.pelritec.sdk.model;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置参数
 */
public class PelriTecConfig
{
	public static Context context;

	public static String signKey = "";

	public static PelriTecUser pelriTecUser = new PelriTecUser();

	public static PelriTecRoleParam pelriTecRoleParam = new PelriTecRoleParam();

	public static PelriTecGameSetting pelriTecGameSetting = new PelriTecGameSetting();

	public static boolean isInit = true;

	public static boolean isLogin = false;

	public static boolean isShowFloat = false;

	public static Activity s_Activity = null;

	public final static long CLICK_TIME_INTERVAL = 1000;

	// 只记录登录方式的列表
	public final static List<Integer> LOGIN_TYPE = new ArrayList<Integer>();

	public static PelriTecSwitchClient switchClient = new PelriTecSwitchClient();

	// 开关是否已经请求
	public static boolean isSwitchClientRequest = false;

	public static String localeHeaderTag = "zh-TW"; // zh-CN:简体，zh-TW:繁体

	public static boolean cxChannelSdkInit = false;

	public static boolean isDebug = false;

}
