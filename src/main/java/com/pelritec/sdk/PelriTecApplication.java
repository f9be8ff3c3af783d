/*
 * Hooks the SDK into the host Application's lifecycle as a lazily created singleton. onCreate
 * stores the locale header tag, calls the language helper with the application and starts the
 * device advertising-id lookup. attachBaseContext does nothing.
 */
package com.pelritec.sdk;

import android.app.Application;
import android.content.Context;

import com.pelritec.sdk.interfaces.IPelriTecApplication;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;
import com.pelritec.sdk.utils.PelriTecLanguageHelper;

/**
 * 用于监听Application生命周期，及android相关回调
 */
public class PelriTecApplication implements IPelriTecApplication {

    /**
     * Private so that the holder class below holds the only instance.
     */
    private PelriTecApplication() {

    }

    /**
     * 获取单例
     */
    public static PelriTecApplication getInstance() {
        return PelriTecApplicationHolder.INSTANCE;
    }

    /**
     * 单例
     */
    private static final class PelriTecApplicationHolder {

        /**
         * The JVM initializes this holder on the first getInstance() call, which gives lazy
         * creation that is safe across threads without locks.
         */
        public static final PelriTecApplication INSTANCE = new PelriTecApplication();

    }

    @Override
    public void onCreate(Application application) {
        PelriTecConfig.localeHeaderTag = PelriTecLanguageHelper.getLocalHeaderTag();
        // The return value is discarded; only the helper's side effects are used here.
        PelriTecLanguageHelper.getAttachBaseContext(application);
        // Given the application context rather than the Application itself.
        PelriTecDeviceUtils.syncGetGoogleAdId(application.getApplicationContext());
    }

    @Override
    public void attachBaseContext(Context context) {

    }

}
