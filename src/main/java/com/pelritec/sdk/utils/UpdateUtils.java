/*
 * Shared state of the version update check, written from the network thread when it answers.
 */
package com.pelritec.sdk.utils;

/**
 * 版本更新检查的共享状态；检查结果在网络线程写入
 */
public class UpdateUtils {
    /**
     * 检查开始于onCreate，结果返回前为REQUEST
     */
    public static volatile UpdateRequestState requestState = UpdateRequestState.REQUEST;
    /**
     * 检查未完成时请求的登录，检查结果为UNWANTED后补发
     */
    public static volatile boolean advanceRequestLogin = false;
}
