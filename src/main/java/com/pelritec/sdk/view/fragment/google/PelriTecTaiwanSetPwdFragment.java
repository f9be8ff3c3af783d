/*
 * Shows a set-password form for a phone account. After the password is entered twice and passes
 * the local checks, it either sets a password for the signed-in user's phone and refreshes the
 * user through updateUser, or resets it with a phone code and logs the user out. setActive chooses
 * between the back and close icons, and setPhoneCode selects the reset path; both are plain
 * setters whose values are read later.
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

public class PelriTecTaiwanSetPwdFragment extends PelriTecBaseFragment {

    private AppCompatTextView tips;
    private AppCompatEditText pwdInput, commitInput;
    private AppCompatButton submit;
    private AppCompatImageView close, returnIcon;

    /**
     * Read only once, in initData, so it must be set before the view is initialised.
     */
    private boolean isActive = false;
    private String phoneCode; // 非空时走重置密码流程

    @Override
    protected String getLayoutRes() {
        return "cx_tw_fragment_set_pwd_layout";
    }

    @Override
    protected void initView() {
        returnIcon = findViewByStringRes("modifyPhonePwdTWFgClose");
        close = findViewByStringRes("setPwdTWFgClose");
        tips = findViewByStringRes("setPwdTWFgTips");
        pwdInput = findViewByStringRes("setPwdTWFgPwdInput");
        commitInput = findViewByStringRes("setPwdTWFgSubmitInput");
        submit = findViewByStringRes("setPwdTWFgCommit");
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Back returns to the previous screen, while close finishes the whole activity.
        returnIcon.setOnClickListener(v -> mainActivity.onBackPressed());

        close.setOnClickListener(v -> mainActivity.finish());
        submit.setOnClickListener(v -> {
            String pwd = getTrimmedEditString(pwdInput);
            if (PelriTecUtils.isNullOrEmpty(pwd)) {
                String notice = getResources().getString(getString("cx_tw_pwd_not_empty"));
                PelriTecToast.showMessage(getActivity(), notice);
                return;
            }

            // A length of 6 passes and a length of 5 does not.
            if (pwd.length() < 6) {
                String notice = getResources().getString(getString("cx_tw_min_pwd_length"));
                PelriTecToast.showMessage(mainActivity, notice);
                return;
            }

            String pwdAgain = getTrimmedEditString(commitInput);
            // The confirmation must equal the first entry exactly, and this is checked only after
            // the length rule.
            if (!pwd.equals(pwdAgain)) {
                String notice = getResources().getString(getString("cx_tw_twice_pwd_input_different"));
                PelriTecToast.showMessage(mainActivity, notice);
                return;
            }

            if (PelriTecUtils.isNullOrEmpty(phoneCode)) {
                // The set path keeps the user signed in: it passes the server result to updateUser
                // instead of logging out.
                PelriTecCore.getInstance().phoneSetPwd(PelriTecConfig.pelriTecUser.getPhone(), pwd, new PelriTecDelegateCallBack.CommonResult() {
                    @Override
                    public void onComplete(PelriTecDataJson ret, Bundle info) {
                        String notice = mainActivity.getResources().getString(getString("cx_tw_pwd_set_success"));
                        PelriTecToast.showMessage(PelriTecConfig.s_Activity, notice);
                        mainActivity.updateUser(ret.getResult(), info);
                    }
                });
            } else {
                // The reset path sends the new password with phoneCode but no phone number, and
                // then logs the user out.
                PelriTecCore.getInstance().resetPhonePwd(pwd, phoneCode, new PelriTecDelegateCallBack.CommonResult() {
                    @Override
                    public void onComplete(PelriTecDataJson ret, Bundle info) {
                        String notice = mainActivity.getString(getString("cx_tw_modify_phone_pwd_suc"));
                        PelriTecToast.showMessage(PelriTecConfig.s_Activity, notice);

                        /*修改成功后登出*/
                        PelriTecGameSDK.getInstance().logout(mainActivity);
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        if (isActive) {
            // Clears the tip text and shows only the back icon. INVISIBLE keeps the hidden icon's
            // space in the layout.
            tips.setText("");
            returnIcon.setVisibility(View.VISIBLE);
            close.setVisibility(View.INVISIBLE);
        } else {
            returnIcon.setVisibility(View.INVISIBLE);
            close.setVisibility(View.VISIBLE);
        }
    }

    public void setPhoneCode(String phoneCode) {
        // Checked when submit is tapped, so setting a non-empty code at any point before then
        // selects the reset path.
        this.phoneCode = phoneCode;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isActive() {
        return isActive;
    }

}
