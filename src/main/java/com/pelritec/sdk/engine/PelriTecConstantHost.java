/*
 * Holds the server endpoint URLs the SDK calls, as mutable static strings that stay null until
 * updateProductLocation fills them. That method picks one set of five base hosts by region, then
 * derives every endpoint from those hosts. Calling it again therefore switches all endpoints at
 * once and also flips PelriTecConfig.isDebug. Most endpoints are built on a versioned prefix of
 * their host; a few are composed directly from the host with their own version segment.
 */
package com.pelritec.sdk.engine;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.report.PelriTecBaseReportEngine;

public class PelriTecConstantHost {
    //更换发布的产品环境host：cn-正式服; 以http开头-逗号分隔的uc,gc,pc,adv,dass基础地址; 其余返回demo测试服
    public static boolean updateProductLocation(String region) {
        // Only the exact lowercase string "cn" turns debug off; any other value, including null or
        // "CN", sets debug on and selects the demo hosts below.
        PelriTecConfig.isDebug = !"cn".equals(region);

        if (region != null && region.startsWith("http")) {
            // Base URLs given for this machine, "uc,gc,pc,adv,dass" (a single URL serves all five);
            // the report service then takes the adv base.
            String[] hosts = region.split(",");
            CX_UC_BASE_URL = hosts[0].trim();
            CX_GC_BASE_URL = hosts[Math.min(1, hosts.length - 1)].trim();
            CX_PC_BASE_URL = hosts[Math.min(2, hosts.length - 1)].trim();
            CX_ADV_BASE_URL = hosts[Math.min(3, hosts.length - 1)].trim();
            CX_DASS_BASE_URL = hosts[Math.min(4, hosts.length - 1)].trim();
            PelriTecBaseReportEngine.URL = CX_ADV_BASE_URL + "/";
        } else if ("cn".equals(region)) {
            CX_UC_BASE_URL = "https://ucenter-glb.sdkhost.example";
            CX_GC_BASE_URL = "https://games-glb.sdkhost.example";
            CX_PC_BASE_URL = "https://paycenter-glb.sdkhost.example";
            CX_ADV_BASE_URL = "https://adv-glb.sdkhost.example";
            CX_DASS_BASE_URL = "https://dass-glb.sdkhost.example";
        } else {
            CX_UC_BASE_URL = "https://ucenter-demo-glb.sdkhost.example";
            CX_GC_BASE_URL = "https://game-demo-glb.sdkhost.example";
            CX_PC_BASE_URL = "https://paycenter-demo-glb.sdkhost.example";
            CX_ADV_BASE_URL = "https://adv-demo-glb.sdkhost.example";
            CX_DASS_BASE_URL = "https://dass-demo-glb.sdkhost.example";
        }

        // Each prefix appends "/v1/" to its host, so PHONE_LOGIN becomes CX_UC_BASE_URL followed
        // by "/v1/login/phonelogin". The DASS host gets no prefix because it is only returned
        // whole by getUploadLogURL.
        final String ucBaseUrl = CX_UC_BASE_URL + "/v1/";
        final String gcBaseUrl = CX_GC_BASE_URL + "/v1/";
        final String pcBaseUrl = CX_PC_BASE_URL + "/v1/";
        final String advBaseUrl = CX_ADV_BASE_URL + "/v1/";

        // This one bypasses ucBaseUrl and uses a "/v2/" path on the same host; SEND_CODE below is
        // built from the identical string.
        SMS_CODE = CX_UC_BASE_URL + "/v2/login/smscode";
        PHONE_LOGIN = ucBaseUrl + "login/phonelogin";
        PHONE_REG = ucBaseUrl + "login/phonereg";
        REGISTER = ucBaseUrl + "login/register";
        ACCOUNT_LOGIN = ucBaseUrl + "login/accountlogin";
        RESET_PWD = ucBaseUrl + "login/resetpwd";
        CHANGE_TEL = ucBaseUrl + "auth/changetel";
        BIND_TEL = ucBaseUrl + "auth/bindtel";
        LOGOUT = ucBaseUrl + "auth/logout";
        USER_INFO = ucBaseUrl + "auth/userinfo";
        VERIFY_TOKEN = ucBaseUrl + "auth/verifytoken";
        VISITOR = ucBaseUrl + "login/visitor";
        VISITOR_BIND = ucBaseUrl + "auth/visitorBind";
        CHECK_NAME = ucBaseUrl + "login/checkname";
        IDENTIFY = ucBaseUrl + "auth/identify";
        PHONE_BIND_ACCOUNT = ucBaseUrl + "auth/phonebindaccount";
        SECURE_PHONE = ucBaseUrl + "auth/securephone";
        RESET_PWD_BY_TEl = ucBaseUrl + "auth/resetpwdbytel";
        O_LOGIN = ucBaseUrl + "login/ologin";
        FIND_ACCOUNT = ucBaseUrl + "login/findaccount";
        IDENTIFY_REG = ucBaseUrl + "login/identifyReg";
        USER_PHONE = ucBaseUrl + "login/userphone";
        CHANGE_SECURE_PHONE = ucBaseUrl + "auth/changesecurephone";
        VERIFY_CODE = ucBaseUrl + "login/verifycode";
        PHONE_PASS_WD_LOGIN = ucBaseUrl + "login/phonepasswdlogin";
        RESET_PHONE_PWD = ucBaseUrl + "auth/resetphonepasswd";

        MESSAGES = gcBaseUrl + "sdk/messages";
        READ_MSG = gcBaseUrl + "sdk/read_msg";
        DELETE_MSG = gcBaseUrl + "sdk/delete_msg";
        ACTIVITY = gcBaseUrl + "sdk/activity";

        // In this group only PAY_ORDER_SUCCESS is built on CX_PC_BASE_URL; the others use
        // CX_GC_BASE_URL.
        PAY_GAME_CHANNEL = gcBaseUrl + "sdk/game_pays";
        PAY_ORDER_SUCCESS = pcBaseUrl + "order/pay";
        GET_VIP = gcBaseUrl + "sdk/vip";
        GET_TURNOP = gcBaseUrl + "sdk/getTurnop";
        USER_BIND = gcBaseUrl + "sdk/userBind";

        LOGIN_CONFIG = gcBaseUrl + "sdk/getLoginConfig";
        OAUTH_LOGIN = ucBaseUrl + "login/oauthlogin";
        // Unlike the others this is a template with three %s slots, so it has to go through
        // String.format with three values before it is a usable URL.
        CHECK_GOOGLE_ORDER = pcBaseUrl + "notify/%s/%s/%s";

        BIND_OAUTH = ucBaseUrl + "auth/bindoauth";
        UNBIND_OAUTH = ucBaseUrl + "auth/unbindoauth";
        LOGOFF = ucBaseUrl + "auth/overseaCancelAccount";
        // Built from the same path as GET_VIP, so the two fields always hold equal strings.
        VIP_INFO = gcBaseUrl + "sdk/vip";
        SHARE_CONFIG = gcBaseUrl + "sdk/getShareConfig";

        REGION_CODE_LIST = ucBaseUrl + "login/regionCodeList";   //获取区域code码列表
        SEND_CODE = CX_UC_BASE_URL + "/v2/login/smscode";        //获取验证码
        // REPORT_LOG is the only endpoint built on CX_ADV_BASE_URL, and its path carries "api/"
        // after the version.
        REPORT_LOG = advBaseUrl + "api/reportLog";              //SDK日志上报
        // Spelled out with "/v1/" by hand, giving the same result as ucBaseUrl +
        // "login/sendEmailCode".
        SEND_EMAIL_CODE =  CX_UC_BASE_URL + "/v1/login/sendEmailCode";       //发送登录邮件验证码
        EMAIL_CODE_LOGIN = ucBaseUrl + "login/emailLogin";              //邮箱验证码登录
        EMAIL_PWD_LOGIN = ucBaseUrl + "login/emailPasswdLogin";         //邮箱密码登录
        EMAIL_PWD_SET =  ucBaseUrl + "login/setEmailPwd";               //设置邮箱登录密码
        RESET_EMAIL_PWD = ucBaseUrl + "auth/resetEmailPasswd";          //重置邮箱登录密码
        BIND_EMAIL = ucBaseUrl + "auth/bindEmail";                      //绑定邮箱地址
        CHANGE_EMAIL = ucBaseUrl + "auth/changeEmail";                  //更改邮箱地址
        VERIFY_EMAIL_CODE = ucBaseUrl + "login/verifyEmailCode";        //校验邮件验证码
        TWITTER_REDIRECT_URL = ucBaseUrl + "login/getTwitterRedirectUrl";

        // The result is always true; nothing in this method can report failure.
        return true;
    }

