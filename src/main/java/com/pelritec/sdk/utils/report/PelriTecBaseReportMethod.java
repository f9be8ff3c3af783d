/*
 * Base class for channel-specific reporters that chains the engine's server checks into one flow.
 * getReportConfig, enabled only after setReadAMData(true), stores the base bundle and asks whether
 * reporting is on. If it is, it asks about activation and, on yes, logs event 1.
 * upRegister(params) and upMoney(params) act only once reporting is on, and each reply decides
 * whether to log activation, registration or payment. The one stored bundle is reused and grows
 * with each call, so getReportConfig must run before the others.
 */
package com.pelritec.sdk.utils.report;

import android.content.Context;
import android.os.Bundle;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;

import java.util.HashMap;

public abstract class PelriTecBaseReportMethod {
    /**
     * Defaults to false, which makes getReportConfig do nothing until a subclass or caller enables
     * it.
     */
    private boolean mReadAMData = false;
    /**
     * Volatile because network callbacks write it while caller threads read it in upRegister and
     * upMoney.
     */
    private volatile boolean mOpenReport = false;
    /**
     * Once true, later registration and payment replies skip re-logging activation.
     */
    private volatile boolean mActReport = false;
    /**
     * The same Bundle object is mutated by every request, so keys added earlier, such as uid or
     * pay_money, are also sent with later requests.
     */
    private Bundle mBaseBundle = null;
    private Context mContext = null;

    private PelriTecBaseReportEngine mReportEngine = PelriTecBaseReportEngine.getInstance();

    protected PelriTecBaseReportMethod(){
    }

    public void setReadAMData(boolean readAMData){
        mReadAMData = readAMData;
    }

    private void setOpenReport(boolean openReport){
        mOpenReport = openReport;
    }

    private boolean isActReport(){
        return mActReport;
    }

    private void setActReport(boolean actReport){
        mActReport = actReport;
    }

    private Bundle getBaseBundle(){
        return mBaseBundle;
    }

    private void setBaseBundle(Bundle baseBundle){
        mBaseBundle = baseBundle;
    }

    protected boolean readAndroidManifestState(){
        return mReadAMData;
    }

    protected boolean readServerReportState(){
        return mOpenReport;
    }

    public void getReportConfig(Bundle bundle){
        if (readAndroidManifestState()){
            mContext = PelriTecConfig.s_Activity;

            // setChannel() is the subclass's abstract getter here; its result is pushed into the
            // shared engine before any event can be logged.
            mReportEngine.setChannel(setChannel());
            setBaseBundle(bundle);
            mReportEngine.reportConfig(bundle, new PelriTecReportCallBack() {
                @Override
                public void onOpenReport() {
                    setOpenReport(true);
                    getReportActInfo();
                }

                @Override
                public void onOffReport() {
                    setOpenReport(false);
                }
            });
        }
    }

    private void getReportActInfo(){
        Bundle baseBundle = getBaseBundle();
        baseBundle.putString("device_id", PelriTecDeviceUtils.getOpenUDID(mContext));
        mReportEngine.reportActInfo(baseBundle, new PelriTecReportCallBack() {
            @Override
            public void onActComplete(boolean isActPort) {
                if (isActPort){
                    initOtherSDK();
                }
            }
        });
    }

    protected void upRegister(final HashMap<String, Object> params){
        // 开启了上报功能
        if (readServerReportState()){
            Bundle baseBundle = getBaseBundle();
            baseBundle.putString("device_id", PelriTecDeviceUtils.getOpenUDID(mContext));
            baseBundle.putString("uid", PelriTecConfig.pelriTecUser.getUid());
            mReportEngine.reportRegInfo(baseBundle, new PelriTecReportCallBack() {
                @Override
                public void onRegComplete(boolean isActPort, boolean isRegPort) {
                    // With activation already logged, only registration is logged. Otherwise the
                    // server's activation flag gates both steps. Example: mActReport false and
                    // reply (true, true) logs event 1 then event 2; reply (false, true) logs
                    // nothing; mActReport true and reply (true, false) logs nothing.
                    if (isActReport() && isRegPort){
                        upRegister();
                    } else {
                        if (isActPort && !isActReport()){
                            setActReport(true);
                            initOtherSDK();
                            if (isRegPort){
                                upRegister();
                            }
                        }
                    }
                }
            });

        }
    }

    protected void upMoney(final HashMap<String, Object> params){
        if (readServerReportState()){
            // String.valueOf on a missing key sends the text "null" as pay_money.
            String payMoney = String.valueOf(params.get("pay_money"));
            Bundle baseBundle = getBaseBundle();
            baseBundle.putString("uid", PelriTecConfig.pelriTecUser.getUid());
            baseBundle.putString("device_id", PelriTecDeviceUtils.getOpenUDID(mContext));
            baseBundle.putString("pay_money", payMoney);
            mReportEngine.reportPayInfo(baseBundle, new PelriTecReportCallBack() {
                @Override
                public void onPayComplete(boolean isActPort, boolean isRegPort, boolean isPayPort, int payMoney) {
                    // Same gating as registration. The amount logged is the server's
                    // pay_report_money, not the pay_money sent.
                    if (isActReport() && isPayPort){
                        upPay(params, payMoney);
                    } else {
                        if (isActPort && !isActReport()){
                            setActReport(true);
                            initOtherSDK();
                            if (isRegPort){
                                upRegister();
                            }
                            if (isPayPort){
                                upPay(params, payMoney);
                            }
                        }
                    }
                }
            });

        }
    }


    protected abstract String setChannel();

    /**
     * Marks activation as logged before sending event 1. On the getReportActInfo path, this call
     * is what sets the flag.
     */
    protected void initOtherSDK(){
        setActReport(true);
        mReportEngine.commitData(1, "", 0);
    }

    protected void upRegister(){
        mReportEngine.commitData(2, "", 0);
    }

    protected void upPay(HashMap<String, Object> params, int payMoney){
        // The key "oder_id" is read as written; if it is absent, the order id sent is "null".
        String order_id = String.valueOf(params.get("oder_id"));
        mReportEngine.commitData(3, order_id, payMoney);
    }
}
