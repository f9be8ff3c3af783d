/*
 * Shows a set-password form for an email account. Once both entries pass the local checks, it
 * either sets a password for the signed-in user's email or resets it with an email code, and in
 * both cases logs the user out afterwards. Callers configure it before use: setActive chooses
 * between the back icon and the close icon, and setEmailCode selects the reset path.
 */
package com.pelritec.sdk.view.fragment.google;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.weight.PelriTecToast;

public class PelriTecTaiwanSetEmailPwdFragment extends PelriTecBaseFragment {

    private AppCompatTextView tips;
    private AppCompatEditText pwdInput, commitInput;
    private AppCompatButton submit;
    private AppCompatImageView close, returnIcon;

    /**
     * Read only once, in initData, so setActive must be called before the view is set up to have
     * any effect.
     */
    private boolean isActive = false;
    /**
     * Empty by default, which sends submit down the set-password path.
     */
    private String emailCode = "";

    @Override
    public String getLayoutRes() {
        return "cx_tw_fragment_set_email_pwd_layout";
    }

    @Override
    public void initView() {
        returnIcon = findViewByStringRes("modifyEmailPwdTWFgClose");
        close = findViewByStringRes("setEmailPwdTWFgClose");
        tips = findViewByStringRes("setEmailPwdTWFgTips");
        pwdInput = findViewByStringRes("setEmailPwdTWFgPwdInput");
        commitInput = findViewByStringRes("setEmailPwdTWFgSubmitInput");
        submit = findViewByStringRes("setEmailPwdTWFgCommit");
    }

    @Override
    public void setListener() {
        super.setListener();
        // Back returns to the previous screen, while close finishes the whole activity.
        returnIcon.setOnClickListener(v -> mainActivity.onBackPressed());

        close.setOnClickListener(v -> mainActivity.finish());
        submit.setOnClickListener(v -> {
            String pwd = getTrimmedEditString(pwdInput);
            if (PelriTecUtils.isNullOrEmpty(pwd)) {
                String notice = getResources().getString(getString("cx_tw_pwd_not_empty"));
                PelriTecToast.showMessage(mainActivity, notice);
                return;
            }

            // Six or more characters pass. A five-character password stops here with a toast.
            if (pwd.length() < 6) {
                String notice = getResources().getString(getString("cx_tw_min_pwd_length"));
                PelriTecToast.showMessage(mainActivity, notice);
                return;
            }

            String pwdAgain = getTrimmedEditString(commitInput);
            // This runs after the length check, so an empty confirmation is caught here as a
            // mismatch.
            if (!pwd.equals(pwdAgain)) {
                String notice = getResources().getString(getString("cx_tw_twice_pwd_input_different"));
                PelriTecToast.showMessage(mainActivity, notice);
                return;
            }


            if (PelriTecUtils.isNullOrEmpty(emailCode)) {
                // Uses the email of the user held in PelriTecConfig.pelriTecUser. The success toast
                // goes to PelriTecConfig.s_Activity, not to mainActivity.
                PelriTecCore.getInstance().emailSetPwd(PelriTecConfig.pelriTecUser.getEmail(), pwd, new PelriTecDelegateCallBack.CommonResult() {
                    @Override
                    public void onComplete(PelriTecDataJson ret, Bundle info) {
                        String notice = mainActivity.getResources().getString(getString("cx_tw_pwd_set_success"));
                        PelriTecToast.showMessage(PelriTecConfig.s_Activity, notice);

                        /*设置成功后登出*/
                        PelriTecGameSDK.getInstance().logout(mainActivity);
                    }
                });
            } else {
                // The reset request carries the new password and the code, but no email.
                PelriTecCore.getInstance().resetEmailPwd(pwd, emailCode, new PelriTecDelegateCallBack.CommonResult() {
                    @Override
                    public void onComplete(PelriTecDataJson ret, Bundle info) {
                        // The activity's getString on the resource id gives the same text as
                        // getResources().getString, and still works once this screen is gone.
                        String notice = mainActivity.getString(getString("cx_tw_modify_email_pwd_suc"));
                        PelriTecToast.showMessage(PelriTecConfig.s_Activity, notice);

                        /*修改成功后登出*/
                        PelriTecGameSDK.getInstance().logout(mainActivity);
                    }
                });
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        if (isActive) {
            // When active, the tip text is cleared and only the back icon shows. INVISIBLE keeps
            // each icon's space in the layout, unlike GONE.
            tips.setText("");
            returnIcon.setVisibility(View.VISIBLE);
            close.setVisibility(View.INVISIBLE);
        } else {
            returnIcon.setVisibility(View.INVISIBLE);
            close.setVisibility(View.VISIBLE);
        }
    }

    public void setEmailCode(String emailCode) {
        // Read when submit is tapped, so it can be set at any time before that.
        this.emailCode = emailCode;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isActive() {
        return isActive;
    }
}
