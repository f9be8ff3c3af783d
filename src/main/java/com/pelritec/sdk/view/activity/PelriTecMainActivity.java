/*
 * Hosts the SDK's account screens in one container. The first screen is chosen from the launching
 * intent's extras, and screens are swapped through a debounced replaceFragment that also pushes
 * each one onto the back stack. Login state reaches updateUser either from a saved token checked
 * with PelriTecCore.userInfo or from the twUserLoginOauth event; updateUser then reports the user
 * through the static callBack and either finishes or shows an email password screen. Events are
 * received only between onCreate and onDestroy, and onActivityResult is relayed to other listeners
 * as an event.
 */
package com.pelritec.sdk.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.model.PelriTecCodeType;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecDateUtils;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.utils.PelriTecThreadUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.utils.event.CXEventCenter;
import com.pelritec.sdk.utils.event.ICXEventListener;
import com.pelritec.sdk.view.PelriTecBaseActivity;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.view.fragment.google.PelriTecTaiwanAgreementFragment;
import com.pelritec.sdk.view.fragment.google.PelriTecTaiwanBindAccountFragment;
import com.pelritec.sdk.view.fragment.google.PelriTecTaiwanBindEmailFragment;
import com.pelritec.sdk.view.fragment.google.PelriTecTaiwanBindPhoneFragment;
import com.pelritec.sdk.view.fragment.google.PelriTecTaiwanEmailLoginFragment;
import com.pelritec.sdk.view.fragment.google.PelriTecTaiwanLoginFragment;
import com.pelritec.sdk.view.fragment.google.PelriTecTaiwanLogoffFragment;
import com.pelritec.sdk.view.fragment.google.PelriTecTaiwanModifyEmailPwdFragment;
import com.pelritec.sdk.view.fragment.google.PelriTecTaiwanModifyPhonePwdFragment;
import com.pelritec.sdk.view.fragment.google.PelriTecTaiwanPersonCenterFragment;
import com.pelritec.sdk.view.fragment.google.PelriTecTaiwanPhoneLoginFragment;
import com.pelritec.sdk.view.fragment.google.PelriTecTaiwanSetEmailPwdFragment;
import com.pelritec.sdk.view.fragment.google.PelriTecTaiwanSetPwdFragment;
import com.pelritec.sdk.weight.PelriTecDialog;

import java.util.Iterator;
import java.util.List;

