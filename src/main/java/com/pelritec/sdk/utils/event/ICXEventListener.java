/*
 * Receives the SDK's in-process events (topics such as "logoutSuc" or "twUserLoginOauth")
 * registered through CXEventCenter.
 */
package com.pelritec.sdk.utils.event;

public interface ICXEventListener {
    void onCXEvent(String topic, int arg0, int arg1, Object obj);
}
