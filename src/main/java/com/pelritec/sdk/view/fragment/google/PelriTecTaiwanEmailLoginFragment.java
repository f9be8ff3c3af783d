/*
 * Signs a user in by email, with either an emailed verification code or a password. Only one of
 * the two panels is shown at a time. The visibility of pwdLayout is the single state that both the
 * toggle and the login button read. initData uses PelriTecConfig.LOGIN_TYPE to decide whether both
 * modes stay available. A successful login of either kind shows a toast, stores an "isEmailLogin"
 * flag and hands the result to mainActivity.updateUser.
 */
package com.pelritec.sdk.view.fragment.google;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.model.PelriTecCodeType;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecCountDownTimerUtils;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.weight.PelriTecToast;

public class PelriTecTaiwanEmailLoginFragment extends PelriTecBaseFragment {
    private ImageView close;
    private AppCompatEditText emailInput;
    private AppCompatTextView getCode;
    private AppCompatEditText pwdInput;
    private ConstraintLayout pwdLayout;
    private AppCompatEditText codeInput;
    private ConstraintLayout codeLayout;
    private AppCompatTextView changeLoginType;
    private AppCompatButton login;
    //登录成功提示
    private String loginSucTips;
    private AppCompatTextView tips;

    @Override
    protected String getLayoutRes() {
        return "cx_tw_fragment_email_login";
    }

    @Override
    protected void initView() {
        close = findViewByStringRes("cxEmailLoginTWFgClose");
        emailInput = findViewByStringRes("cxEmailLoginTWFgEmailInput");
        getCode = findViewByStringRes("cxEmailLoginTWFgGetCode");
        pwdInput = findViewByStringRes("cxEmailLoginTWFgPwdInput");
        pwdLayout = findViewByStringRes("cxEmailLoginTWFgPwdLayout");
        codeInput = findViewByStringRes("cxEmailLoginTWFgCodeInput");
        codeLayout = findViewByStringRes("cxEmailLoginTWFgCodeLayout");
        changeLoginType = findViewByStringRes("cxEmailLoginTWFgChangeLoginType");
        login = findViewByStringRes("cxEmailLoginTWFgLogin");
        tips = findViewByStringRes("cxEmailLoginTWFgTips");
    }