/*
中台主页面
*/
public class PelriTecMainActivity extends PelriTecBaseActivity implements ICXEventListener {
    /**
     * Topics this activity handles in onCXEvent: a completed login and an account logoff.
     */
    private static final String[] TOPICS = new String[]{"twUserLoginOauth", "twUserAccountLogoff"};
    /**
     * Time of the last accepted fragment replacement in milliseconds; because it starts at 0, the
     * first replaceFragment call always goes through.
     */
    private long lastReplaceTime = 0;
    /**
     * Static, so it is shared by all instances and outlives each activity; updateUser calls it
     * with code 2 and the current user after a successful login.
     */
    public static IPelriTecCallBack callBack;
    /**
     * Message for the try-login dialog, loaded once in initView.
     */
    private String tryLoginText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PelriTecResourceUtil.getLayout(this, "cx_activity_main_layout"));
        //键盘弹出时调整布局大小，进入页面时隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
        // Paired with the unregistration in onDestroy, so events arrive only while the activity
        // exists.
        CXEventCenter.registerEventListener(this, TOPICS);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        CXEventCenter.unregisterEventListener(this, TOPICS);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void initView() {
        tryLoginText = getResources().getString(PelriTecResourceUtil.getString(this, "cx_tw_try_login_dialog"));
        // The extras decide the first screen. gotoType defaults to -1, and in that case action
        // picks either the login check or forced binding. gotoType 1 opens the person center, and
        // any other value shows no screen.
        String action = getIntent().getExtras().getString("action");
        int gotoType = getIntent().getExtras().getInt("gotoType", -1);
        if (gotoType == -1) {
            switch (action) {
                case "login":
                    checkLogin();
                    break;
                case "bind":
                    gotoForceBindAccountFragment();
                    break;
            }
        } else if (gotoType == 1) {
            gotoPersonCenterFragment();
        }
    }

    private void checkLogin() {
        // The saved token is copied into the shared user before it is checked, so an empty saved
        // token also clears any token held in memory.
        String userToken = PelriTecSharedPUtils.getString(getApplicationContext(), "user_token", "");
        PelriTecConfig.pelriTecUser.setToken(userToken);
        if (PelriTecUtils.isNullOrEmpty(userToken)) {
            replaceFragment(new PelriTecTaiwanLoginFragment());
        } else {
            // With a token, user info is requested. A user status of 1 continues as logged in, any
            // other status shows the try-login dialog, and a request error falls back to the login
            // screen.
            PelriTecCore.getInstance().userInfo(true, new PelriTecDelegateCallBack.CommonResult() {
                @Override
                public void onComplete(PelriTecDataJson ret, Bundle extra) {
                    PelriTecConfig.pelriTecUser.update(ret);
                    if (PelriTecConfig.pelriTecUser.getStatus() == 1) {
                        updateUser(ret.getResult(), extra);
                    } else {
                        showTryLoginDialog(true);
                    }
                }

                @Override
                public void onError(Context context, int code, String message) {
                    super.onError(context, code, message);
                    PelriTecTaiwanLoginFragment pelriTecTaiwanLoginFragment = new PelriTecTaiwanLoginFragment();
                    replaceFragment(pelriTecTaiwanLoginFragment);

                }
            });
        }
    }

    private void showTryLoginDialog(boolean isLoginFragment) {
        PelriTecDialog pelriTecDialog = PelriTecDialog.getInstance(this);
        pelriTecDialog.setContent(tryLoginText);
        // On submit, the login screen is shown only when the dialog came from the login check;
        // after the logoff event the dialog just closes.
        pelriTecDialog.setSubmitClickListener(v -> {
            if (isLoginFragment) {
                replaceFragment(new PelriTecTaiwanLoginFragment());
            }
            v.dismiss();
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //将返回结果转发给登录事件的监听者
        CXEventCenter.dispatchEvent("twLoginActResult", requestCode, resultCode, data);
    }

    @Override
    public void onCXEvent(String topic, int code, int channelCode, Object obj) {
        // For a login event, code carries the login channel and obj must be a PelriTecDataJson, or
        // the cast fails. The token already on the shared user is saved before updateUser runs.
        if ("twUserLoginOauth".equals(topic)) {
            //保存登录的渠道
            PelriTecSharedPUtils.putInt(this, "cxLoginChannel", code);
            PelriTecSharedPUtils.putString(this, "user_token", PelriTecConfig.pelriTecUser.getToken());
            updateUser(((PelriTecDataJson) obj).getResult(), null);
        } else if ("twUserAccountLogoff".equals(topic)) {
            showTryLoginDialog(false);
        }

    }

    /*
     *切换Fragment
     * */
    private void replaceFragment(Fragment fragment) {
        // Calls within 1000 ms of the last accepted one are dropped. For example, with the last
        // call accepted at 5000 ms, a call at 5800 ms is ignored and a call at 6001 ms goes
        // through.
        if ((System.currentTimeMillis() - lastReplaceTime) <= 1000) {
            return;
        }
        lastReplaceTime = System.currentTimeMillis();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(PelriTecResourceUtil.getId(this, "cx_main_view"), fragment);
        // Each screen is pushed onto the back stack under its class simple name, and onBackPressed
        // relies on the entry count.
        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }

    // 移除Activity时自定义动画效果
    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the closing transition replaces the default one.
        overridePendingTransition(-1, -1);
    }


    /*
     * 限制Fragment的回退
     * */
    @Override
    public void onBackPressed() {
        // Only SDK fragments take part in the checks below; all other fragments are removed from
        // this list first.
        List<Fragment> fragmentArrayList = getSupportFragmentManager().getFragments();
        Iterator<Fragment> fragmentIterator = fragmentArrayList.iterator();
        while (fragmentIterator.hasNext()) {
            if (!(fragmentIterator.next() instanceof PelriTecBaseFragment)) {
                fragmentIterator.remove();
            }
        }
        // No SDK screen yet, e.g. while a saved token is still being checked: back does nothing.
        if (fragmentArrayList.isEmpty()) {
            return;
        }

        // With a single back stack entry, back closes the activity only when exactly one SDK
        // fragment is present and it is the person center, account binding or set-password screen.
        // Otherwise the press is ignored, so the user cannot leave other first screens with back.
        if (1 == getSupportFragmentManager().getBackStackEntryCount()) {
            boolean stackOneFragments = fragmentArrayList.size() == 1;
            boolean personFragment = fragmentArrayList.get(0) instanceof PelriTecTaiwanPersonCenterFragment;
            boolean forceBindFragment = fragmentArrayList.get(0) instanceof PelriTecTaiwanBindAccountFragment;
            boolean hasSetPwdFragment = fragmentArrayList.get(0) instanceof PelriTecTaiwanSetPwdFragment;
            if (!stackOneFragments || !(personFragment || forceBindFragment || hasSetPwdFragment)) {
                return;
            }
            finish();
        }
        // A set-password screen created with isActive false closes the activity instead of
        // returning to an earlier screen.
        boolean isHasPwd = fragmentArrayList.get(0) instanceof PelriTecTaiwanSetPwdFragment
                && !((PelriTecTaiwanSetPwdFragment) fragmentArrayList.get(0)).isActive()
                || fragmentArrayList.get(0) instanceof PelriTecTaiwanSetEmailPwdFragment
                && !((PelriTecTaiwanSetEmailPwdFragment) fragmentArrayList.get(0)).isActive();
        if (isHasPwd) {
            finish();
            return;
        }
        // In all other cases the top back stack entry is removed, which returns to the previous
        // screen.
        getSupportFragmentManager().popBackStack();
    }

    public void gotoPersonCenterFragment() {
        replaceFragment(new PelriTecTaiwanPersonCenterFragment());
    }

    public void gotoBindAccountFragment() {
        replaceFragment(new PelriTecTaiwanBindAccountFragment());
    }

    public void gotoForceBindAccountFragment() {
        PelriTecTaiwanBindAccountFragment forceBindAccountFragment = new PelriTecTaiwanBindAccountFragment();
        // Same screen as gotoBindAccountFragment but flagged as forced binding; initView opens it
        // for the "bind" action.
        forceBindAccountFragment.setForceBind();
        replaceFragment(forceBindAccountFragment);
    }

    public void gotoLogoffFragment() {
        replaceFragment(new PelriTecTaiwanLogoffFragment());
    }

    public void gotoUserAgreementFragment(int showContent) {
        PelriTecTaiwanAgreementFragment userAgreementFragment = new PelriTecTaiwanAgreementFragment();
        userAgreementFragment.setShowContent(showContent);
        replaceFragment(userAgreementFragment);
    }

    /**
     * skipCode is handed to the screen as its phone code; the one-argument overload passes an
     * empty string.
     */
    public void gotoSetPhoneLoginPwdFragment(boolean isActive, String skipCode) {
        PelriTecTaiwanSetPwdFragment phoneAuthPwdFragment = new PelriTecTaiwanSetPwdFragment();
        phoneAuthPwdFragment.setActive(isActive);
        phoneAuthPwdFragment.setPhoneCode(skipCode);
        replaceFragment(phoneAuthPwdFragment);
    }

    /**
     * skipCode is handed to the screen as its email code; the one-argument overload passes an
     * empty string.
     */
    public void gotoSetEmailLoginPwdFragment(boolean isActive, String skipCode) {
        PelriTecTaiwanSetEmailPwdFragment emailLoginPwdFragment = new PelriTecTaiwanSetEmailPwdFragment();
        emailLoginPwdFragment.setActive(isActive);
        emailLoginPwdFragment.setEmailCode(skipCode);
        replaceFragment(emailLoginPwdFragment);
    }


    public void gotoSetPhoneLoginPwdFragment(boolean isActive) {
        gotoSetPhoneLoginPwdFragment(isActive, "");
    }

    public void gotoSetEmailLoginPwdFragment(boolean isActive) {
        gotoSetEmailLoginPwdFragment(isActive, "");
    }

    /**
     * The one-argument-free overload passes an empty unbind code.
     */
    public void gotoBindPhoneFragment(String unbindPhoneCode) {
        PelriTecTaiwanBindPhoneFragment bindPhoneFragment = new PelriTecTaiwanBindPhoneFragment();
        bindPhoneFragment.setUnbindPhoneCode(unbindPhoneCode);
        replaceFragment(bindPhoneFragment);
    }

    public void gotoBindEmailFragment(String unbindEmailCode) {
        PelriTecTaiwanBindEmailFragment bindEmailFragment = new PelriTecTaiwanBindEmailFragment();
        bindEmailFragment.setUnbindEmailCode(unbindEmailCode);
        replaceFragment(bindEmailFragment);
    }

    public void gotoBindPhoneFragment() {
        gotoBindPhoneFragment("");
    }

    public void gotoBindEmailFragment() {
        gotoBindEmailFragment("");
    }

    /**
     * The same phone code screen serves every flow; which one it runs depends on the code type
     * passed in.
     */
    public void gotoSendPhoneCodeFragment(PelriTecCodeType phonePwdType) {
        PelriTecTaiwanModifyPhonePwdFragment sendAuthCodeFragment = new PelriTecTaiwanModifyPhonePwdFragment();
        sendAuthCodeFragment.setType(phonePwdType);
        replaceFragment(sendAuthCodeFragment);
    }


    public void gotoSendEmailCodeFragment(PelriTecCodeType emailPwdType) {
        PelriTecTaiwanModifyEmailPwdFragment modifyEmailPwdFragment = new PelriTecTaiwanModifyEmailPwdFragment();
        modifyEmailPwdFragment.setType(emailPwdType);
        replaceFragment(modifyEmailPwdFragment);
    }


    public void gotoPhoneLoginFragment() {
        PelriTecTaiwanPhoneLoginFragment phoneLoginFragment = new PelriTecTaiwanPhoneLoginFragment();
        replaceFragment(phoneLoginFragment);
    }

    public void gotoEmailLoginFragment() {
        PelriTecTaiwanEmailLoginFragment emailLoginFragment = new PelriTecTaiwanEmailLoginFragment();
        replaceFragment(emailLoginFragment);
    }

    public void updateUser(PelriTecResult result, Bundle bundle) {
        // When the result is not OK nothing else happens, and the current screen stays in place.
        if (result.isOK()) {
            // The follow-up runs on the main thread because it notifies the caller, writes
            // preferences and may change fragments or finish the activity.
            PelriTecThreadUtils.INSTANCE.excuteInMainThread(() -> {
                if (null != callBack) {
                    callBack.callBack(2, PelriTecConfig.pelriTecUser);
                }
                PelriTecSharedPUtils.putString(PelriTecMainActivity.this, "user_token", PelriTecConfig.pelriTecUser.getToken());
                //邮箱登录且没有邮箱密码时进入设置密码页面，每天只提示一次
                boolean isEmailLogin = PelriTecSharedPUtils.getBoolean(PelriTecMainActivity.this, "isEmailLogin", false);
                // The per-user key holds the time of the last prompt as millisecond text, with "0"
                // when none was saved; PelriTecDateUtils.isToDay decides whether that time falls on
                // today.
                boolean hasShow = PelriTecDateUtils.isToDay(PelriTecSharedPUtils.getString(PelriTecMainActivity.this, "emailLoginTime_" + PelriTecConfig.pelriTecUser.getUser_id(), "0"));
                // The set-password screen appears only for an email login without an email
                // password, and at most once per day per user; otherwise the activity finishes and
                // the account screens close.
                if (isEmailLogin && !PelriTecConfig.pelriTecUser.isEmailPasswdFlag() && !hasShow) {
                    PelriTecSharedPUtils.putString(PelriTecMainActivity.this, "emailLoginTime_" + PelriTecConfig.pelriTecUser.getUser_id(), String.valueOf(System.currentTimeMillis()));
                    gotoSetEmailLoginPwdFragment(false);
                } else {
                    finish();
                }
            });
        }

    }
}
