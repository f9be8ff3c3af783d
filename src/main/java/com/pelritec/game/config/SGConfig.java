/*
 * Keeps the SDK's server endpoint URLs as shared static strings that stay null until
 * updateProductLocation first succeeds, then rebuilds all five together from the host base so they
 * never mix two hosts. The log upload address is instead built fresh on every call, and updateInfo
 * is one shared update-info object.
 */
package com.pelritec.game.config;

import com.pelritec.game.model.SGUpdateInfo;
import com.pelritec.sdk.engine.PelriTecConstantHost;

/**
 *
 * SDK参数配置类
 *
 */
public class SGConfig {
    /**
     * 初始化平台、服务器二级域名前缀
     */
    public static String	FRAME_LOGIN_URL;
    /**
     * 版本更新地址
     */
    public static String	CHECK_UPDATE;
    /**
     * 支付开关接口URL
     */
    public static String	PAY_CHECK_SWITCH;
    /**
     * 支付订单接口URL
     */
    public static String	PAY_CREARE_ORDER;
    /**
     * 获取用户信息接口URL
     */
    public static String	GET_USER_INFO;
    /**
     * 版本更新对象
     */
    public static SGUpdateInfo updateInfo			= new SGUpdateInfo();
	
    /**
     * 根据设置的产品域名，重新更新各个接口的二级URL <br>
     * @param location 产品域名
     * @return 始终返回true
     */
	public static boolean updateProductLocation(String location)
	{
		if (PelriTecConstantHost.updateProductLocation(location))
		{
			// Each endpoint is the base plus /v1/ plus its path, so a base B gives
			// B/v1/order/create for orders.
			String base = PelriTecConstantHost.CX_GC_BASE_URL + "/v1/";
			FRAME_LOGIN_URL = base + "api/index";
			CHECK_UPDATE = base + "sdk/update";
			PAY_CHECK_SWITCH = base + "sdk/switch";
			PAY_CREARE_ORDER = base + "order/create";
			GET_USER_INFO = base + "sdk/getUserInfo";
		}
		
		return true;
	}

	public static String getUploadLogURL()
	{
		return PelriTecConstantHost.getUploadLogURL() + "/v1/log/log";
	}
}
