/*
 * Drives rewarded-ad playback for the game scripts through an ad manager, and reports each outcome
 * back to JavaScript as a numeric code through callBackRewardAd. A lazily created singleton holds
 * the Activity, an init flag and a small load/play state in advStatus. playAdv starts a load when
 * the state is idle, and eventLoad then sets it to loaded and calls playAdv again, which plays the
 * ad. Close, skip, click and a failed load or play reset the state to idle. initActive must run
 * first, because it registers the callback and stores the Activity that every other call uses.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.pelritec.adv.AdvManager;
import com.pelritec.adv.IAdvEventCallback;
import com.cocos.lib.CocosJavascriptJavaBridge;

public class AdvHelper {

    /**
     * Passed to every ad manager call and null until initActive runs.
     */
    private static Activity mainActivity;

    /**
     * Created by instance(); the callback reaches the same object through instance() when it
     * replays after a load.
     */
    private static AdvHelper mInstance;

    /**
     * Values used: 0 idle, 1 load requested, 2 loaded.
     */
    public int advStatus = 0;
    public String advType = null;
    /**
     * Placement from the caller; the callbacks reuse it for event reports and for the replay after
     * loading, and it is cleared on close, skip or click.
     */
    public String pointForm = null;

    /**
     * Stays 0 until eventInit sets 1 on success or -1 on failure; only -1 is checked.
     */
    public short initStatus = 0;

    public static AdvHelper instance() {
        if (mInstance == null) {
            mInstance = new AdvHelper();
        }
        return mInstance;
    }

    /**
     * The callback is registered before init so the init result and later ad events reach
     * ADV_CALLBACK.
     */
    public void initActive(Activity activity){
        mainActivity =activity;

        AdvManager.setAdvCallback(ADV_CALLBACK);
        //初始化
        Bundle bundle =new Bundle();
        //设置是否debug模式（true调试，false正式环境）
        bundle.putBoolean("isDebug",false);
        AdvManager.init(mainActivity,"iaahw",bundle);
        System.out.println("==SDKHelper==广告初始化");

    }
    public void setUserId(String uid) {
        AdvManager.setUserId(uid);
    }

    /**
     * Requests a load with a fixed 1080x1920 container; the result comes back in eventLoad, not as
     * a return value.
     */
    public void loadAdv(String type, String pos) {
        Bundle bundle = new Bundle();
        bundle.putInt("videoOrientation", 1);
        bundle.putInt("containerWidth", 1080);
        bundle.putInt("containerHeight", 1920);
        pointForm = pos;
        AdvManager.loadAdv(mainActivity, type, pos, bundle);
    }

    public void playAdv(String type, String pos) {
        // If init failed, code 1001 goes to the game at once and the ad manager is not called.
        if (initStatus == -1) {
            CocosJavascriptJavaBridge.evalString("CXSDKHelper.Ins.callBackRewardAd(1001)");
            return;
        }
        advType = type;
        pointForm = pos;
        // Trace: the first call with status 0 sets 1 and loads, eventLoad success sets 2 and calls
        // this again, and that call plays. With status 1 the call only records type and pos.
        if (advStatus == 0) {
            advStatus = 1;
            loadAdv(type, pos);
        } else if (advStatus == 2) {
            AdvManager.playAdv(mainActivity, type, pos, null);
        }
    }

    /**
     * Plays into the given container without checking initStatus or advStatus.
     */
    public void playAdv(String type, String pos, ViewGroup parent) {
        AdvManager.playAdv(mainActivity, type, pos, parent);
    }

    public void closeAdv(String type, String pos) {
        AdvManager.closeAdv(mainActivity, type, pos, null);
    }

    public void closeAdv(String type, String pos, ViewGroup parent) {
        AdvManager.closeAdv(mainActivity, type, pos, parent);
    }

    /**
     * Codes sent to the game: 1002 load failed, 1003 play failed, 1000 reward, 1005 skipped, 1004
     * closed.
     */
    private final IAdvEventCallback ADV_CALLBACK = new IAdvEventCallback() {
        @Override
        public void eventInit(String channel, boolean isSuccess, int code, String msg) {

            if (isSuccess) {
                initStatus = 1;
                System.out.println(TAG+"广告初始化成功");
            } else {
                initStatus = -1;
                System.out.println(TAG+"广告初始化失败");
            }
            System.out.println(TAG+"渠道:" + channel);
            System.out.println(TAG+"code:" + code);
            System.out.println(TAG+"msg:" + msg);
        }

        @Override
        public void eventLoad(String type, boolean isSuccess, int code, String msg) {
            if (isSuccess) {
                advStatus = 2;
                // Replays with the pointForm stored by loadAdv.
                AdvHelper.instance().playAdv(type, pointForm);
            } else {
                // Back to idle, so the next playAdv starts a fresh load.
                advStatus = 0;
                System.out.println(TAG+"广告加载失败");
                System.out.println(TAG+"类型:" + type);
                System.out.println(TAG+"code:" + code);
                System.out.println(TAG+"msg:" + msg);
                CocosJavascriptJavaBridge.evalString("CXSDKHelper.Ins.callBackRewardAd(1002)");
            }
        }

        @Override
        public void eventPlay(String type, boolean isSuccess, int code, String msg) {
            if (isSuccess) {
                System.out.println(TAG+"广告播放成功");
                SDKHelper.reportCustom("ad_impression", pointForm);
            } else {
                advStatus = 0;
                CocosJavascriptJavaBridge.evalString("CXSDKHelper.Ins.callBackRewardAd(1003)");
                System.out.println(TAG+"广告播放失败");
            }
            System.out.println(TAG+"类型:" + type);
            System.out.println(TAG+"code:" + code);
            System.out.println(TAG+"msg:" + msg);
        }

        @Override
        public void eventComplete(String type) {

        }

        @Override
        public void eventReward(String type, boolean isSuccess) {
            // A failed reward sends nothing to the game.
            if (isSuccess) {
                SDKHelper.reportCustom("ad_reward", pointForm);
                CocosJavascriptJavaBridge.evalString("CXSDKHelper.Ins.callBackRewardAd(1000)");
            }

        }

        @Override
        public void eventSkip(String type) {
            SDKHelper.reportCustom("ad_skip", pointForm);
            advStatus = 0;
            advType =null;
            pointForm=null;
            CocosJavascriptJavaBridge.evalString("CXSDKHelper.Ins.callBackRewardAd(1005)");
        }

        @Override
        public void eventClose(String type) {
            // Back to idle, so the next playAdv starts a fresh load.
            advStatus = 0;
            advType =null;
            pointForm=null;
            System.out.println(TAG+"广告关闭");
            CocosJavascriptJavaBridge.evalString("CXSDKHelper.Ins.callBackRewardAd(1004)");
        }

        @Override
        public void eventClick(String type) {
            SDKHelper.reportCustom("ad_click", pointForm);
            advStatus = 0;
            advType =null;
            pointForm=null;
        }
    };

    /**
     * Static entry that always uses the ad type "reward".
     */
    public static void playRewardAdv(String pointFrom) {
        System.out.println(TAG+pointFrom);
        AdvHelper.instance().playAdv("reward", pointFrom);
    }
    private final static String TAG = "==SDKHelper==";
}
