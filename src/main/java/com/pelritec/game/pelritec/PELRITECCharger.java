/*
 * Turns a framework SGPayParam into a PelriTecPayInfo and hands it to PelriTecGameSDK.pay, keeping the
 * param and its callback in static fields. The payment result does not come back from pay.
 * PELRITECWrapper's SDK callback later reads payCallBack and mSGPayParam to report success, failure
 * or cancel, so both are set before the SDK call. Unfixed payments never reach the SDK.
 */
package com.pelritec.game.pelritec;

import android.content.Context;

import com.pelritec.game.SGChargerCommon;
import com.pelritec.game.interf.SGPayCallBackInf;
import com.pelritec.game.model.SGPayParam;
import com.pelritec.game.model.SGResult;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.model.PelriTecPayInfo;

public class PELRITECCharger extends SGChargerCommon
{
    
    private static class PELRITECChargerHolder
    {
        private static final PELRITECCharger instance = new PELRITECCharger();
    }
    
    private static PELRITECCharger uniqueInstance;
    
    private PELRITECCharger()
    {}
    
    public static PELRITECCharger getInstance()
    {
        return PELRITECChargerHolder.instance;
    }

    /**
     * Static so that PELRITECWrapper can reach it; each new payment overwrites it, so only the most
     * recent order's callback is notified.
     */
    public static SGPayCallBackInf payCallBack;
    public static SGPayParam mSGPayParam;
    
    /**
     * 定额支付，支付结果通过payCallback进行告知
     */
    @Override
    public void payFixed(Context context, SGPayParam payParam)
    {
        mSGPayParam = payParam;
        payCallBack = payParam.getPayCallback();
        PelriTecPayInfo payInfo = new PelriTecPayInfo();
        // The amount is taken as valueOfRMBFen returns it and narrowed to int by intValue; the
        // remaining fields are copied one to one.
        payInfo.setAmount(payParam.getAmount().valueOfRMBFen().intValue());
        payInfo.setCurrency(payParam.getCurrency());
        payInfo.setGoods_id(payParam.getGoods_id());
        payInfo.setGoods_name(payParam.getGoods_name());
        payInfo.setOrderId(payParam.getOrderId());
        payInfo.setPay_ext(payParam.getPay_ext());
        payInfo.setQuantity(payParam.getQuantity());
        payInfo.setThird_order_id(payParam.getThird_order_id());
        payInfo.setDeliver_url(payParam.getDeliver_url());
        payInfo.setProductIdMap(payParam.getProductIdMap());
        PelriTecGameSDK.getInstance().pay(context,payInfo);
    }
    
    /**
     *支付结果通过payCallback进行告知
     */
    public void pay(Context context, SGPayParam payParam) {
        mSGPayParam = payParam;
        payCallBack = payParam.getPayCallback();
        PelriTecPayInfo payInfo = new PelriTecPayInfo();
        payInfo.setAmount(payParam.getAmount().valueOfRMBFen().intValue());
        payInfo.setCurrency(payParam.getCurrency());
        payInfo.setGoods_id(payParam.getGoods_id());
        payInfo.setGoods_name(payParam.getGoods_name());
        payInfo.setOrderId(payParam.getOrderId());
        payInfo.setPay_ext(payParam.getPay_ext());
        payInfo.setQuantity(payParam.getQuantity());
        payInfo.setThird_order_id(payParam.getThird_order_id());
        payInfo.setDeliver_url(payParam.getDeliver_url());
        payInfo.setProductIdMap(payParam.getProductIdMap());
        PelriTecGameSDK.getInstance().pay(context,payInfo);
    }
    
    /**
     * 不定额支付，支付结果固定返回unknown结果
     */
    @Override
    public void payUnFixed(Context context, SGPayParam payParam)
    {
        // With no callback the request is dropped silently; otherwise the result is always unknown
        // and the SDK is never contacted.
        if (payParam.getPayCallback() != null)
        {
            payParam.getPayCallback().onPay(SGResult.unknown);
        }
    }
    
     
}
