/*
 * Forwards each lifecycle callback of the game's host activity to PelriTecGameSDK, always after the
 * base class has handled it, and adds extra setup on create and teardown on destroy. On create it
 * initializes the SDK, then PELRITECWrapper, starts the Firebase message service and registers the
 * user manager for "logoutSuc" events. On destroy it stops that service and removes the
 * registration. The single instance comes from a holder class.
 */
package com.pelritec.game.pelritec;

import android.app.Activity;
import android.content.Intent;

import com.pelritec.game.SGActivityStubBase;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.service.notify.PelriTecFirebaseMessageService;
import com.pelritec.sdk.utils.event.CXEventCenter;

public class PELRITECActivityStubImpl extends SGActivityStubBase
{
    /**
     * Holder idiom: the JVM initializes this nested class only when getInstance first reads
     * INSTANCE, so construction is lazy, happens once and needs no locking.
     */
    private static class PELRITECActivityStubImplHolder
    {
        private static final PELRITECActivityStubImpl INSTANCE = new PELRITECActivityStubImpl();
    }

    private static PELRITECActivityStubImpl uniqueInstance;
    
    private PELRITECActivityStubImpl()
    {}
    
    public static PELRITECActivityStubImpl getInstance()
    {
        return PELRITECActivityStubImplHolder.INSTANCE;
    }
    
    @Override
    public void onCreate(Activity activity)
    {
        super.onCreate(activity);
        PelriTecGameSDK.getInstance().onCreate(activity);
        // Wrapper init runs after the SDK's own onCreate and stores this activity, which later
        // hosts the login popup.
        PELRITECWrapper.getInstance().init(activity);
        activity.startService(new Intent(activity, PelriTecFirebaseMessageService.class));
        // This registration lets PELRITECUserManagerImpl finish an account switch by logging in
        // again once logout succeeds; onDestroy removes it so the listener does not stay
        // registered past this activity.
        CXEventCenter.registerEventListener(PELRITECUserManagerImpl.getInstance(), "logoutSuc");
    }

    @Override
    public void onStart(Activity activity)
    {
        super.onStart(activity);
        PelriTecGameSDK.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity)
    {
        super.onResume(activity);
        PelriTecGameSDK.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity)
    {
        super.onPause(activity);
        PelriTecGameSDK.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity)
    {
        super.onStop(activity);
        PelriTecGameSDK.getInstance().onStop(activity);
    }

    @Override
    public void onRestart(Activity activity)
    {
        super.onRestart(activity);
        PelriTecGameSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity)
    {
        super.onDestroy(activity);
        PelriTecGameSDK.getInstance().onDestroy(activity);
        activity.stopService(new Intent(activity, PelriTecFirebaseMessageService.class));
        CXEventCenter.unregisterEventListener(PELRITECUserManagerImpl.getInstance(), "logoutSuc");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(activity, requestCode, resultCode, data);
        PelriTecGameSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }
    

}
