/*
 * The SDK's result callback. Codes: 1/-1 init, 2 (PelriTecUser)/-2 login, 3/-3 logout,
 * 4/-4/5 pay.
 */
package com.pelritec.sdk.interfaces;

public interface IPelriTecCallBack {
    void callBack(int code, Object obj);
}
