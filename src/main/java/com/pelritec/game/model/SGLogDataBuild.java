/*
 * Assembles the Bundles that make up each analytics log: a private helper fills the fields every
 * log shares, and one public builder per event adds device details or the current role's details.
 * Device data comes from PelriTecDeviceUtils, while user, role, game and channel values are read
 * from the shared SGVar state and from PelriTecConfig.s_Activity, so those must be set before any
 * builder runs. Each call returns a new Bundle and sends nothing itself.
 */
package com.pelritec.game.model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecRoleParam;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;

public class SGLogDataBuild
{
	/**
	 * Every builder calls this first and then adds to the same Bundle; func is the only common key
	 * whose value differs between builders.
	 */
	private static Bundle getBundle(String funcName)
	{
		Bundle bundle = new Bundle();
		bundle.putString("func", funcName);
		// Uses the statically stored activity rather than any argument passed to a builder, so
		// this holds even for heartbeatLog, which takes none.
		bundle.putString("device_id", PelriTecDeviceUtils.getOpenUDID(PelriTecConfig.s_Activity));
		// A null sgGameConfig here throws a NullPointerException before any event-specific field
		// is added.
		bundle.putString("game", SGVar.sgGameConfig.getGame());
		bundle.putString("platform", SGVar.platform);
		bundle.putString("ad_channel_id", SGVar.ad_channel_id);
		bundle.putString("ad_channel_child_id", SGVar.ad_channel_child_id);
		// These four keys always carry the same literal text from this class; no builder replaces
		// them with device values.
		bundle.putString("ip", "__IP__");
		bundle.putString("timestamp", "__TS__");
		bundle.putString("topic", "__TOPIC__");
		bundle.putString("log_point", "__LOG_POINT__");

		return bundle;
	}
	
    //激活日志
	public static Bundle activeLog(Context activity)
	{
		// Although any Context works for the device calls below, getBundle still reads
		// PelriTecConfig.s_Activity, so that must be set first.
		Bundle bundle = SGLogDataBuild.getBundle("active");
		// device_type is always 1 in every builder that sets it.
		bundle.putInt("device_type", SGVar.device_type);
		// Brand and model joined by a colon, so brand A with model B gives A:B.
		bundle.putString("device_model", PelriTecDeviceUtils.getDeviceBrand() + ":" + PelriTecDeviceUtils.getDeviceModel() );
		bundle.putString("device_os", PelriTecDeviceUtils.getDeviceVersion() );
		bundle.putString("game_version", SGVar.game_version );
		bundle.putString("sdk_version", SGConst.SDK_VERSIOND);
		bundle.putString("mac", PelriTecDeviceUtils.getMACAddress(activity) );
		bundle.putString("package", activity.getPackageName() );
		bundle.putString("net_operator", PelriTecDeviceUtils.getSimType(activity));
		bundle.putString("screen_size", PelriTecDeviceUtils.getDevicePixels(activity) );
		bundle.putString("time_zone", PelriTecDeviceUtils.getTimeZone() );
		bundle.putString("battery", PelriTecDeviceUtils.getBattery(activity));
		// network is stored as an int, so readers must use getInt; most other fields here are
		// strings.
		bundle.putInt("network", PelriTecDeviceUtils.getConnectTypes(activity) );
		bundle.putString("wifi", PelriTecDeviceUtils.getWifiSSID(activity) );
		bundle.putString("imei1", PelriTecDeviceUtils.getIMEI1(activity) );
		bundle.putString("imei2", PelriTecDeviceUtils.getIMEI2(activity) );
		bundle.putString("oaid", PelriTecDeviceUtils.getGoogleAdid() );
		bundle.putString("android_id", PelriTecDeviceUtils.getLocalAndroidId(activity));
		// is_simulator is an int as well.
		bundle.putInt("is_simulator", PelriTecDeviceUtils.isEmulatorsType(activity) );
		
		return bundle;
	}
	
	//创角日志
	public static Bundle roleCreateLog(Activity activity)
	{
		// The role parameter must be non-null, or the first getter call below throws a
		// NullPointerException; its values are whatever the role held at call time.
		PelriTecRoleParam roleParam = SGVar.sgUser.getRoleParam();

		Bundle bundle = SGLogDataBuild.getBundle("role_create");
		bundle.putString("uid", SGVar.sgUser.getUid());
		bundle.putInt("device_type", SGVar.device_type);
		bundle.putString("server_id", roleParam.getServer_id());
		bundle.putString("server_name", roleParam.getServer_name() );
		bundle.putString("role_id", roleParam.getRole_id() );
		bundle.putString("role_name", roleParam.getRole_name() );
		bundle.putInt("role_level", roleParam.getLevel() );
		bundle.putString("device_model", PelriTecDeviceUtils.getDeviceBrand() + ":" + PelriTecDeviceUtils.getDeviceModel() );
		bundle.putString("device_os", PelriTecDeviceUtils.getDeviceVersion() );
		bundle.putString("game_version", SGVar.game_version );
		bundle.putString("sdk_version", SGConst.SDK_VERSIOND);
		// Package name taken through the application context; loginServerLog and logoutServerLog
		// read it from the activity directly, which gives the same name.
		bundle.putString("package", activity.getApplicationContext().getPackageName() );
		
		return bundle;
	}

