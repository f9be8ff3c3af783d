/*
 * Bootstraps the game SDK through one shared proxy. initWithConfig loads a
 * pelritec_<flag>.properties file, first from the APK's META-INF and otherwise from assets, and lets
 * its non-empty values override the caller's config in static SGVar fields. It then initializes
 * SGCore and a Google Pay client, reports activation on a background thread, and finally swaps in
 * channel-specific stub, charger, user-manager and exiter implementations found by reflection from
 * the platform name. SGVar.platform must therefore be settled before initChannel runs, and the
 * getters read the same static state afterwards.
 */
package com.pelritec.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import com.pelritec.game.config.SGConfig;
import com.pelritec.game.interf.SGActivityStubInf;
import com.pelritec.game.interf.SGChargerInf;
import com.pelritec.game.interf.SGCommonResult;
import com.pelritec.game.interf.SGExiterInf;
import com.pelritec.game.interf.SGUserManagerInf;
import com.pelritec.game.model.SGGameConfig;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.service.pay.GooglePay;
import com.pelritec.sdk.service.pay.GooglePayVersionCtrl;
import com.pelritec.sdk.service.pay.v5.GooglePayV5;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;
import com.pelritec.sdk.utils.PelriTecThreadUtils;
import com.pelritec.sdk.utils.SGUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SGGameProxy extends SGGameProxyCommon {

    // 渠道实现类所在的包名前缀
    private static final String PG_NAME = "com.pelritec.game.";
    /**
     * Holds the loaded configuration, or null when neither META-INF nor assets yielded a readable
     * file; the override block in initWithConfig is skipped entirely when it is null.
     */
    public Properties mProperties;

    private SGGameProxy() {
    }

    public static SGGameProxy instance() {
        return SGGameProxyHolder.instance;
    }

    /**
     * Holder idiom: the singleton is created on the first call to instance(), and class
     * initialization ensures a single instance across threads.
     */
    private static class SGGameProxyHolder {
        private static final SGGameProxy instance = new SGGameProxy();
    }

    private static SGGameProxy uniqueInstance;

    private SGGameProxy(SGUserManagerInf userManager, SGChargerInf charger, SGActivityStubInf activityStub, SGExiterInf exiter) {
        super(userManager, charger, activityStub, exiter);
    }

    public void initWithConfig(final Activity activity, SGGameConfig sgGameConfig, SGCommonResult callback) {
        PelriTecConfig.s_Activity = activity;
        PelriTecConfig.context = activity;
        this.loadAssetProperties(activity, sgGameConfig.getFileFlag());
        this.setInitCallBack(callback);

        SGVar.sgGameConfig = sgGameConfig;

        if (mProperties != null) {
            // 配置文件中的非空参数覆盖传入的配置
            if (!SGUtils.isNullOrEmpty(mProperties.getProperty("game"))) {
                SGVar.sgGameConfig.setGame(mProperties.getProperty("game"));
            }
            if (!SGUtils.isNullOrEmpty(mProperties.getProperty("secretId"))) {
                SGVar.secretId = mProperties.getProperty("secretId");
            }
            if (!SGUtils.isNullOrEmpty(mProperties.getProperty("secretKey"))) {
                SGVar.secretKey = mProperties.getProperty("secretKey");
            }
            if (!SGUtils.isNullOrEmpty(mProperties.getProperty("adChannelId"))) {
                SGVar.ad_channel_id = mProperties.getProperty("adChannelId");
            }
            if (!SGUtils.isNullOrEmpty(mProperties.getProperty("adChannelChildId"))) {
                SGVar.ad_channel_child_id = mProperties.getProperty("adChannelChildId");
            }
            if (!SGUtils.isNullOrEmpty(mProperties.getProperty("appid"))) {
                SGVar.appid = mProperties.getProperty("appid");
            }
            if (!SGUtils.isNullOrEmpty(mProperties.getProperty("location"))) {
                SGVar.sgGameConfig.setLocation(mProperties.getProperty("location"));
            }
            // Unlike the keys above, version and channel are always assigned. A missing channel
            // falls back to pelritec, which makes initChannel load no channel classes.
            SGVar.game_version = mProperties.getProperty("version", "");
            SGVar.platform = mProperties.getProperty("channel", "pelritec");
        } else {
            // Without any properties file, fixed defaults are used and the platform is pelritec, so
            // no channel implementation is loaded.
            SGVar.game_version = "1.3.0.11";
            SGVar.platform = "pelritec";
        }

        SGConfig.updateProductLocation(SGVar.sgGameConfig.getLocation());

        // The reporting hook is optional; it is notified only after SGVar is fully populated.
        if (null != mReportMethodInf) {
            mReportMethodInf.onInitWithConfig(activity);
        }
        this.initLifeLogic(activity);
    }

    private void initLifeLogic(final Activity activity) {
        SGCore.instance().init(activity.getApplicationContext(), null);
        // The flag picks which Google Pay client is initialized; only one of the two is set up.
        if (GooglePayVersionCtrl.useV5) {
            GooglePayV5.getInstance().init(activity);
        } else {
            GooglePay.getInstance().init(activity);
        }

        // Activation reporting runs on the shared single-thread pool so it does not block this
        // call; initChannel proceeds without waiting for it.
        Runnable runnable = () -> SGFrameCore.instance().reportActive(activity);
        PelriTecThreadUtils.INSTANCE.singleThreadPool(runnable);

        this.initChannel(activity);
    }

    /**
     * 根据渠道商来加载渠道信息
     */
    private void initChannel(final Activity activity) {
        if (!SGUtils.isNullOrEmpty(SGVar.platform) && !"pelritec".equals(SGVar.platform)) {

            // Example: channel "abc_2" is uppercased to "ABC_2", and everything from the first
            // underscore on is dropped. That gives class names such as
            // com.pelritec.game.ABCActivityStubImpl and com.pelritec.game.ABCCharger.
            String platform = SGVar.platform.toUpperCase(Locale.ENGLISH);

            // 如果带有特殊版本号，则截取
            if (platform.contains("_")) {
                int index = platform.indexOf("_");
                platform = platform.substring(0, index);
            }
            Class activityStub_cls = SGUtils.classFrom(PG_NAME + platform + "ActivityStubImpl");
            Class charger_cls = SGUtils.classFrom(PG_NAME + platform + "Charger");
            Class userManager_cls = SGUtils.classFrom(PG_NAME + platform + "UserManagerImpl");
            Class exiter_cls = SGUtils.classFrom(PG_NAME + platform + "Exiter");
            // Each role is replaced only when its class was found; otherwise the implementation
            // held by the superclass stays. All four share one try, so a failing instantiation or
            // cast leaves the later roles unreplaced.
            try {
                if (null != activityStub_cls)
                    setActivityStub((SGActivityStubInf) activityStub_cls.newInstance());
                if (null != charger_cls)
                    setCharger((SGChargerInf) charger_cls.newInstance());
                if (null != userManager_cls)
                    setUserManager((SGUserManagerInf) userManager_cls.newInstance());
                if (null != exiter_cls)
                    setExiter((SGExiterInf) exiter_cls.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadAssetProperties(final Context context, String fileFlag) {
        // META-INF takes precedence: the assets file is read only when loadMetaInf left
        // mProperties null.
        loadMetaInf(context, fileFlag);
        if (mProperties == null) {
            mProperties = new Properties();
            AssetManager assetManager = context.getAssets();
            try (InputStream inputStream = assetManager.open("pelritec_" + fileFlag + ".properties")) {
                mProperties.load(inputStream);
            } catch (IOException e) {
                // Resetting to null marks "no config", so initWithConfig uses its defaults rather
                // than an empty Properties.
                mProperties = null;
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取APK中META-INF目录下第一个匹配的配置文件
     */
    private void loadMetaInf(Context context, String fileFlag) {
        String metaFile = "META-INF/pelritec_" + fileFlag + ".properties";

        ZipFile zf = null;
        try {
            // Opens the installed APK itself as a zip so that entries packaged under META-INF can
            // be read.
            zf = new ZipFile(context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir);
            for (Enumeration<? extends ZipEntry> e = zf.entries(); e.hasMoreElements(); ) {
                ZipEntry ze = e.nextElement();
                // This is a prefix match, so the first entry whose name begins with the expected
                // path is used and the scan stops.
                if (ze.getName().startsWith(metaFile)) {
                    mProperties = new Properties();
                    mProperties.load(zf.getInputStream(ze));
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure, including a partly loaded file, discards the result so the assets
            // fallback gets a chance.
            mProperties = null;
            e.printStackTrace();
        } finally {
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getProductId() {
        // Returns the game id from the config stored by initWithConfig, which a non-empty "game"
        // property may have overridden.
        return SGVar.sgGameConfig.getGame();
    }

    public String getPlatform() {
        return SGVar.platform;
    }

    public String getDeviceId(Context activity) {
        return PelriTecDeviceUtils.getOpenUDID(activity);
    }
}