    /**
     * Returns the bare DASS host with no path, or null if updateProductLocation has not yet run.
     */
    public static String getUploadLogURL(){
        return CX_DASS_BASE_URL;
    }

    //邮件
    static String SEND_EMAIL_CODE;

    /**
     * Like every endpoint field here, this is package-private and reassigned on each
     * updateProductLocation call, so it should be read at request time rather than cached.
     */
    static String EMAIL_CODE_LOGIN;

    static String EMAIL_PWD_LOGIN;

    static String EMAIL_PWD_SET;

    static String RESET_EMAIL_PWD;

    static String BIND_EMAIL;

    static String CHANGE_EMAIL;

    static String VERIFY_EMAIL_CODE;

    //推特
    static String TWITTER_REDIRECT_URL;

    static String SMS_CODE;

    //获取验证码
    static String SEND_CODE;

    //短信登录
    static String PHONE_LOGIN;

    //手机号注册
    static String PHONE_REG;

    //账号注册
    static String REGISTER;

    //密码登录
    static String ACCOUNT_LOGIN;

    //重置密码
    static String RESET_PWD;

    //更换手机号
    static String CHANGE_TEL;

    //绑定手机号
    static String BIND_TEL;

    //注销
    static String LOGOUT;

    //用户信息
    static String USER_INFO;