	//升级日志
	public static Bundle roleLevelLog(Activity activity)
	{
		PelriTecRoleParam roleParam = SGVar.sgUser.getRoleParam();
		
		// Same fields as roleCreateLog; only func differs.
		Bundle bundle = SGLogDataBuild.getBundle("role_level");
		bundle.putString("uid", SGVar.sgUser.getUid());
		bundle.putInt("device_type", SGVar.device_type);
		bundle.putString("server_id", roleParam.getServer_id() );
		bundle.putString("server_name", roleParam.getServer_name() );
		bundle.putString("role_id", roleParam.getRole_id() );
		bundle.putString("role_name", roleParam.getRole_name() );
		bundle.putInt("role_level", roleParam.getLevel() );

		bundle.putString("device_model", PelriTecDeviceUtils.getDeviceBrand() + ":" + PelriTecDeviceUtils.getDeviceModel() );
		bundle.putString("device_os", PelriTecDeviceUtils.getDeviceVersion() );
		bundle.putString("game_version", SGVar.game_version );
		bundle.putString("sdk_version", SGConst.SDK_VERSIOND);
		bundle.putString("package", activity.getApplicationContext().getPackageName() );
		
		return bundle;
	}

	//VIP等级日志
	public static Bundle roleVipLog(Activity activity)
	{
		PelriTecRoleParam roleParam = SGVar.sgUser.getRoleParam();

		Bundle bundle = SGLogDataBuild.getBundle("role_vip");
		bundle.putString("uid", SGVar.sgUser.getUid());
		bundle.putInt("device_type", SGVar.device_type);
		bundle.putString("server_id", roleParam.getServer_id() );
		bundle.putString("server_name", roleParam.getServer_name() );
		bundle.putString("role_id", roleParam.getRole_id() );
		bundle.putString("role_name", roleParam.getRole_name() );
		bundle.putInt("role_level", roleParam.getLevel() );

		bundle.putString("device_model", PelriTecDeviceUtils.getDeviceBrand() + ":" + PelriTecDeviceUtils.getDeviceModel() );
		bundle.putString("device_os", PelriTecDeviceUtils.getDeviceVersion() );
		bundle.putString("game_version", SGVar.game_version );
		bundle.putString("sdk_version", SGConst.SDK_VERSIOND);
		bundle.putString("package", activity.getApplicationContext().getPackageName() );

		// Both levels are read from the role parameter as it stands, so the old level must already
		// hold the previous value when this runs.
		bundle.putInt("vip_old_level", roleParam.getOld_vip_level());
		bundle.putInt("vip_level", roleParam.getVip_level());

		return bundle;
	}
	
	//进区服日志
	public static Bundle roleGateLog(Activity activity)
	{
		PelriTecRoleParam roleParam = SGVar.sgUser.getRoleParam();
		
		Bundle bundle = SGLogDataBuild.getBundle("role_gate");
		bundle.putString("uid", SGVar.sgUser.getUid());
		bundle.putInt("device_type", SGVar.device_type);
		bundle.putString("server_id", roleParam.getServer_id() );
		bundle.putString("server_name", roleParam.getServer_name() );
		bundle.putString("role_id", roleParam.getRole_id() );
		bundle.putString("role_name", roleParam.getRole_name() );
		bundle.putInt("role_level", roleParam.getLevel() );
		bundle.putString("device_model", PelriTecDeviceUtils.getDeviceBrand() + ":" + PelriTecDeviceUtils.getDeviceModel() );
		bundle.putString("device_os", PelriTecDeviceUtils.getDeviceVersion() );
		bundle.putString("game_version", SGVar.game_version );
		bundle.putString("sdk_version", SGConst.SDK_VERSIOND);
		bundle.putString("package", activity.getApplicationContext().getPackageName() );
		// Adds gate_id and gate_name on top of the common role fields.
		bundle.putString("gate_id", roleParam.getGate_id());
		bundle.putString("gate_name", roleParam.getGate_name());

		return bundle;
	}
	
