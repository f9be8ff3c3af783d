/*
 * Gathers the SDK's fixed values in one place: its version text, the key names used in request
 * parameters, result and error codes, orientation modes and a few channel defaults. Every member
 * is a compile-time constant, so Java copies its value into each class that reads it; changing one
 * means recompiling those classes, not just this one.
 */
package com.pelritec.game.model;

public class SGConst
{
	/**
	 * This string is also what SGLogDataBuild sends as sdk_version in the activation, role and
	 * heartbeat logs, and it heads SDK_VERSION_DES.
	 */
	public static final String SDK_VERSIOND			= "1.3.0.11";                                                         //SDK版本号
	/**
	 * Private, and read only by SDK_VERSION_DES together with SDK_AUTHOR.
	 */
	private static final String SDK_DATE				= "2025-08-21";                                                    //SDK发布日期
	private static final String SDK_AUTHOR			= "devteam";
	/**
	 * Empty JSON object and array texts, for places where a JSON body or field has no content.
	 */
	public static final String	S_EMPTY_JSON_DICT	= "{}";
	public static final String	S_EMPTY_JSON_ARRAY	= "[]";
	public static final String	S_EMPTY				= "";
	public static final String	S_UNKNOWN			= "";
	/**
	 * Separates the parts of a multipart HTTP POST body; its exact text matters only in that it
	 * must not occur inside any part's content.
	 */
	public static final String	S_HTTP_POST_BOUNDARY= "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";
	/**
	 * From here the S_ strings are key names, not values; renaming one changes the key that every
	 * user of the constant reads or writes.
	 */
	public static final String	S_OS_VERSION		= "os_version";                                                       // 手机操作系统版本
	public static final String	S_USER_PASS			= "password";                                                         // 用户密码
	public static final String	S_USER_NEW_PASS		= "newPassword";                                                      // 新密码
	public static final String	S_PRODUCT_ID		= "productId";                                                        // 平台产品号
	public static final String	S_USER_NAME			= "username";                                                         // 用户登录名
	public static final String	S_USER_ID			= "uid";                                                              // 用户uid
	public static final String	S_SERVER_ID			= "serverId";                                                         // 区服id
	public static final String	S_AMOUNT			= "amount";                                                           // 金额
	public static final String	S_QUANTITY			= "quantity";                                                         // 购买的道具数量
	public static final String	S_SCALE				= "scale";                                                       	   // 汇率
	public static final String	S_IP				= "ip";                                                        		   // 用户的IP地址
	public static final String	S_ORDER_ID			= "orderId";                                                          // 平台订单号
	public static final String	S_CHARGE_ID			= "chargeId";                                                         // 渠道支付编号
	public static final String	S_OAUTH_ID			= "oauthId";
	public static final String	S_OAUTH_NAME		= "oauthName";
	public static final String	S_DEVICE_ID			= "deviceId";                                                         // 设备Id
	public static final String	S_CHANNEL_ID		= "channelId";                                                        // 渠道Id
	public static final String	S_CHANNEL			= "channel";                                                          // 渠道
	public static final String	S_CHANNEL_RET		= "channelRet";
	public static final String	S_GAME_VERSION		= "gameVersion";                                                      // 游戏版本
	public static final String	S_SDK_VERSION		= "sdkVersion";
	public static final String	S_SIGN				= "sign";                                                             // 加密串
	public static final String	S_TIMESTAMP			= "timestamp";                                                        // 时间戳
	public static final String	S_SPINNER_TIP_NET	= "Loading...";                                                       // 网路请求提示
	public static final String	S_ME_SSO			= "me_sso";
	public static final String	S_SRC				= "src";
	public static final String	S_MSG				= "message";
	public static final String	S_CHANNEL_PARAMETER	= "channelParam";
	/**
	 * Same text as S_CHANNEL, so both constants name the same key and either one reads or writes
	 * the same field.
	 */
	public static final String	P_CHANNEL			= "channel";
	public static final String	P_VERSION			= "version";
	public static final String	S_ERROR_MSG			= "errorMessage";
	public static final String	S_DEVICE_MODEL		= "deviceModel";
	public static final String	S_LANG				= "lang";
	public static final String	S_STATUS			= "status";
	public static final String	S_OPERATIONS		= "operations";
	public static final String  S_IS_TRIAL          = "is_trial";
	public static final String  S_RECEIPT           = "receipt";
	/**
	 * Only the number 20 is fixed here; its unit depends on the code that hands it to the network
	 * layer.
	 */
	public static final int	N_HTTP_TIME_OUT		= 20;                                                                 // 网络请求超时时间
	public static final String	S_GOODS_ID			= "goodsId";
	public static final String	S_PAYEXT			= "payExt";
	public static final String	S_GENDER			= "gender";
	public static final String	S_EMAIL				= "email";
	public static final String	S_TEL				= "tel";
	public static final String	S_MOBILE			= "mobile";
	public static final String	S_GET				= "GET";
	public static final String	S_POST				= "POST";
	public static final String	S_TEST				= "test";
	public static final String	S_AD_CHANNEL_ID		= "adChannelId";
	public static final String	S_AD_CHANNEL_CHILD_ID= "adChannelChildId";
	public static final String	S_USER_CHANNEL		= "userChannel";
	public static final String	S_FRIEND_INVITERS	= "friend_inviters";
	public static final String	S_INVITED_UIDS		= "invitedChannelUids";
	public static final String	S_AUTHCODE			= "authCode";
	public static final String	S_AUTHTYPE			= "authType";
	public static final String	S_DEVICE_TYPE		= "deviceType";
	public static final String	S_WIFI_SSID			= "wifiSsid";
	public static final String	S_GAME_ROLE_LEVEL	= "game_role_level";
	public static final String S_ITEM_ID            = "item_id";
	public static final String S_ITEM_COUNT         = "item_count";
	public static final String S_SDK_PLATFORM       = "sdk_platform";
	public static final String S_INFO               = "info";
	public static final String S_ORIGINAL_DATA      = "_original_data_";
	public static final String CX_SDK_UPDATE_FLAG       = "HB";
	public static final String SDK_VERSION_DES          = "V" + SDK_VERSIOND + " @" + SDK_DATE + " by " + SDK_AUTHOR;
	public static final String SDK_INFO_FILE_NAME       = "pelritec_info_file.properties";														 // sdk info配置文件名
	public static final String	DEF_CHANNEL				= "pelritec";                                                        //默认渠道
	/**
	 * This and PT_REGIST_ANDROID both hold "1" but are separate settings; changing one leaves the
	 * other as it is.
	 */
	public static final String	PT_CHANNEL_ID			= "1";                                                                //渠道编号
	public static final String	PT_REGIST_ANDROID		= "1";                                                                //用户注册、登陆时platform传给平台值
	public static final String	PT_REGIST_SRC_NAME		= "Android";                                                          //用户注册、登陆时target传给平台值
	public static final String	PT_REGIST_SRC_KEY		= "YOUR_SRC_KEY";                                                     //用户注册、登陆时加密传给平台值
	/**
	 * Positive six-digit values, kept apart from the negative CODE_ values further down, so the
	 * two kinds cannot be confused.
	 */
	public static final int		PT_LESS_AMOUNT			= 130101;                                                    //余额不足
	public static final int		PT_USER_NOT_EXITS		= 100203;
	/**
	 * Orientation modes run from 1 to 3; no mode uses 0.
	 */
	public static final int		ORIENTATION_LANDSCAPE   = 1;
	public static final int		ORIENTATION_PORTRAIT    = 2;
	public static final int		ORIENTATION_AUTO        = 3;
	/**
	 * Among the CODE_ values only success 1000 and cancel 1001 are positive; every failure below
	 * is negative, so a sign check separates failures from these two.
	 */
	public static final int		CODE_SUCC				= 1000;                                                               //调用成功
	public static final int		CODE_CANCEL				= 1001;                                                               //取消
	/**
	 * These two continue the -9900xx series after CODE_SERVER_INIT_FAIL, although they are written
	 * above it: -990009 and -990010.
	 */
	public static final int		CODE_NO_VALID_USER_LOGIN= -990009;                                                         //没有有效的登录用户
	public static final int     CODE_ACCOUNT_PAGE_CLOSE = -990010;                                                         //账号选择页面关闭
	/**
	 * General SDK errors take distinct values from -990000 through -990010, one per failure kind;
	 * a new code must not reuse any of them.
	 */
	public static final int		CODE_UNKNOWN_ERR		= -990000;                                                             //未知错误
	public static final int		CODE_DATA_NOT_JSON		= -990001;                                                             //数据不是JSON格式
	public static final int		CODE_DATA_LOST_INFO		= -990002;                                                             //数据丢失指定信息
	public static final int		CODE_UNKNOWN_HOST		= -990003;                                                             //无法识别的主机
	public static final int		CODE_NET_IO_ERR			= -990004;                                                             //网络IO异常
	public static final int		CODE_NET_UNKNOWN_ERR	= -990005;                                                             //网络未知错误
	public static final int		CODE_NET_TIMEOUT		= -990006;                                                             //网络连接超时
	public static final int		CODE_SDK_NOT_INIT		= -990007;                                                             //SDK没有调用初始化接口
	public static final int		CODE_SERVER_INIT_FAIL	= -990008;                                                             //初始化接口失败
	/**
	 * Base for store codes, which add a small offset: -991000 + 1 = -990999 for the order-number
	 * error, + 18 = -990982 and + 19 = -990981. Offsets must stay below 990, because -991000 + 990
	 * = -990010 already equals CODE_ACCOUNT_PAGE_CLOSE.
	 */
	public static final int		_CODE_STORE_			= -991000;
	/**
	 * Declared out of offset order; the value, not the position, identifies the code.
	 */
	public static final int		CODE_STORE_FAIL			= _CODE_STORE_ + 18;                                                    //平台失败
	public static final int		CODE_STORE_GET_ORDER_ERR= _CODE_STORE_ + 1;                                                    //获取订单号异常
	public static final int		CODE_STORE_IN_PROCESS	= _CODE_STORE_ + 19;                                                    //支付处理中
}
