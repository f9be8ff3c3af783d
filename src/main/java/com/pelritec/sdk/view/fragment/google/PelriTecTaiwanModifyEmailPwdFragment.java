/*
 * Verifies an emailed code for the current user's address before a password change or an email
 * rebind. The type field, PASSWD by default and changeable through setType, selects the title and
 * the screen opened after verification: UNBIND leads to gotoBindEmailFragment and PASSWD to
 * gotoSetEmailLoginPwdFragment, each given the verified code. sendCode requests a code for the
 * same type and starts a 60-second countdown on the get-code view.
 */
package com.pelritec.sdk.view.fragment.google;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.model.PelriTecCodeType;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecCountDownTimerUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.weight.PelriTecToast;

public class PelriTecTaiwanModifyEmailPwdFragment extends PelriTecBaseFragment {

    private AppCompatImageView close;
    private AppCompatTextView title;
    private AppCompatTextView email;
    private AppCompatEditText codeInput;
    private AppCompatTextView getCode;

    private AppCompatButton next;
    /**
     * Should be set through setType before initData runs, since the title is chosen there; the
     * send and verify requests read it at tap time.
     */
    private PelriTecCodeType type=PelriTecCodeType.PASSWD;

    //记录获取验证码点击事件
    private long lastClickTime = 0;

    @Override
    public String getLayoutRes() {
        return "cx_tw_fragment_modify_email_pwd_layout";
    }

    @Override
    public void initView() {
        close = findViewByStringRes("modifyEmailPwdTWFgClose");
        title = findViewByStringRes("modifyEmailPwdTWFgTitle");
        email = findViewByStringRes("modifyEmailPwdTWFgEmail");
        codeInput = findViewByStringRes("modifyEmailPwdTWFgCodeInput");
        getCode = findViewByStringRes("modifyEmailPwdTWFgGetCode");
        next = findViewByStringRes("modifyEmailPwdTWFgNext");

    }

    @Override
    public void setListener() {
        super.setListener();
        close.setOnClickListener(v -> mainActivity.onBackPressed());

        getCode.setOnClickListener(v -> sendCode());

        next.setOnClickListener(v -> checkCode());

    }

    @Override
    public void initData() {
        super.initData();
        int titleRes=type==PelriTecCodeType.UNBIND?getString("cx_tw_change_bind_email"):getString("cx_tw_modify_login_pwd");
        title.setText(titleRes);
        email.setText(PelriTecConfig.pelriTecUser.getEmail());
    }

    //校验验证码
    private void checkCode(){
        // The code is taken trimmed; only null or empty input is rejected locally, before any
        // request is made.
        String code=getTrimmedEditString(codeInput);
        if(PelriTecUtils.isNullOrEmpty(code)){
            String toastStr = getResources().getString(getString("cx_tw_code_not_empty"));
            PelriTecToast.showMessage(mainActivity, toastStr);
            return;
        }
        PelriTecCore.getInstance().verifyEmailCode(PelriTecConfig.pelriTecUser.getEmail(), code,type, new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson ret, Bundle info) {
                // This screen is left before the follow-up fragment is opened, and the same
                // verified code is handed to that fragment for its next request.
                mainActivity.onBackPressed();
                //跳转到邮箱登录设置页面
                if(type==PelriTecCodeType.UNBIND){//换绑
                    mainActivity.gotoBindEmailFragment(code);
                }else if(type==PelriTecCodeType.PASSWD){//修改登录密码
                    mainActivity.gotoSetEmailLoginPwdFragment(true,code);
                }
            }
        });
    }

    //发送验证码
    private void sendCode(){
        // E.g. a tap 400 ms after the last accepted one returns here without a request; only
        // accepted taps update lastClickTime.
        if (System.currentTimeMillis() - lastClickTime < 1000) return;
        lastClickTime = System.currentTimeMillis();
        PelriTecCore.getInstance().sendEmailCoed(PelriTecConfig.pelriTecUser.getEmail(),type, new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson ret, Bundle info) {
                String toastStr = mainActivity.getResources().getString(getString("cx_tw_send_code_success"));
                PelriTecToast.showMessage(mainActivity, toastStr);
                // Counts down 60 seconds in 1-second steps on getCode, and is started only from
                // onComplete, so a failed send starts no countdown.
                new PelriTecCountDownTimerUtils(60 * 1000, 1000, getCode).start();
            }
        });
    }

    public void setType(PelriTecCodeType type) {
        this.type = type;
    }
}
