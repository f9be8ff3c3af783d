/*
 * Verifies the signed-in user's phone with a code before either rebinding the phone or changing
 * the login password, chosen by the PelriTecCodeType given to setType. initData sets the title,
 * shows the stored phone and loads region entries into a popup; picking one updates currentCode,
 * which sendCode sends along with the phone. checkCode submits the typed code and, on success,
 * leaves this screen and hands the same code to the next fragment. setType must be called before
 * initData runs.
 */
package com.pelritec.sdk.view.fragment.google;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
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
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.weight.AreaCodePop;
import com.pelritec.sdk.weight.PelriTecToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PelriTecTaiwanModifyPhonePwdFragment extends PelriTecBaseFragment {

    private AppCompatImageView close;
    private AppCompatTextView title;
    private ConstraintLayout areaCodeLayout;
    private AppCompatTextView areaCode;
    private AppCompatTextView phone;
    private AppCompatEditText codeInput;
    private AppCompatTextView getCode;
    private AppCompatButton next;

    /**
     * Set only through setType; UNBIND selects the rebinding flow, and any other value, null
     * included, gets the password title.
     */
    private PelriTecCodeType type;

    private List<PelriTecAreaCode> areaCodeList;
    private AreaCodePop areaCodePop;
    /**
     * Region entry that sendCode uses; it stays null until the region request in initData answers
     * or the user picks an entry, and sendCode does nothing while it is null.
     */
    private PelriTecAreaCode currentCode;
    /**
     * Created with the fragment but only fired by areaCodePop after initData registers it, so
     * areaCodePop is set by then. It shows value then key, e.g. value "A" and key "B" display
     * "A(B)".
     */
    private final PelriTecTaiwanAreaCodeAdapter.OnAreaCodeClickListener LISTENER = code -> {
        currentCode = code;
        String str = String.format(Locale.CHINA, "%s(%s)", currentCode.getValue(), currentCode.getKey());
        areaCode.setText(str);
        areaCodePop.dismiss();
    };

    @Override
    protected String getLayoutRes() {
        return "cx_tw_fragment_modify_phone_pwd_layout";
    }

    @Override
    protected void initView() {
        close = findViewByStringRes("modifyPhonePwdTWFgClose");
        title = findViewByStringRes("modifyPhonePwdTWFgTitle");
        areaCodeLayout = findViewByStringRes("modifyPhonePwdTWFgAreaCodeLayout");
        areaCode = findViewByStringRes("modifyPhonePwdTWFgAreaCode");
        phone = findViewByStringRes("modifyPhonePwdTWFgPhone");
        codeInput = findViewByStringRes("modifyPhonePwdTWFgCodeInput");
        getCode = findViewByStringRes("modifyPhonePwdTWFgGetCode");
        next = findViewByStringRes("modifyPhonePwdTWFgNext");
    }

    @Override
    protected void setListener() {
        super.setListener();

        close.setOnClickListener(v -> mainActivity.onBackPressed());

        areaCodeLayout.setOnClickListener(v -> areaCodePop.show());

        getCode.setOnClickListener(v -> sendCode());

        next.setOnClickListener(v -> checkCode());
    }

    @Override
    protected void initData() {
        super.initData();

        // getString here returns a resource id rather than text, which setText then resolves.
        int titleId = (type == PelriTecCodeType.UNBIND) ? getString("cx_tw_change_bind_phone") : getString("cx_tw_modify_login_pwd");
        title.setText(titleId);

        // The stored phone is passed through PelriTecUtils.hidePhoneMiddle before display.
        phone.setText(PelriTecUtils.hidePhoneMiddle(PelriTecConfig.pelriTecUser.getPhone()));

        // The popup gets this same list instance, so both callbacks fill it in place with addAll
        // and then call notifyDataSetChange rather than replacing it.
        areaCodeList = new ArrayList<>();
        areaCodePop = new AreaCodePop(mainActivity, areaCodeLayout, areaCodeList);
        areaCodePop.setItemClickListener(LISTENER);

        PelriTecCore.getInstance().regionCodeList(new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson ret, Bundle info) {
                areaCodeList.addAll(PelriTecAreaCode.format(ret.getJsonArray()));

                // An empty successful response falls back to PelriTecAreaCode.def(), so
                // getCurrentCode has entries to choose from.
                if (areaCodeList.isEmpty()) {
                    areaCodeList.addAll(PelriTecAreaCode.def());
                }

                currentCode = getCurrentCode();

                String str = String.format(Locale.CHINA, "%s(%s)", currentCode.getValue(), currentCode.getKey());
                areaCode.setText(str);
                areaCodePop.notifyDataSetChange();
            }

            @Override
            public void onError(Context context, int errorCode, String errorMsg) {
                // On failure the default entries alone fill the label and popup.
                areaCodeList.addAll(PelriTecAreaCode.def());
                currentCode = getCurrentCode();

                String str = String.format(Locale.CHINA, "%s(%s)", currentCode.getValue(), currentCode.getKey());
                areaCode.setText(str);
                areaCodePop.notifyDataSetChange();
            }
        });
    }

    private void checkCode() {
        String code = getTrimmedEditString(codeInput);

        // Empty input stops here with a toast, and no request is sent.
        if (PelriTecUtils.isNullOrEmpty(code)) {
            String msg = getResources().getString(getString("cx_tw_code_not_empty"));
            PelriTecToast.showMessage(mainActivity, msg);
            return;
        }

        PelriTecCore.getInstance().verifyCode(PelriTecConfig.pelriTecUser.getPhone(), code, type, new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson ret, Bundle info) {
                // Only success is handled here. The screen is left first, then the follow-up
                // screen opens with the verified code; a type other than UNBIND or PASSWD only
                // closes the screen.
                mainActivity.onBackPressed();

                if (type == PelriTecCodeType.UNBIND) {
                    mainActivity.gotoBindPhoneFragment(code);
                } else if (type == PelriTecCodeType.PASSWD) {
                    mainActivity.gotoSetPhoneLoginPwdFragment(true, code);
                }
            }
        });
    }

    private void sendCode() {
        if (currentCode == null) {
            return;
        }
        PelriTecCore.getInstance().sendCode(PelriTecConfig.pelriTecUser.getPhone(), currentCode.getValue(), type, new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson ret, Bundle info) {
                String msg = mainActivity.getResources().getString(getString("cx_tw_send_code_success"));
                PelriTecToast.showMessage(mainActivity, msg);

                // Each successful send starts a new countdown bound to getCode: 60000 ms ticking
                // every 1000 ms, i.e. 60 one-second steps.
                PelriTecCountDownTimerUtils countDownTimerUtils = new PelriTecCountDownTimerUtils(60000L, 1000L, getCode);
                countDownTimerUtils.start();
            }
        });
    }

    public void setType(PelriTecCodeType type) {
        this.type = type;
    }

    /**
     * Returns the first entry, in list order, whose key equals PelriTecLanguageHelper.getCountry();
     * with no match it falls back to the first entry, so the list must not be empty.
     */
    private PelriTecAreaCode getCurrentCode() {
        for (PelriTecAreaCode code : areaCodeList) {
            if (PelriTecLanguageHelper.getCountry().equals(code.getKey())) {
                return code;
            }
        }
        return areaCodeList.get(0);
    }
}