    //token校验
    static String VERIFY_TOKEN;

    //游客
    static String VISITOR;

    //游客绑定
    static String VISITOR_BIND;

    //检测账号是否可用
    static String CHECK_NAME;

    //实名认证
    static String IDENTIFY;

    //手机号转Code码绑定账号
    static String PHONE_BIND_ACCOUNT;

    //检测是否已安全手机号
    static String SECURE_PHONE;

    //使用手机号重置密码
    static String RESET_PWD_BY_TEl;

    //一键登录
    static String O_LOGIN;

    //找回账号
    static String FIND_ACCOUNT;

    //实名注册
    static String IDENTIFY_REG;

    //校验手机号
    static String USER_PHONE;

    //使用手机号+验证码更换安全手机号
    static String CHANGE_SECURE_PHONE;

    //验证验证码
    static String VERIFY_CODE;

    //密码+手机号方式登录
    static String PHONE_PASS_WD_LOGIN;

    //忘记密码
    static String RESET_PHONE_PWD;


    /**
     * The message endpoints below are built on CX_GC_BASE_URL's "/v1/" prefix, not on
     * CX_UC_BASE_URL's.
     */
    static String MESSAGES;

    static String READ_MSG;

    static String DELETE_MSG;

    //活动
    static String ACTIVITY;

    //游戏支付渠道
    static String PAY_GAME_CHANNEL;

    //获取平台订单号
    static String PAY_ORDER_SUCCESS;

    //获取用户VIP信息
    static String GET_VIP;

    //获取转盘类型
    static String GET_TURNOP;

    //用户绑定
    static String USER_BIND;

    //登录配置
    static String LOGIN_CONFIG;

    //三方登录
    static String OAUTH_LOGIN;

    //Google Play订单信息
    static String CHECK_GOOGLE_ORDER;

    //日志上传
    static String REPORT_LOG;

    //Oauth绑定
    static String BIND_OAUTH;

    //Oauth解绑
    static String UNBIND_OAUTH;

    //注销
    static String LOGOFF;

    //vip信息
    static String VIP_INFO;

    //获取分享配置
    static String SHARE_CONFIG;

    //区域Code码
    static String REGION_CODE_LIST;

    /** uc 的基本主机 */
    private static String CX_UC_BASE_URL;

    /** gc 主机 */
    public static String CX_GC_BASE_URL;

    /** pc 主机 */
    static String CX_PC_BASE_URL;

    /** adv 主机 */
    static String CX_ADV_BASE_URL;

    /** Dass 主机 */
    static String CX_DASS_BASE_URL;
}
