/*
 * Gathers the SDK's shared constants: version text, JSON and request field keys, payment field
 * keys held as byte arrays, result codes, SIM carrier kinds and orientation values.
 */
package com.pelritec.sdk;

public class PelriTecConstant {

    public static final String SDK_VERSIOND = "1.3.0.11";

    public static final String SDK_AUTHOR = "sdkvendor";

    public static final String SDK_DATE = "2025-08-21";

    /**
     * Joined at compile time in the form "V<version> @<date> by <author>" from the three constants
     * above.
     */
    public static final String SDK_VERSION_DES = "V" + SDK_VERSIOND + " @" + SDK_DATE + " by " + SDK_AUTHOR;

    public static final String S_EMPTY = "";

    public static final String S_LENGTH = "length";

    /**
     * Its value is "errno"; the name S_ERRON does not spell it.
     */
    public static final String S_ERRON = "errno";

    public static final String S_USERNAME = "username";

    /**
     * Shares its value with S_USER_PASS, so both address the same field.
     */
    public static final String S_PASSWORD = "password";

    public static final String S_CODE = "code";

    public static final String S_DATA = "data";

    public static final String S_MSG = "msg";

    public static final String S_GAME = "game";

    public static final String S_USER_ID = "uid";

    public static final String S_USER_NAME = "uname";

    public static final String S_TOKEN = "token";

    public static final String S_EMAIL = "email";

    public static final String S_GENDER = "gender";

    public static final String S_BIND_MOBILE = "phone";

    public static final String S_ERRMSG = "errmsg";

    public static final String S_SRC = "src";

    public static final String S_RETURN = "return";

    public static final String S_TYPE = "type";

    public static final String S_FLAG = "flag";

    public static final String S_V_TOKEN = "vtoken";

    public static final String S_TIMESTAMP = "timestamp";

    public static final String S_REG_IP = "regip";

    public static final String S_PLATFORM = "platform";

    public static final String S_STATUS = "status";

    public static final String S_DEVICE_TYPE = "deviceType";

    public static final String S_DEVICE_ID = "deviceId";

    public static final String S_DEVICE_MODEL = "deviceModel";

    public static final String S_WIFI_SSID = "wifiSsid";

    public static final String S_MOBILE = "mobile";

    public static final String S_NOTIFY = "notify";

    public static final String S_SMSCODE = "smscode";

    public static final String S_USER_OLD_PASS = "oldpwd";

    public static final String S_USER_NEW_PASS = "newpwd";

    public static final String S_USER_PASS = "password";

    public static final String S_AMOUNT = "amount";

    public static final String S_PAY_PARAM = "payParam";

    public static final String S_ORDER_ID = "orderId";

    public static final String S_ORDER_TYPE = "orderType";

    public static final String CX_SDK_UPDATE_FLAG = "HB";

    /**
     * Minimum password length in characters.
     */
    public static final int MIN_PWD_LENGTH = 6;

    /**
     * These payment keys are byte arrays, not Strings, so they must be turned into text before use
     * as map or JSON keys. Each is public and its elements can be changed.
     */
    public static final byte[] PAY_GAME = new byte[] { 103, 97, 109, 101 };// game

    public static final byte[] PAY_PLATFORM = new byte[] { 0x70, 0x6c, 0x61, 0x74, 0x66, 0x6f, 0x72, 0x6d };// platform

    public static final byte[] PAY_THIRD_ORDER_ID = new byte[] { 0x74, 0x68, 0x69, 0x72, 0x64, 0x5f, 0x6f, 0x72, 0x64,
        0x65, 0x72, 0x5f, 0x69, 0x64 };// third_order_id

    public static final byte[] PAY_OPEN_ID = new byte[] { 0x6f, 0x70, 0x65, 0x6e, 0x5f, 0x69, 0x64 };// open_id

    public static final byte[] PAY_GOODS_ID = new byte[] { 0x67, 0x6f, 0x6f, 0x64, 0x73, 0x5f, 0x69, 0x64 };// goods_id

