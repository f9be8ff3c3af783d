/*
 * Implements the framework's user-manager interface by passing login, logout, float menu, customer
 * service, share and download calls through to PelriTecGameSDK, and also acts as an SDK event
 * listener. Account switching takes two steps: changeAccount sets a flag and logs out, then
 * onCXEvent sees "logoutSuc", clears the flag and logs in again from the stored activity. The
 * static userListener is where PELRITECWrapper reports login and logout results, so setUserListener
 * must run before any login. Role creation and level-ups send tracking events and answer with code
 * 1000.
 */
package com.pelritec.game.pelritec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelritec.game.interf.SGRoleOptCallBackInf;
import com.pelritec.game.interf.SGUserListenerInf;
import com.pelritec.game.interf.SGUserManagerInf;
import com.pelritec.game.model.SGConst;
import com.pelritec.game.model.SGResult;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.service.help.inf.ICXUnreadMsgCountListener;
import com.pelritec.sdk.service.report.EventManager;
import com.pelritec.sdk.service.share.inf.IPelriTecShareCallback;
import com.pelritec.sdk.utils.event.ICXEventListener;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;

public class PELRITECUserManagerImpl implements SGUserManagerInf, ICXEventListener
{
    static private class PELRITECUserManagerImplHolder
    {
        private static final PELRITECUserManagerImpl INSTANCE = new PELRITECUserManagerImpl();
    }

    private PELRITECUserManagerImpl()
    {
    }

    /**
     * Static and package-visible so PELRITECWrapper's SDK callback can read it; setUserListener
     * fills it.
     */
    static SGUserListenerInf userListener;
    /**
     * True only between changeAccount and the next "logoutSuc" event; a plain logout leaves it
     * false, so no automatic login follows.
     */
    private boolean switchAccount = false;
    /**
     * Activity used to log in again after a switch; it is kept until the next changeAccount
     * replaces it.
     */
    private Activity currentAct;

    public static PELRITECUserManagerImpl getInstance()
    {
        return PELRITECUserManagerImplHolder.INSTANCE;
    }

    /**
     * 切换帐号接口
     */
    @Override
    public void changeAccount(Activity activity, Bundle opt)
    {

        switchAccount = true;
        currentAct = activity;
        PelriTecGameSDK.getInstance().logout(activity);
    }

    /**
     * 隐藏sdk悬浮窗
     */
    @Override
    public void hideFloatMenu(Activity activity)
    {
        PelriTecGameSDK.getInstance().hideFloat(activity);
    }

    /**
     *
     * 登录接口
     */
    @Override
    public void login(Activity activity, Bundle opt)
    {
        PelriTecGameSDK.getInstance().login(activity);
    }

    /**
     * 登出接口
     */
    @Override
    public void logout(Activity activity, Bundle opt)
    {
        PelriTecGameSDK.getInstance().logout(activity);
    }

    /**
     *
     * 创建角色接口
     * after 统计创建角色行为
     */
    @Override
    public void roleCreate(Activity activity, Bundle opt, SGRoleOptCallBackInf callBackInf)
    {
        //after 统计创建角色行为
        EventManager.getInstance().trackCreatedRole();
        // Code 1000 is the success code used throughout this package.
        callBackInf.onCreate(SGResult.withCode(SGConst.CODE_SUCC));
    }

    /**
     * 升级接口
     * after 统计等级提升到30 40 59 69 79等级行为
     */
    @Override
    public void roleUpgrade(Activity activity, Bundle opt, SGRoleOptCallBackInf callBackInf)
    {
        //after 统计等级提升到30 40 59 69 79等级行为
        if(opt.getInt("level")==30 || opt.getInt("level") ==40 || opt.getInt("level") ==59 || opt.getInt("level") ==69 || opt.getInt("level") ==79){

            // Only levels 30, 40, 59, 69 and 79 are tracked; for example, level 31 skips tracking
            // but still gets the upgrade callback below.
            EventManager.getInstance().trackLevelUp(opt.getInt("level"));
        }
        if (null != callBackInf)
        {
            callBackInf.onUpgrade(SGResult.withCode(SGConst.CODE_SUCC));
        }
    }

    /**
     * 设置用户监听
     * @param userListener
     */
    @Override
    public void setUserListener(Activity activity, SGUserListenerInf userListener)
    {
        PELRITECUserManagerImpl.userListener = userListener;
    }

    /**
     * 显示sdk悬浮窗
     */
    @Override
    public void showFloatMenu(Activity activity)
    {
        PelriTecGameSDK.getInstance().showFloat(activity);
    }

    /**
     * 打开用户中心
     */
    @Override
    public void userCenter(Activity activity)
    {
        Intent intent=new Intent(activity, PelriTecMainActivity.class);
        Bundle bundle=new Bundle();
        // PelriTecMainActivity receives gotoType 1 in its extras, and the activity is started in a
        // new task.
        bundle.putInt("gotoType", 1);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }



    /**
     * apk 下载接口
     * @param ctx
     * @param downloadUrl
     */
    @Override
    public void downloadApk(Activity ctx, String downloadUrl)
    {
        PelriTecGameSDK.getInstance().realDowloadApk(ctx , downloadUrl);
    }

    /**
     * 客服入口
     */
    @Override
    public void openZcChat(Activity ctx)
    {
        PelriTecGameSDK.getInstance().openCustomerService(ctx);
    }


    /**
     * 监听客服消息未读计数
     */
    @Override
    public void setServiceUnreadCountListener(ICXUnreadMsgCountListener listener) {

        PelriTecGameSDK.getInstance().setServiceUnreadCountListener(listener);
    }


    @Override
    public int postZCUnReadMessage(Activity ctx) {
        // Always returns 0; unread counts reach callers through setServiceUnreadCountListener
        // instead.
        return 0;
    }

    @Override
    public void gateReport(Activity ctx, Bundle opt) {

    }


    @Override
    public void initServer(Activity ctx, Bundle opt) {

    }




    /**
     * Receives the events registered in PELRITECActivityStubImpl.onCreate; only "logoutSuc" during
     * an account switch has an effect.
     */
    @Override
    public void onCXEvent(String eventName, int code, int arg, Object obj)
    {
        // 切换帐号时登出成功后重新登录
        if ("logoutSuc".equals(eventName) && switchAccount)
        {
            // The flag is cleared before logging in, so a later ordinary logout does not trigger
            // another login.
            switchAccount = false;
            PelriTecGameSDK.getInstance().login(currentAct);
        }

    }

    /**
     * 是否有用户中心
     * @return
     */
    @Override
    public boolean isHasUserCenter() {

        // Returns true, matching the userCenter method above.
        return true;
    }

    @Override
    public void upEventLog(Activity activity, Bundle bundle) {

    }

    @Override
    public void upRoleVipLevel(Activity activity, Bundle bundle) {

    }

    @Override
    public boolean isSupportChangeAccount() {

        // Returns true, matching the two-step switch done by changeAccount and onCXEvent.
        return true;
    }

    @Override
    public void logoutServer(Activity activity) {

    }

    @Override
    public void share() {
        PelriTecGameSDK.getInstance().share();
    }

    @Override
    public void setShareCallback(IPelriTecShareCallback callback) {
        PelriTecGameSDK.getInstance().setShareCallback(callback);
    }

}
