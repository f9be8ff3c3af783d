/*
 * Shows the signed-in account's name, uid and device id, and offers actions on them: copying uid
 * or device id, opening agreement, binding, password and logoff screens, and logging out. initData
 * fills the labels and prepares the clipboard manager and dialog text that the click handlers from
 * setListener read later. onResume shows or hides the password row from the current email-binding
 * state. User data is read from PelriTecConfig.pelriTecUser each time a method runs, not cached.
 */
package com.pelritec.sdk.view.fragment.google;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.model.PelriTecCodeType;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.weight.PelriTecDialog;
import com.pelritec.sdk.weight.PelriTecToast;

public class PelriTecTaiwanPersonCenterFragment extends PelriTecBaseFragment {

    private TextView username;
    private TextView accountId;
    private TextView deviceId;
    private TextView copyAccount;
    private TextView copyDevice;
    private TextView serviceBtn;
    private TextView protectBtn;
    private ConstraintLayout bindAccount;
    private ConstraintLayout setPwd;
    private ConstraintLayout logout;
    private ConstraintLayout logoff;
    /**
     * Set in initData; copyContent calls it, so copy clicks rely on initData having run.
     */
    private ClipboardManager manager;

    /**
     * Loaded in initData and read only when a visitor's logout click builds the dialog.
     */
    private String notBoundAccountText;

    @Override
    protected String getLayoutRes() {
        return "cx_tw_fragment_person_center_layout";
    }

    @Override
    protected void initView() {
        username = findViewByStringRes("personCenterTWFgUsername");
        accountId = findViewByStringRes("personCenterTWFgAccount");
        deviceId = findViewByStringRes("personCenterTWFgDevice");
        copyAccount = findViewByStringRes("personCenterTWFgCopyAccount");
        copyDevice = findViewByStringRes("personCenterTWFgCopyDevice");
        serviceBtn = findViewByStringRes("personCenterTWFgService");
        protectBtn = findViewByStringRes("personCenterTWFgProtect");
        bindAccount = findViewByStringRes("personCenterTWFgBindAccount");
        setPwd = findViewByStringRes("personCenterTWFgModifyPwd");
        logout = findViewByStringRes("personCenterTWFgLogout");
        logoff = findViewByStringRes("personCenterTWFgLogoffAccount");
    }

    @Override
    protected void setListener() {
        super.setListener();

        findViewByStringRes("personCenterTWFgClose").setOnClickListener(v -> mainActivity.onBackPressed());

        copyAccount.setOnClickListener(v -> copyContent(PelriTecConfig.pelriTecUser.getUid()));

        // The device id is fetched again on each click rather than taken from the displayed label.
        copyDevice.setOnClickListener(v -> {
            String deviceId = PelriTecDeviceUtils.getOpenUDID(getContext());
            copyContent(deviceId);
        });

        // The service and protect buttons open the same agreement screen, differing only in the
        // argument passed.
        serviceBtn.setOnClickListener(v -> mainActivity.gotoUserAgreementFragment(1));

        protectBtn.setOnClickListener(v -> mainActivity.gotoUserAgreementFragment(2));

        bindAccount.setOnClickListener(v -> mainActivity.gotoBindAccountFragment());

        setPwd.setOnClickListener(v -> {
            // isEmailPasswdFlag picks the path: when set, an email code with type PASSWD is
            // requested first; otherwise the set-email-password screen opens directly with true.
            if (PelriTecConfig.pelriTecUser.isEmailPasswdFlag()) {
                mainActivity.gotoSendEmailCodeFragment(PelriTecCodeType.PASSWD);
            } else {
                mainActivity.gotoSetEmailLoginPwdFragment(true);
            }
        });

        logout.setOnClickListener(v -> {
            // Visitors get a dialog whose cancel button logs out and whose submit button dismisses
            // it and opens binding; other users log out at once.
            if (PelriTecConfig.pelriTecUser.isVisitor()) {
                String logOutStr = getString(getString("cx_tw_sign_out"));
                String bindAccountStr = getString(getString("cx_tw_go_bind"));

                PelriTecDialog.getInstance(mainActivity)
                        .setContent(notBoundAccountText)
                        .setCancelBtnText(logOutStr)
                        .setCancelClickListener(dialog -> PelriTecGameSDK.getInstance().logout(mainActivity))
                        .setSubmitBtnText(bindAccountStr)
                        .setSubmitClickListener(dialog -> {
                            dialog.dismiss();
                            mainActivity.gotoBindAccountFragment();
                        }).show();
            } else {
                PelriTecGameSDK.getInstance().logout(mainActivity);
            }
        });

        logoff.setOnClickListener(v -> mainActivity.gotoLogoffFragment());
    }

    @Override
    protected void initData() {
        super.initData();

        notBoundAccountText = getString(getString("cx_tw_not_bound_account"));

        manager = (ClipboardManager) fragmentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The layout's text serves as the format template, e.g. a template "Name: %s" with name
        // "abc" becomes "Name: abc"; device id and uid below are filled the same way.
        String usernameStr = String.format(username.getText().toString(), PelriTecConfig.pelriTecUser.getName());
        username.setText(usernameStr);

        String deviceIdStr = String.format(deviceId.getText().toString(), PelriTecDeviceUtils.getOpenUDID(getContext()));
        deviceId.setText(deviceIdStr);

        String accountStr = String.format(accountId.getText().toString(), PelriTecConfig.pelriTecUser.getUid());
        accountId.setText(accountStr);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume rather than once, so the row follows binding changes made on
        // screens opened from here.
        if (PelriTecConfig.pelriTecUser.isEmailBind()) {
            setPwd.setVisibility(View.VISIBLE);
        } else {
            setPwd.setVisibility(View.GONE);
        }
    }

    private void copyContent(String content) {
        // Replaces the primary clip with plain text under the fixed label "Label", then confirms
        // with a toast.
        ClipData data = ClipData.newPlainText("Label", content);
        manager.setPrimaryClip(data);
        String msg = getResources().getString(getString("cx_tw_copy_success"));
        PelriTecToast.showMessage(getContext(), msg);
    }
}
