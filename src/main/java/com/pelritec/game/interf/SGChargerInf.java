/*
 * A channel's payment: the channel's order parameters, then a fixed or a free-amount purchase.
 */
package com.pelritec.game.interf;

import android.content.Context;

import com.pelritec.game.model.SGPayParam;

/**
 * 渠道支付
 */
public interface SGChargerInf {
    String getChannelPayParams(SGPayParam payParam);

    void payFixed(Context context, SGPayParam payParam);

    void payUnFixed(Context context, SGPayParam payParam);
}
