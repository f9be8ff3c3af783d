/*
 * Base reporter that plugs into SGGameProxyCommon through SGReportMethodInf. Init runs the
 * subclass hook at once, then schedules a report-config fetch; a uid change triggers a register
 * report, and a pay success is turned into a money report.
 */
package com.pelritec.game;

import android.app.Activity;
import android.os.Bundle;

import com.pelritec.game.interf.SGReportMethodInf;
import com.pelritec.game.model.SGPayParam;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.utils.PelriTecThreadUtils;
import com.pelritec.sdk.utils.report.PelriTecBaseReportMethod;

import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class SGReportCommon extends PelriTecBaseReportMethod implements SGReportMethodInf {

    @Override
    public void onInitWithConfig(Activity activity) {
        extendMethodInit(activity);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("game", SGVar.sgGameConfig.getGame());
                bundle.putString("platform", SGVar.platform);
                bundle.putString("ad_channel_id", SGVar.ad_channel_id);
                getReportConfig(bundle);
            }
        };

        ScheduledExecutorService service = PelriTecThreadUtils.INSTANCE.scheduledExecutorService();
        service.schedule(runnable, 1000L, TimeUnit.MILLISECONDS);
    }

    protected abstract void extendMethodInit(Activity activity);

    @Override
    public void onSetUID(String uid) {
        upRegister(null);
    }

    @Override
    public void onPaySuccess(SGPayParam payParam) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pay_money", payParam.getAmount().valueOfRMBFen().intValue());
        params.put("oder_id", payParam.getOrderId());
        params.put("content_name", payParam.getGoods_name());
        params.put("content_id", payParam.getGoods_id());
        params.put("content_num", payParam.getQuantity());
        upMoney(params);
    }

}