    @Override
    protected void setListener() {
        super.setListener();
        close.setOnClickListener(v -> mainActivity.onBackPressed());
        getCode.setOnClickListener(v -> sendCode());
        changeLoginType.setOnClickListener(v -> {
            // Treats GONE as "code mode is active", so the tap switches to password mode; the
            // label then names the other mode the user can switch back to.
            if(pwdLayout.getVisibility() == View.GONE){
                //变为密码登录
                codeLayout.setVisibility(View.GONE);
                pwdLayout.setVisibility(View.VISIBLE);
                changeLoginType.setText(getString("cx_tw_code_login"));
            }else{
                //变为验证码登录
                codeLayout.setVisibility(View.VISIBLE);
                pwdLayout.setVisibility(View.GONE);
                changeLoginType.setText(getString("cx_tw_pwd_login"));
            }
        });
        login.setOnClickListener(v -> {
            // Only an exactly VISIBLE password panel selects password login; GONE or INVISIBLE
            // falls through to code login.
            if(pwdLayout.getVisibility() == View.VISIBLE){
                //密码登录
                pwdLogin();
            }else{
                //验证码登录
                codeLogin();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // If LOGIN_TYPE contains both 10 and 11, or neither, no branch below runs; the layout's
        // initial visibility and the toggle are then left as they are.
        loginSucTips = getResources().getString(getString("cx_tw_email_login_success"));
        //根据游戏配置
        if(PelriTecConfig.LOGIN_TYPE.contains(10) && !PelriTecConfig.LOGIN_TYPE.contains(11)){
            //使用验证码登录
            codeLayout.setVisibility(View.VISIBLE);
            // Contains 10 but not 11: code login only, so the toggle and the tips are hidden to
            // prevent switching.
            pwdLayout.setVisibility(View.GONE);
            changeLoginType.setVisibility(View.GONE);
            tips.setVisibility(View.GONE);
        }else if(!PelriTecConfig.LOGIN_TYPE.contains(10) && PelriTecConfig.LOGIN_TYPE.contains(11)){
            //使用密码登录
            codeLayout.setVisibility(View.GONE);
            // Contains 11 but not 10: password login only, so the toggle is hidden in the same
            // way.
            pwdLayout.setVisibility(View.VISIBLE);
            changeLoginType.setVisibility(View.GONE);
            tips.setVisibility(View.GONE);
        }
    }

    /**
     * Time of the last accepted send tap, used only by sendCode; its initial value of 0 lets the
     * first tap through.
     */
    private long lastClickTime = 0;
    private void sendCode(){
        // Taps within 1 000 ms of the last accepted one are dropped: with taps at t, t+400 and
        // t+1000, the second is ignored and the third runs. The timestamp is set before the email
        // is checked, so a tap with an empty email still starts the window.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        String email = getTrimmedEditString(emailInput);
        if(PelriTecUtils.isNullOrEmpty(email)){
            String tips = getResources().getString(getString("cx_tw_email_can_not_be_empty"));
            PelriTecToast.showMessage(mainActivity,tips);
            return;
        }
        // Requests an emailed code with the LOGIN code type; nothing happens here on failure
        // beyond what PelriTecCore does.
        PelriTecCore.getInstance().sendEmailCoed(email, PelriTecCodeType.LOGIN, new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson ret, Bundle info) {
                String tips = mainActivity.getResources().getString(getString("cx_tw_send_code_success"));
                PelriTecToast.showMessage(mainActivity,tips);
                // Same countdown as the phone flow: 60 seconds in 1-second ticks on getCode.
                PelriTecCountDownTimerUtils timerUtils = new PelriTecCountDownTimerUtils(60 * 1000, 1000, getCode);
                timerUtils.start();
            }
        });
    }

    /**
     * Checks the email, then the code; the first empty field shows its toast and stops the login.
     */
    private void codeLogin(){
        String email = getTrimmedEditString(emailInput);
        if(PelriTecUtils.isNullOrEmpty(email)){
            String tips = getResources().getString(getString("cx_tw_email_can_not_be_empty"));
            PelriTecToast.showMessage(mainActivity,tips);
            return;
        }
        String code = getTrimmedEditString(codeInput);
        if(PelriTecUtils.isNullOrEmpty(code)){
            String tips = getResources().getString(getString("cx_tw_code_not_empty"));
            PelriTecToast.showMessage(mainActivity,tips);
            return;
        }
        PelriTecCore.getInstance().emailCodeLogin(email, code, new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson ret, Bundle info) {
                // Toasts on fragmentActivity, then records the email-login flag before handing the
                // result and bundle to updateUser.
                PelriTecToast.showMessage(fragmentActivity,loginSucTips);
                PelriTecSharedPUtils.putBoolean(mainActivity,"isEmailLogin",true);
                mainActivity.updateUser(ret.getResult(),info);
            }
        });
    }

    /**
     * Mirrors codeLogin, but sends the password in place of a code.
     */
    private void pwdLogin(){
        String email = getTrimmedEditString(emailInput);
        if(PelriTecUtils.isNullOrEmpty(email)){
            String tips = getResources().getString(getString("cx_tw_email_can_not_be_empty"));
            PelriTecToast.showMessage(mainActivity,tips);
            return;
        }
        String pwd = getTrimmedEditString(pwdInput);
        if(PelriTecUtils.isNullOrEmpty(pwd)){
            String tips = getResources().getString(getString("cx_tw_pwd_not_empty"));
            PelriTecToast.showMessage(mainActivity,tips);
            return;
        }
        PelriTecCore.getInstance().emailPwdLogin(email, pwd, new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson ret, Bundle info) {
                PelriTecToast.showMessage(fragmentActivity,loginSucTips);
                // Sets the same "isEmailLogin" preference as code login, so both modes leave the
                // same stored flag.
                PelriTecSharedPUtils.putBoolean(mainActivity,"isEmailLogin",true);
                mainActivity.updateUser(ret.getResult(),info);
            }
        });
    }
}
