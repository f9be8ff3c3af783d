/*
 * Launch screen that chooses between the consent flow and the game. onCreate shows a full-screen
 * layout and checks the firstLogin preference (not when recreated). On a first launch it adds
 * PelriTecTaiwanReminderFragment; otherwise it goes straight to enterGamePage. Fragments are added
 * through switchContent onto the back stack in the splashAcContent container and call back into
 * enterWebView, enterGamePage and onBackPressed. enterGamePage reads the start activity from
 * manifest metadata, initialises the other SDKs, launches that activity and finishes this one.
 */
package com.pelritec.sdk.view.google;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.service.help.CXServiceManager;
import com.pelritec.sdk.service.pay.GooglePayVersionCtrl;
import com.pelritec.sdk.service.share.PelriTecShareManager;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.weight.PelriTecToast;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

public class PelriTecTaiwanSplashActivity extends AppCompatActivity {

    /**
     * Time in milliseconds of the last accepted fragment switch; starting at 0 lets the first
     * switch always pass the one-second check.
     */
    private long lastSwitchTime = 0;
    private PelriTecTaiwanWebFragment webFragment;
    private PelriTecTaiwanReminderFragment pelriTecTaiwanReminderFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(PelriTecResourceUtil.getLayout(this, "activity_chu_xin_splash"));
        // A recreated splash gets its screens back from the saved state.
        if (savedInstanceState == null) {
            checkFirstLogin();
        }
    }

    /**
     * 返回资源前将配置重置为默认值
     *
     * @return Resources
     */
    @Override
    public Resources getResources() {
        // Every call sets the shared Resources to the default font scale before returning it,
        // keeping the rest of the current configuration (locale, orientation).
        Resources resources = super.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.fontScale = 1.0f;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }


    @Override
    public void onBackPressed() {
        //当是协议界面的时候，不让执行返回键
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            return;
        }
        getSupportFragmentManager().popBackStack();
    }

    private void checkFirstLogin() {
        //若是第一次登入，则进入协议页面，否则直接进入游戏界面
        boolean firstLogin = PelriTecSharedPUtils.getBoolean(getApplicationContext(), "firstLogin", true);
        if (firstLogin) {
            enterAgreementPage();
        } else {
            enterGamePage();
        }
    }

    /**
     * 进入协议界面
     */
    public void enterAgreementPage() {
        if (pelriTecTaiwanReminderFragment == null) {
            pelriTecTaiwanReminderFragment = new PelriTecTaiwanReminderFragment();
        }
        switchContent(pelriTecTaiwanReminderFragment);
    }

    /**
     * 进入协议网页界面
     *
     * @param actionType 对应是游戏服务协议还是隐私保护政策
     */
    public void enterWebView(int actionType) {
        if (webFragment == null) {
            webFragment = new PelriTecTaiwanWebFragment();
        }
        webFragment.setShowContent(actionType);
        switchContent(webFragment);
    }

    /**
     * 进入游戏主页面
     */
    public void enterGamePage() {
        try {
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String gameMainActivity = applicationInfo.metaData.getString("gameStartActivity");
            // Absent metadata means true; the flag is stored before the start activity is checked,
            // so it applies even when the launch fails.
            boolean useV5 = applicationInfo.metaData.getBoolean("cx_google_pay_use_v5", true);

            GooglePayVersionCtrl.useV5 = useV5;
            if (TextUtils.isEmpty(gameMainActivity)) {
                // Missing metadata becomes an exception so that the catch below shows its message
                // as a toast instead of launching.
                throw new NullPointerException("gameStartActivity in manifest is not configured");
            }
            initOtherSDK();

            Class<?> mainClass = Class.forName(gameMainActivity);
            Intent intent = new Intent(this, mainClass);
            startActivity(intent);
            // Finishing removes the splash screen, so back from the game does not return here.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            PelriTecToast.showMessage(this, e.getMessage());
        }
    }


    private void switchContent(Fragment to) {
        // 1秒内的重复切换忽略
        long elapsed = System.currentTimeMillis() - lastSwitchTime;
        // Example: a switch accepted at time 5000 blocks further switches until 6001; a blocked
        // call adds nothing and leaves lastSwitchTime unchanged.
        if (elapsed <= 1000) {
            return;
        }
        lastSwitchTime = System.currentTimeMillis();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // add rather than replace keeps the previous fragment underneath, so popping the web page
        // shows the consent screen again with its checkbox state intact.
        transaction.add(PelriTecResourceUtil.getId(this, "splashAcContent"), to);
        transaction.addToBackStack(to.getClass().getSimpleName());
        transaction.commit();
    }

    /**
     * 初始化其他SDK
     */
    private void initOtherSDK() {

        CXServiceManager.init(this);

        /*
         *   初始化分享SDK
         */
        PelriTecShareManager.init(this);

        /*
         *   初始化Firebase  SDK
         */
        FirebaseApp.initializeApp(getApplicationContext());
        FirebaseAnalytics.getInstance(getApplicationContext());

        /*
         *  标记渠道SDK已初始化
         */
        PelriTecConfig.cxChannelSdkInit = true;
    }
}
