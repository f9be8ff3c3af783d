/*
 * Defines integer result codes for Google sign-in: success, failure and cancellation.
 */
package com.pelritec.sdk.service.login.google;

public class GoogleCode {
    public final static int SUCCESS = 0;  //成功
    public final static int FAILED = 1;  //登录失败
    public final static int CANCEL = 2;  //取消登录
}
