/*
 * Callback with empty default methods, so each request's caller overrides only the replies it
 * handles.
 */
package com.pelritec.sdk.utils.report;

public class PelriTecReportCallBack {
    public void onOpenReport(){}
    public void onOffReport(){}
    public void onActComplete(boolean isActPort){}
    public void onRegComplete(boolean isActPort, boolean isRegPort){}
    public void onPayComplete(boolean isActPort, boolean isRegPort, boolean isPayPort, int payMoney){}
}
