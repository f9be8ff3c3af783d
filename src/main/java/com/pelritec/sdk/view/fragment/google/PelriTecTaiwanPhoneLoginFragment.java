/*
 * Runs a phone-number login screen where the user signs in with a verification code or with a
 * password, and can switch between the two input layouts. initView binds the widgets, setListener
 * wires the clicks, and initData loads the region-code list, picks the entry for the device
 * country and caps the phone field to that entry's length. The chosen entry is kept in currentCode
 * and is replaced whenever the user picks another region in the popup; its value goes with code
 * requests and code logins. On a successful login the screen shows a toast, stores the
 * isPhoneLogin flag and passes the result to mainActivity.updateUser.
 */
package com.pelritec.sdk.view.fragment.google;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelritec.sdk.adapter.PelriTecTaiwanAreaCodeAdapter;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.model.PelriTecAreaCode;
import com.pelritec.sdk.model.PelriTecCodeType;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecCountDownTimerUtils;
import com.pelritec.sdk.utils.PelriTecLanguageHelper;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.weight.AreaCodePop;
import com.pelritec.sdk.weight.PelriTecToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PelriTecTaiwanPhoneLoginFragment extends PelriTecBaseFragment {

    private AppCompatTextView title, getCode, changeLoginType, tips, areaCode;
    private AppCompatEditText phoneInput, codeInput, pwdInput;
    private AppCompatButton login;
    private ConstraintLayout areaCodeLayout, codeLayout, pwdLayout;
    private ImageView close;
    private AreaCodePop areaCodePop;

    private PelriTecAreaCode currentCode;

    private List<PelriTecAreaCode> areaCodeList;
    private String loginSucTips;
    /**
     * Runs when the user picks a region in the popup. The lambda parameter shadows the field,
     * which is why the assignment uses this.currentCode.
     */
    private final PelriTecTaiwanAreaCodeAdapter.OnAreaCodeClickListener LISTENER = currentCode -> {
        this.currentCode = currentCode;
        /*设置手机号输入框相应的最大长度*/
        phoneInput.setText("");
        // Replaces any earlier filters, so a phone length of 9 lets at most 9 characters into the
        // field.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(currentCode.getPhoneLength())});

        // Puts the value first and the key in brackets, so a value of 886 with key TW reads
        // 886(TW). The first load of the list uses the same format.
        String code = String.format(Locale.CHINA, "%s(%s)", currentCode.getValue(), currentCode.getKey());
        areaCode.setText(code);
        areaCodePop.dismiss();
    };

    @Override
    protected String getLayoutRes() {
        return "cx_tw_fragment_phone_login_layout";
    }

    @Override
    protected void initView() {
        close = findViewByStringRes("phoneLoginTWFgClose");
        title = findViewByStringRes("phoneLoginTWFgTitle");
        areaCodeLayout = findViewByStringRes("phoneLoginTWFgAreaCodeLayout");
        areaCode = findViewByStringRes("phoneLoginTWFgAreaCode");
        phoneInput = findViewByStringRes("phoneLoginTWFgPhoneInput");
        codeLayout = findViewByStringRes("phoneLoginTWFgCodeLayout");
        codeInput = findViewByStringRes("phoneLoginTWFgCodeInput");
        getCode = findViewByStringRes("phoneLoginTWFgGetCode");
        pwdLayout = findViewByStringRes("phoneLoginTWFgPwdLayout");
        pwdInput = findViewByStringRes("phoneLoginTWFgPwdInput");
        changeLoginType = findViewByStringRes("phoneLoginTWFgChangeLoginType");
        login = findViewByStringRes("phoneLoginTWFgLogin");
        tips = findViewByStringRes("phoneLoginTWFgTips");
    }

    @Override
    protected void setListener() {
        super.setListener();
        close.setOnClickListener(v -> mainActivity.onBackPressed());
        // areaCodePop is created in initData. The lambda reads the field only when tapped, so it
        // can be attached before initData runs, as long as initData has run before the first tap.
        areaCodeLayout.setOnClickListener(v -> areaCodePop.show());

        getCode.setOnClickListener(v -> sendCode());

        changeLoginType.setOnClickListener(v -> {
            // The base class getString returns an int resource id here, and setText(int) resolves
            // that id to text.
            int titleId, switchTextId;
            // pwdLayout visibility is the only record of the mode. GONE means code mode is
            // showing, so the tap switches to password mode. The title names the mode now showing
            // and the link names the other one.
            if (pwdLayout.getVisibility() == View.GONE) {
                codeLayout.setVisibility(View.GONE);
                pwdLayout.setVisibility(View.VISIBLE);
                titleId = getString("cx_tw_pwd_login");
                switchTextId = getString("cx_tw_code_login");
            } else {
                codeLayout.setVisibility(View.VISIBLE);
                pwdLayout.setVisibility(View.GONE);
                titleId = getString("cx_tw_code_login");
                switchTextId = getString("cx_tw_pwd_login");
            }
            title.setText(titleId);
            changeLoginType.setText(switchTextId);
        });

        login.setOnClickListener(v -> {
            // The mode is read from what is on screen instead of from a separate flag, so the
            // login call always matches the visible fields.
            if (pwdLayout.getVisibility() == View.VISIBLE) {
                pwdLogin();
            } else {
                codeLogin();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // Resolved once here and reused by both login success callbacks.
        loginSucTips = getResources().getString(getString("cx_tw_phone_login_suc"));
        areaCodeList = new ArrayList<>();
        // Needs areaCodeLayout from initView. The list starts empty and the region callback below
        // fills it.
        areaCodePop = new AreaCodePop(mainActivity, areaCodeLayout, areaCodeList);
        areaCodePop.setItemClickListener(LISTENER);

        /*如果仅有验证码登录*/
        if (PelriTecConfig.LOGIN_TYPE.contains(4) && !PelriTecConfig.LOGIN_TYPE.contains(5)) {
            /*显示验证码登录并隐藏切换View*/
            codeLayout.setVisibility(View.VISIBLE);
            pwdLayout.setVisibility(View.GONE);
            changeLoginType.setVisibility(View.GONE);
            tips.setVisibility(View.GONE);
        } else if (!PelriTecConfig.LOGIN_TYPE.contains(4) && PelriTecConfig.LOGIN_TYPE.contains(5)) {
            codeLayout.setVisibility(View.GONE);
            pwdLayout.setVisibility(View.VISIBLE);
            changeLoginType.setVisibility(View.GONE);
            tips.setVisibility(View.GONE);
        }

        PelriTecCore.getInstance().regionCodeList(new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson ret, Bundle info) {
                // Appends to the list created just above.
                areaCodeList.addAll(PelriTecAreaCode.format(ret.getJsonArray()));

                /*默认数据*/
                if (areaCodeList.isEmpty()) {
                    areaCodeList.addAll(PelriTecAreaCode.def());
                }

                // getCurrentCode needs at least one entry, which is why the default fill runs
                // first.
                currentCode = getCurrentCode();
                /*设置手机号输入框相应的最大长度*/
                phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(currentCode.getPhoneLength())});

                String text = String.format(Locale.CHINA, "%s(%s)", currentCode.getValue(), currentCode.getKey());
                areaCode.setText(text);
                // Tells the popup its list now holds entries.
                areaCodePop.notifyDataSetChange();
            }

            @Override
            public void onError(Context context, int errorCode, String errorMsg) {
                // When the request fails, only the default entries are used, and then the same
                // selection steps run as on success.
                areaCodeList.addAll(PelriTecAreaCode.def());

                currentCode = getCurrentCode();
                /*设置手机号输入框相应的最大长度*/
                phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(currentCode.getPhoneLength())});

                String text = String.format(Locale.CHINA, "%s(%s)", currentCode.getValue(), currentCode.getKey());
                areaCode.setText(text);
                areaCodePop.notifyDataSetChange();
            }
        });
    }

    /**
     * Checks the phone first and then the code, and stops at the first empty one with a toast.
     * Only then does it send currentCode's value, the phone and the code. currentCode is set by
     * the region callback, so until that callback has completed nothing is sent.
     */
    private void codeLogin() {
        String phone = getTrimmedEditString(phoneInput);
        if (PelriTecUtils.isNullOrEmpty(phone)) {
            String notice = getResources().getString(getString("cx_tw_phone_not_empty"));
            PelriTecToast.showMessage(mainActivity, notice);
            return;
        }

        String code = getTrimmedEditString(codeInput);
        if (PelriTecUtils.isNullOrEmpty(code)) {
            String notice = getResources().getString(getString("cx_tw_code_not_empty"));
            PelriTecToast.showMessage(mainActivity, notice);
            return;
        }
        if (currentCode == null) {
            return;
        }

        PelriTecCore.getInstance().phoneCodeLogin(currentCode.getValue(), phone, code, new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson ret, Bundle info) {
                PelriTecToast.showMessage(fragmentActivity, loginSucTips);
                // The flag is stored before updateUser receives the login result.
                PelriTecSharedPUtils.putBoolean(mainActivity, "isPhoneLogin", true);
                PelriTecSharedPUtils.putBoolean(mainActivity, "isEmailLogin", false);
                mainActivity.updateUser(ret.getResult(), info);
            }
        });
    }

    /**
     * Same checks as codeLogin, with the password field in place of the code. The request carries
     * only the phone and the password.
     */
    private void pwdLogin() {
        String phone = getTrimmedEditString(phoneInput);
        if (PelriTecUtils.isNullOrEmpty(phone)) {
            String notice = getResources().getString(getString("cx_tw_phone_not_empty"));
            PelriTecToast.showMessage(mainActivity, notice);
            return;
        }

        String pwd = getTrimmedEditString(pwdInput);
        if (PelriTecUtils.isNullOrEmpty(pwd)) {
            String notice = getResources().getString(getString("cx_tw_pwd_not_empty"));
            PelriTecToast.showMessage(mainActivity, notice);
            return;
        }

        PelriTecCore.getInstance().phonePwdLogin(phone, pwd, new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson ret, Bundle info) {
                PelriTecToast.showMessage(fragmentActivity, loginSucTips);
                PelriTecSharedPUtils.putBoolean(mainActivity, "isPhoneLogin", true);
                PelriTecSharedPUtils.putBoolean(mainActivity, "isEmailLogin", false);
                mainActivity.updateUser(ret.getResult(), info);
            }
        });
    }

    /**
     * Only the phone is checked, because requesting a code does not need the code field; nothing
     * is sent before the region callback has set currentCode.
     */
    private void sendCode() {
        String phone = getTrimmedEditString(phoneInput);
        if (PelriTecUtils.isNullOrEmpty(phone)) {
            String notice = getResources().getString(getString("cx_tw_phone_not_empty"));
            PelriTecToast.showMessage(mainActivity, notice);
            return;
        }
        if (currentCode == null) {
            return;
        }

        PelriTecCore.getInstance().sendCode(phone, currentCode.getValue(), PelriTecCodeType.LOGIN,
                new PelriTecDelegateCallBack.CommonResult() {
                    @Override
                    public void onComplete(PelriTecDataJson ret, Bundle info) {
                        String message = mainActivity.getResources().getString(getString("cx_tw_send_code_success"));
                        PelriTecToast.showMessage(mainActivity, message);

                        /*验证码倒计时*/
                        new PelriTecCountDownTimerUtils(60000, 1000, getCode).start();
                    }
                });
    }

    /**
     * Needs a non-empty areaCodeList, because get(0) throws otherwise. Each entry's key is
     * compared exactly, case included, with PelriTecLanguageHelper.getCountry(). If keys repeat, the
     * first equal one wins.
     */
    private PelriTecAreaCode getCurrentCode() {
        /*按当前国家匹配区号，匹配不到时取列表第一个*/
        for (PelriTecAreaCode entry : areaCodeList) {
            String country = PelriTecLanguageHelper.getCountry();
            if (country.equals(entry.getKey())) {
                return entry;
            }
        }

        return areaCodeList.get(0);
    }

}