	//登录服务器日志
	public static Bundle loginServerLog(Activity activity)
	{
		PelriTecRoleParam roleParam = SGVar.sgUser.getRoleParam();
		
		Bundle bundle = SGLogDataBuild.getBundle("login_server");
		bundle.putString("uid", SGVar.sgUser.getUid());
		bundle.putInt("device_type", SGVar.device_type);
		bundle.putString("server_id", roleParam.getServer_id() );
		bundle.putString("server_name", roleParam.getServer_name() );
		bundle.putString("role_id", roleParam.getRole_id() );
		bundle.putString("role_name", roleParam.getRole_name() );
		bundle.putInt("role_level", roleParam.getLevel() );
		// vip_level is the fixed value 1 here, not read from the role parameter as roleVipLog
		// does.
		bundle.putInt("vip_level", 1);
		bundle.putString("device_model", PelriTecDeviceUtils.getDeviceBrand() + ":" + PelriTecDeviceUtils.getDeviceModel() );
		bundle.putString("device_os", PelriTecDeviceUtils.getDeviceVersion() );
		bundle.putString("game_version", SGVar.game_version );
		bundle.putString("sdk_version", SGConst.SDK_VERSIOND);
		bundle.putString("package", activity.getPackageName());
		
		return bundle;
	}
	
	//退出服务器日志
	public static Bundle logoutServerLog(Activity activity)
	{
		PelriTecRoleParam roleParam = SGVar.sgUser.getRoleParam();
		
		// Matches loginServerLog field for field; only func differs.
		Bundle bundle = SGLogDataBuild.getBundle("logout_server");
		bundle.putString("uid", SGVar.sgUser.getUid());
		bundle.putInt("device_type", SGVar.device_type);
		bundle.putString("server_id", roleParam.getServer_id() );
		bundle.putString("server_name", roleParam.getServer_name() );
		bundle.putString("role_id", roleParam.getRole_id() );
		bundle.putString("role_name", roleParam.getRole_name() );
		bundle.putInt("role_level", roleParam.getLevel() );
		bundle.putInt("vip_level", 1);
		bundle.putString("device_model", PelriTecDeviceUtils.getDeviceBrand() + ":" + PelriTecDeviceUtils.getDeviceModel() );
		bundle.putString("device_os", PelriTecDeviceUtils.getDeviceVersion() );
		bundle.putString("game_version", SGVar.game_version );
		bundle.putString("sdk_version", SGConst.SDK_VERSIOND);
		bundle.putString("package", activity.getPackageName());
		
		return bundle;
	}
	
	//用户心跳日志
	public static Bundle heartbeatLog()
	{
		// No activity argument, so unlike the role logs it sends no package name and no role
		// level.
		PelriTecRoleParam roleParam = SGVar.sgUser.getRoleParam();
		
		Bundle bundle = SGLogDataBuild.getBundle("heartbeat");
		bundle.putString("uid", SGVar.sgUser.getUid());
		bundle.putInt("device_type", SGVar.device_type);
		bundle.putString("device_model", PelriTecDeviceUtils.getDeviceBrand() + ":" + PelriTecDeviceUtils.getDeviceModel() );
		bundle.putString("device_os", PelriTecDeviceUtils.getDeviceVersion() );
		bundle.putString("game_version", SGVar.game_version );
		bundle.putString("sdk_version", SGConst.SDK_VERSIOND);
		bundle.putString("role_id", roleParam.getRole_id() );
		bundle.putString("role_name", roleParam.getRole_name() );
		bundle.putString("server_id", roleParam.getServer_id() );
		bundle.putString("server_name", roleParam.getServer_name() );
		
		return bundle;
	}
	
	//app列表日志
	public static Bundle appListLog(Activity activity)
	{
		Bundle bundle = SGLogDataBuild.getBundle("app_list");
		// getApps returns an array and only element 1 is sent; an array shorter than two throws
		// ArrayIndexOutOfBoundsException.
		bundle.putString("list", PelriTecDeviceUtils.getApps(activity)[1]);
		
		return bundle;
	}
	
	//事件日志
	public static Bundle eventSdkLog(Activity activity, String event_type, String event_name, String event_params)
	{
		// Event fields are stored exactly as passed, null included; no device or role fields
		// beyond the common ones and uid are added.
		Bundle bundle = SGLogDataBuild.getBundle("event_sdk");
		bundle.putString("uid", SGVar.sgUser.getUid());
		bundle.putString("event_type", event_type);
		bundle.putString("event_name", event_name);
		bundle.putString("event_params", event_params);
		return bundle;
	}
}
