/*
 * Holds a global mutable flag, useV5, which is true by default.
 */
package com.pelritec.sdk.service.pay;

/**
 * Google V5版本控制
 */
public class GooglePayVersionCtrl {
    public static boolean useV5 = true;
}
