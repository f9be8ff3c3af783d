/*
 * Base of the channel chargers: by default a channel adds no parameters to the order.
 */
package com.pelritec.game;

import com.pelritec.game.interf.SGChargerInf;
import com.pelritec.game.model.SGConst;
import com.pelritec.game.model.SGPayParam;

/**
 * 渠道支付的基类：默认没有渠道下单参数
 */
public abstract class SGChargerCommon implements SGChargerInf {

    @Override
    public String getChannelPayParams(SGPayParam payParam) {
        return SGConst.S_EMPTY_JSON_DICT;
    }
}
