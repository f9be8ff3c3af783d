package com.pelritec.sdk.service.login;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

/**
 * description ： 登录回调业务处理
 */
public abstract class AbstractLogin {
    /**
     * 游客登录成功
     *
     * @param dataJson 返回数据
     */
    public abstract void onVisitorLoginSuc(PelriTecDataJson dataJson);

    /**
     * 游客登录失败
     *
     * @param msg 失败原因
     */
    public abstract void onVisitorLoginFailed(String msg);

    /**
     * 账号登出
     */
    public abstract void onLogoutSuc();

    /**
     * twitter登录成功
     *
     * @param oauthJson 认证参数
     */
    public abstract void onTwitterSuc(String oauthJson);

    /**
     * twitter取消登录
     */
    public abstract void onTwitterCancel();

    /**
     * twitter登录失败
     *
     * @param msg 失败原因
     */
    public abstract void onTwitterLoginError(String msg);

    /**
     * twitter绑定成功
     *
     * @param msg 返回数据
     */
    public abstract void onTwitterBindSuc(String msg);

    /**
     * twitter 绑定失败
     *
     * @param msg 失败原因
     */
    public abstract void onTwitterBindFailed(String msg);

    /**
     * twitter 解绑成功
     *
     * @param msg 返回数据
     */
    public abstract void onTwitterUnbindSuc(String msg);

    /**
     * twitter 解绑失败
     *
     * @param msg 失败原因
     */
    public abstract void onTwitterUnbindFailed(String msg);

    /**
     * facebook登录成功
     *
     * @param oauthJson 认证参数
     */
    public abstract void onFBLoginSuc(String oauthJson);

    /**
     * facebook取消登录
     */
    public abstract void onFBLoginCancel();

    /**
     * facebook登录失败
     *
     * @param msg 失败原因
     */
    public abstract void onFBLoginError(String msg);

    /**
     * facebook 绑定成功
     *
     * @param msg 返回数据
     */
    public abstract void onFBBindSuc(String msg);

    /**
     * facebook 绑定失败
     *
     * @param msg 失败原因
     */
    public abstract void onFBBindFailed(String msg);

    /**
     * facebook 解绑成功
     *
     * @param msg 返回数据
     */
    public abstract void onFBUnbindSuc(String msg);

    /**
     * facebook 解绑失败
     *
     * @param msg 失败原因
     */
    public abstract void onFBUnbindFailed(String msg);

    /**
     * 谷歌登录成功回调
     *
     * @param googleIdTokenCredential 授权成功后返回的数据
     */
    public abstract void onGoogleLoginSuc(GoogleIdTokenCredential googleIdTokenCredential);

    /**
     * 谷歌绑定成功回调
     *
     * @param googleIdTokenCredential 授权成功后返回的数据
     */
    public abstract void onGoogleBindSuc(GoogleIdTokenCredential googleIdTokenCredential);

    /**
     * 谷歌绑定失败
     *
     * @param errorCode 错误码
     * @param msg       错误消息
     */
    public abstract void onGoogleBindFailed(int errorCode, String msg);

    /**
     * 谷歌解绑失败
     *
     * @param errorCode 错误码
     * @param msg       错误消息
     */
    public abstract void onGoogleUnbindFailed(int errorCode, String msg);

    /**
     * 谷歌解绑成功回调
     *
     * @param googleIdTokenCredential 授权成功后返回的数据
     */
    public abstract void onGoogleUnbindSuc(GoogleIdTokenCredential googleIdTokenCredential);

    /**
     * 谷歌登录失败回调
     *
     * @param errorCode 错误码
     * @param msg       错误消息
     */
    public abstract void onGoogleLoginFailed(int errorCode, String msg);

    /**
     * 谷歌解绑+解绑后的登录操作失败回调
     *
     * @param errorCode 错误码
     * @param msg       错误消息
     */
    public abstract void onGoogleRevoke(int errorCode, String msg);

    /**
     * 授权登录失败
     *
     * @param msg 具体失败原因
     */
    public abstract void onOauthFailed(String msg);

    /**
     * 操作结束回调
     */
    public abstract void requestCompile();

}
