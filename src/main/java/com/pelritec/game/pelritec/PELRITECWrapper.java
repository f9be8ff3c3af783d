/*
 * Initializes PelriTecGameSDK from the global SGVar settings and routes every result the SDK reports
 * into a single callback, which turns integer codes into SGResult values for the framework. Init
 * results go to SGGameProxy.initCallBack, login and logout results to
 * PELRITECUserManagerImpl.userListener, and payment results to PELRITECCharger.payCallBack, so those
 * fields must be set before the matching SDK action. Success is reported as code 1000 and failure
 * as -990000 with a message. init runs from PELRITECActivityStubImpl.onCreate and also stores the
 * activity used for the login popup.
 */
package com.pelritec.game.pelritec;

import android.app.Activity;
import android.os.Bundle;

import com.pelritec.game.SGGameProxy;
import com.pelritec.game.model.SGConst;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.model.PelriTecGameSetting;
import com.pelritec.sdk.model.PelriTecUser;
import com.pelritec.sdk.utils.PelriTecPopupWindowHelper;

class PELRITECWrapper
{
    private static PELRITECWrapper uniqueInstance;
    /**
     * The activity passed to init; the login-success popup is built on it.
     */
    private Activity mActivity;
    
    private final IPelriTecCallBack callBack = new IPelriTecCallBack()
    {
        
        @Override
        public void callBack(int code, Object data)
        {
            // Fallback message for failures where the SDK passes no message object.
            String errorMsg = "未知错误";
            switch (code)
            {
                case 1://初始化成功
                    SGResult sgResult = SGResult.withCode(SGConst.CODE_SUCC);
                    SGGameProxy.instance().initCallBack(sgResult);
                    break;
                case -1://初始化失败
                    // A non-null data is cast to String, so the SDK passes the error text in that
                    // argument.
                    sgResult = SGResult.withCodeMsg(SGConst.CODE_UNKNOWN_ERR, null == data ? errorMsg : (String) data);
                    SGGameProxy.instance().initCallBack(sgResult);
                    break;
                case 2://登录成功
                	// On login success data carries the PelriTecUser; its token goes into a Bundle
                	// that SGGameProxy turns into the string passed to the listener.
                	PelriTecUser user = (PelriTecUser) data;
                    Bundle bundle = new Bundle();
                    bundle.putString("token", user.getToken());
                    String loginSuccString = SGGameProxy.instance().getLoginSuccString(bundle);
                    PELRITECUserManagerImpl.userListener.onLogin(SGResult.withCodeMsg(SGConst.CODE_SUCC, loginSuccString));
                    // The popup for the logged-in user is shown on mActivity after the listener
                    // has been told.
                    PelriTecPopupWindowHelper popupWindowHelper = new PelriTecPopupWindowHelper(mActivity);
    				popupWindowHelper.initView(user);
                    popupWindowHelper.showFromTop();
                    break;
                case -2://登录失败
                    PELRITECUserManagerImpl.userListener.onLogin(SGResult.withCodeMsg(SGConst.CODE_UNKNOWN_ERR, null == data ? errorMsg : data.toString()));
                    break;
                    
                case -4://支付失败
                    
                    PELRITECCharger.payCallBack.onPay(SGResult.withCodeMsg(-990000, null == data ? errorMsg : (String) data));
                    break;
                case 4://支付成功
                    // When a report hook exists, it receives the param of the latest payFixed or
                    // pay call.
                    if (SGGameProxy.instance().getReportMethodInf() != null)
                    {
                        SGGameProxy.instance().getReportMethodInf().onPaySuccess(PELRITECCharger.mSGPayParam);
                    }
                    PELRITECCharger.payCallBack.onPay(SGResult.withCode(1000));
                    break;
                case 5://支付取消
                    // A cancel is reported the same way as a failure, with code -990000.
                    PELRITECCharger.payCallBack.onPay(SGResult.withCodeMsg(-990000, null == data ? errorMsg : (String) data));
                    break;
                case 3://登出成功
                    PELRITECUserManagerImpl.userListener.onLogout(SGResult.withCode(SGConst.CODE_SUCC));
                    break;
                case -3://登出失败
                    PELRITECUserManagerImpl.userListener.onLogout(SGResult.withCodeMsg(SGConst.CODE_UNKNOWN_ERR, null == data ? errorMsg : data.toString()));
                    break;
                    
            }
        }
    };
    
    public static PELRITECWrapper getInstance()
    {
        return PELRITECWrapperHolder.instance;
    }
    
    private static class PELRITECWrapperHolder
    {
        private static final PELRITECWrapper instance = new PELRITECWrapper();
  
    }
    
    private PELRITECWrapper()
    {
    
    }
    
    public void init(Activity activity)
    {

        mActivity = activity;
        
        try
        {
            PelriTecGameSetting gameSetting = new PelriTecGameSetting();
            
            gameSetting.setGame(SGVar.sgGameConfig.getGame());
            gameSetting.setSecretId(SGVar.secretId);
            gameSetting.setSecretKey(SGVar.secretKey);//密钥
            // Orientation 1 is passed through; any other configured value is sent as 2.
            if(SGVar.sgGameConfig.getOrientation() == SGConst.ORIENTATION_LANDSCAPE)//屏幕方向
                gameSetting.setOrientation(SGConst.ORIENTATION_LANDSCAPE);
            else
                gameSetting.setOrientation(SGConst.ORIENTATION_PORTRAIT);
            gameSetting.setPlatform(SGVar.platform);//渠道参数
            gameSetting.setAd_channel_id(SGVar.ad_channel_id);
            gameSetting.setAd_channel_child_id(SGVar.ad_channel_child_id);
            gameSetting.setAppid(SGVar.appid);
            
            // The SDK later reports init success (code 1) or failure (code -1) through callBack.
            PelriTecGameSDK.getInstance().init(activity, gameSetting, callBack);
        }
        catch (Exception e)
        {
            //初始化失败
            SGResult sgResult = SGResult.withCode(SGConst.CODE_UNKNOWN_ERR);
            // If building the settings or calling init throws, the framework still gets an init
            // result, code -990000 with no message.
            SGGameProxy.instance().initCallBack(sgResult);
        }
        
        
    }
    

}