    public static final byte[] PAY_GOODS_NAME = new byte[] { 0x67, 0x6f, 0x6f, 0x64, 0x73, 0x5f, 0x6e, 0x61, 0x6d,
        0x65 };// goods_name

    public static final byte[] PAY_QUANTITY = new byte[] { 0x71, 0x75, 0x61, 0x6e, 0x74, 0x69, 0x74, 0x79 };// quantity

    public static final byte[] PAY_AMOUNT = new byte[] { 0x61, 0x6d, 0x6f, 0x75, 0x6e, 0x74 };// amount

    public static final byte[] PAY_CURRENCY = new byte[] { 0x63, 0x75, 0x72, 0x72, 0x65, 0x6e, 0x63, 0x79 };// currency

    public static final byte[] PAY_PAY_EXT = new byte[] { 0x70, 0x61, 0x79, 0x5f, 0x65, 0x78, 0x74 };// pay_ext

    public static final byte[] PAY_DEVICE_ID = new byte[] { 0x64, 0x65, 0x76, 0x69, 0x63, 0x65, 0x5f, 0x69, 0x64 };// device_id

    public static final String S_AD_CHANNEL_ID = "adChannelId";

    public static final String S_AD_CHANNEL_CHILD_ID = "adChannelChildId";

    public static final String S_GAME_VERSION = "gameVersion";

    public static final String S_SDK_VERSION = "sdkVersion";

    public static final String S_SERVER_ID = "serverId";

    /**
     * Same values as S_DATA and S_MSG.
     */
    public static final String S_CODEDATA = "data";

    public static final String S_CODEMSG = "msg";

    public static final String S_ORIGINAL_DATA = "_original_data_";

    /**
     * Fixed boundary string for separating parts of a multipart HTTP POST body.
     */
    public static final String S_HTTP_POST_BOUNDARY = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";

    public static final String S_GOODS_ID = "goodsId";

    public static final String S_BALANCE = "balance";

    public static final String S_IS_TRIAL = "is_trial";

    public static final String GOODS_INFO = "goods_info";

    public static final String CHARGER_NUM = "charger_num";

    public static final String GOODS_DESC = "goods_desc";

    public static final String GOODS_AMOUNT = "goods_anmount";

    public static final String GOODS_ID = "goods_id";

    public static final String LY_USER_LIMIT = "ly_user_limit";

    public static final String TOUCHUAN = "goods_touchuan";

    public static final String CX_SP_USERINFO = "userinfo";

    public static final String IS_GO_TO_USER_CENTER = "is_go_to_user_center";

    public static final String S_SDK_PLATFORM = "sdk_platform";

    /**
     * Matches SGVar.device_type, which is also 1 for Android.
     */
    public static final String PT_REGIST_ANDROID = "1";

    public static final String PT_REGIST_SRC_NAME = "Android";

    public static final int N_HTTP_TIME_OUT = 20;

    /** 成功 */
    public static final int CODE_SUCC = 1000;

    /** 未知异常 */
    public static final int CODE_UNKNOWN_ERR = -990000;

    /** 数据异常，非法JSON */
    public static final int CODE_DATA_NOT_JSON = -990001;

    /** 未知主机，解析不到HOST */
    public static final int CODE_UNKNOWN_HOST = -990003;

    /** InputStream或OutputStream出现io异常 */
    public static final int CODE_NET_IO_ERR = -990004;

    /** 请求或者返回，网络异常未知错误 */
    public static final int CODE_NET_UNKNOWN_ERR = -990005;

    /** 请求或者返回，网络异常超时 */
    public static final int CODE_NET_TIMEOUT = -990006;

    /**
     * UNKNOWN and NONE are distinct: a card whose carrier is not recognized versus no card at all.
     */
    public enum SIM_TYPE {
        /** 移动 */
        CMCC,
        /** 联通 */
        CUCC,
        /** 电信 */
        CTCC,
        /** 未知 */
        UNKNOWN,
        /** 无卡 */
        NONE
    }

    /**
     * Distinct integer codes for the two screen orientations.
     */
    public final static int ORIENTATION_LANDSCAPE = 1;
    public final static int ORIENTATION_PORTRAIT = 2;
}
