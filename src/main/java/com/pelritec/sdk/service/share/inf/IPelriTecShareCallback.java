/*
 * Listener for the outcome of one share attempt; a failure carries a message.
 */
package com.pelritec.sdk.service.share.inf;

/**
 * 分享回调
 */
public interface IPelriTecShareCallback {
    void onShareSuccess();

    void onShareFailed(String message);
}
