/*
 * Binds an email address to the account, or changes it when an unbind code has already been set
 * through setUnbindEmailCode. sendCode requests a BIND-type code for the typed address and then
 * starts a 60-second countdown on the get-code view. bind checks both fields, then calls bindEmail
 * when no unbind code is set, or changeEmail with that code, and either way ends with the SDK
 * logout callback.
 */
package com.pelritec.sdk.view.fragment.google;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.model.PelriTecCodeType;
import com.pelritec.sdk.utils.PelriTecCountDownTimerUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.weight.PelriTecToast;

public class PelriTecTaiwanBindEmailFragment extends PelriTecBaseFragment {
    private AppCompatImageView close;
    private AppCompatEditText emailInput, codeInput;
    private AppCompatTextView getCode;
    private AppCompatButton bind;

    /**
     * An empty value means a first-time bind; a non-empty value switches bind() to changeEmail and
     * is passed as its third argument.
     */
    private String unbindEmailCode = "";

    /**
     * Time of the last accepted get-code tap, used to ignore taps that come within one second of
     * it.
     */
    private long lastClickTime = 0;

    @Override
    public String getLayoutRes() {
        return "cx_tw_fragment_bind_email_layout";
    }

    @Override
    public void initView() {
        close = findViewByStringRes("bindEmailTWFgClose");
        emailInput = findViewByStringRes("bindEmailTWFgEmailInput");
        codeInput = findViewByStringRes("bindEmailTWFgCodeInput");
        getCode = findViewByStringRes("bindEmailTWFgGetCode");
        bind = findViewByStringRes("bindEmailTWFgBind");
    }

    @Override
    public void setListener() {
        super.setListener();

        close.setOnClickListener(view -> mainActivity.onBackPressed());

        getCode.setOnClickListener(view -> sendCode());

        bind.setOnClickListener(view -> bind());
    }

    private void sendCode() {
        // For example, if a tap was accepted at 5000 ms, a tap at 5600 ms gives 600 and is
        // ignored, while one at 6100 ms gives 1100 and goes through. The time is recorded before
        // the email check, so even a tap with an empty email starts a new one-second window.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        String email = getTrimmedEditString(emailInput);
        if (PelriTecUtils.isNullOrEmpty(email)) {
            String text = getResources().getString(getString("cx_tw_email_can_not_be_empty"));
            PelriTecToast.showMessage(mainActivity, text);
            return;
        }

        // The callback does not look at ret, so the success toast and the countdown run whenever
        // it completes.
        PelriTecCore.getInstance().sendEmailCoed(email, PelriTecCodeType.BIND, new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson ret, Bundle info) {
                String text = mainActivity.getResources().getString(getString("cx_tw_send_code_success"));
                PelriTecToast.showMessage(mainActivity, text);

                // Counts down 60000 ms in 1000 ms steps on the get-code view.
                new PelriTecCountDownTimerUtils(60 * 1000, 1000, getCode).start();
            }
        });
    }

    private void bind() {
        String email = getTrimmedEditString(emailInput);
        // The email is checked before the code, so when both are empty only the email message is
        // shown.
        if (PelriTecUtils.isNullOrEmpty(email)) {
            String text = getResources().getString(getString("cx_tw_email_can_not_be_empty"));
            PelriTecToast.showMessage(mainActivity, text);
            return;
        }

        String code = getTrimmedEditString(codeInput);
        if (PelriTecUtils.isNullOrEmpty(code)) {
            String text = getResources().getString(getString("cx_tw_code_not_empty"));
            PelriTecToast.showMessage(mainActivity, text);
            return;
        }

        // Chooses first-time bind or change based on whether setUnbindEmailCode supplied a code
        // before the tap.
        if (PelriTecUtils.isNullOrEmpty(unbindEmailCode)) {
            PelriTecCore.getInstance().bindEmail(email, code, new PelriTecDelegateCallBack.CommonResult() {
                @Override
                public void onComplete(PelriTecDataJson ret, Bundle info) {
                    // The result is not inspected; completion always calls the SDK logout callback
                    // with the main activity.
                    PelriTecGameSDK.getInstance().logoutCallback(mainActivity, null);
                }
            });
        } else {
            PelriTecCore.getInstance().changeEmail(email, code, unbindEmailCode, new PelriTecDelegateCallBack.CommonResult() {
                @Override
                public void onComplete(PelriTecDataJson ret, Bundle info) {
                    PelriTecGameSDK.getInstance().logoutCallback(mainActivity, null);
                }
            });
        }
    }

    /**
     * Must be called before the user taps bind for the change path to be taken.
     */
    public void setUnbindEmailCode(String unbindEmailCode) {
        this.unbindEmailCode = unbindEmailCode;
    }
}
