/*
 * Bridges the game scripts to the platform SDK proxy for initialization, login, user id and
 * analytics events. initActive must store the Activity before sdkInit, sdkLogin or setUid run,
 * since all of them read the static mainActivity. sdkInit configures location, landscape orientation
 * and file flag, starts init, registers userListener and forwards the application and create
 * lifecycle calls. SDK results arrive asynchronously and are posted to the game thread, where they
 * are serialized as JSON and passed to CXSDKHelper methods through evalString. Login and setUid
 * run on the UI thread, and the report methods forward directly to the event manager, which
 * AdvHelper also uses.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.pelritec.game.SGGameProxy;
import com.pelritec.game.interf.SGCommonResult;
import com.pelritec.game.interf.SGUserListenerInf;
import com.pelritec.game.model.SGConst;
import com.pelritec.game.model.SGGameConfig;
import com.pelritec.game.model.SGResult;
import com.pelritec.sdk.service.report.EventManager;
import com.pelritec.sdk.weight.PelriTecToast;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKHelper {

    /**
     * Set by initActive; every static method dereferences it.
     */
    private static Activity mainActivity;

    /**
     * Needed because sdkInit reaches userListener, an instance field, through instance().
     */
    private static SDKHelper mInstance;

    public static SDKHelper instance() {
        if (mInstance == null) {
            mInstance = new SDKHelper();
        }
        return mInstance;
    }

    public void initActive(Activity activity) {
        mainActivity = activity;

    }


    /**
     * Init completes asynchronously; listener registration, applicationInit and onCreate run right
     * after the init call without waiting for its result.
     */
    public static void sdkInit(){
        SGGameConfig config = new SGGameConfig();
        // cn：国内
        config.setLocation("cn");
        // SGConst.ORIENTATION_LANDSCAPE：横屏
        config.setOrientation(SGConst.ORIENTATION_LANDSCAPE);

        config.setFileFlag("iaahw");
        //初始化
        SGGameProxy.instance().initWithConfig(mainActivity, config, new SGCommonResult() {
            @Override
            public void onComplete(SGResult sgResult, Bundle bundle) {
                // The result is posted to the game thread and evaluated there, not inside the SDK
                // callback.
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // Sends a JSON object holding only the result code to callBackInit.
                            if (sgResult != null && sgResult.isOK()) {
                                PelriTecToast.showMessage(mainActivity, "初始化成功");

                                JSONObject jsonObject =new JSONObject();
                                jsonObject.put("code",sgResult.getCode());
                                CocosJavascriptJavaBridge.evalString("CXSDKHelper.Ins.callBackInit("+jsonObject.toString()+")");
                            } else {
                                PelriTecToast.showMessage(mainActivity, "初始化失败");

                                JSONObject jsonObject =new JSONObject();
                                if (sgResult!=null){
                                    jsonObject.put("code",sgResult.getCode());
                                }else {
                                    // A null result still yields a code, so the script always
                                    // receives callBackInit({"code":-1}) in that case.
                                    jsonObject.put("code",-1);
                                }
                                CocosJavascriptJavaBridge.evalString("CXSDKHelper.Ins.callBackInit("+jsonObject.toString()+")");
                            }
                        } catch (JSONException e) {
                            // Wrapped as unchecked because Runnable.run cannot throw a checked
                            // JSONException.
                            throw new RuntimeException(e);
                        }



                    }
                });

            }
        });
        //设置用户回调
        SGGameProxy.instance().setUserListener(mainActivity, instance().userListener);
        //Application 相关接口
        SGGameProxy.instance().applicationInit(mainActivity);

        // Lifecycle forwarding that follows init and listener registration in this order.
        SGGameProxy.instance().onCreate(mainActivity);

    }

    public static void sdkLogin() {
        System.out.println("SDK 登录");
        // Posted to the UI thread; the login outcome arrives later in userListener.onLogin, not
        // here.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SGGameProxy.instance().login(mainActivity, null);
            }
        });
    }

    public static void setUid(String uid) {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The uid is set before the float menu is shown.
                SGGameProxy.instance().setUid(uid);
                AdvHelper.instance().setUserId(uid);
                SGGameProxy.instance().showFloatMenu(mainActivity);
            }
        });

    }

    public static void reportGuideBegin() {
        EventManager.getInstance().trackTutorialBegin();
    }

    public static void reportGuideComplete() {
        EventManager.getInstance().trackTutorialComplete();
    }

    /**
     * Name and data pass through unchanged; AdvHelper sends its ad events with the placement as
     * data, which is null after a reset.
     */
    public static void reportCustom(String name, String data) {
        EventManager.getInstance().trackCustomEvent(name, data);
    }


    /**
     * Only successful login and logout reach the game scripts; a failed login is dropped silently,
     * and a failed logout is only printed.
     */
    private final SGUserListenerInf userListener = new SGUserListenerInf() {
        @Override
        public void onLogin(SGResult sgResult) {
            if (sgResult.isOK()) {

                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.d(TAG, "code:" + sgResult.getCode());
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", sgResult.getCode());
                            // For example, code c and message m produce
                            // CXSDKHelper.Ins.onLoginResult({"code":c,"data":"m"}).
                            jsonObject.put("data", sgResult.getMsg());
                            String eval = "CXSDKHelper.Ins.onLoginResult(" + jsonObject.toString() + ")";
                            CocosJavascriptJavaBridge.evalString(eval);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            }
        }

        @Override
        public void onLogout(SGResult sgResult) {
            if (sgResult.isOK()) {
                System.out.println("logout success");
                // Posted to the game thread before calling the script bridge, like the other
                // results.
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        CocosJavascriptJavaBridge.evalString("CXSDKHelper.Ins.onLogout()");
                    }
                });

            } else {
                System.out.println("logout fail：" + sgResult.getMsg());
            }
        }
    };

    /**
     * Same prefix as AdvHelper's TAG, so log lines from both classes share it.
     */
    private final static String TAG = "==SDKHelper==";
}
