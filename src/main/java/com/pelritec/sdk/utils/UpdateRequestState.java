/*
 * States of the version update check: REQUEST while it runs, UNWANTED when login may go on,
 * MANDATORY when a forced update holds login back.
 */
package com.pelritec.sdk.utils;

/**
 * 版本更新检查的状态：REQUEST检查中，UNWANTED无需更新(可登录)，MANDATORY需强制更新(不可登录)
 */
public enum UpdateRequestState {
    REQUEST,
    UNWANTED,
    MANDATORY
}
