/*
 * Lets the user bind a phone number to the account, or replace an already bound one, using an SMS
 * verification code and an area code picked from a popup. initData asks PelriTecCore.regionCodeList
 * for the area codes. Both its success and error callbacks fill areaCodeList, falling back to
 * PelriTecAreaCode.def(). They then pick currentCode, cap the phone length and refresh the popup.
 * sendCode and bind both read currentCode, so they do nothing until that callback has arrived. bind
 * calls bindPhone or changeTel depending on whether setUnbindPhoneCode supplied a value, and
 * either success ends in logoutCallback.
 */
package com.pelritec.sdk.view.fragment.google;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.adapter.PelriTecTaiwanAreaCodeAdapter;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.model.PelriTecAreaCode;
import com.pelritec.sdk.model.PelriTecCodeType;
import com.pelritec.sdk.utils.PelriTecCountDownTimerUtils;
import com.pelritec.sdk.utils.PelriTecLanguageHelper;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.weight.AreaCodePop;
import com.pelritec.sdk.weight.PelriTecToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PelriTecTaiwanBindPhoneFragment extends PelriTecBaseFragment {
    private AppCompatImageView close;
    private ConstraintLayout areaCodeLayout;
    private AppCompatTextView areaCode;
    private AppCompatEditText phoneInput;
    private AppCompatEditText codeInput;
    private AppCompatTextView getCode;
    private AppCompatButton bind;
    //区号列表
    private List<PelriTecAreaCode> areaCodeList;
    /**
     * Popup that lists areaCodeList; it is created in initData, so the area-code click in
     * setListener needs initData to have run.
     */
    private AreaCodePop areaCodePop;
    //当前区号
    private PelriTecAreaCode currentCode;
    //换绑时传入，为空则直接绑定
    private String unbindPhoneCode;

    @Override
    protected String getLayoutRes() {
        return "cx_tw_fragment_bind_phone_layout";
    }

    protected void initView() {
        close = findViewByStringRes("bindPhoneTWFgClose");
        areaCodeLayout = findViewByStringRes("bindPhoneTWFgAreaCodeLayout");
        areaCode = findViewByStringRes("bindPhoneTWFgAreaCode");
        phoneInput = findViewByStringRes("bindPhoneTWFgPhoneInput");
        codeInput = findViewByStringRes("bindPhoneTWFgCodeInput");
        getCode = findViewByStringRes("bindPhoneTWFgGetCode");
        bind = findViewByStringRes("bindPhoneTWFgBind");
    }

    protected void setListener() {
        super.setListener();
        close.setOnClickListener(v -> mainActivity.onBackPressed());
        areaCodeLayout.setOnClickListener(v -> areaCodePop.show());
        getCode.setOnClickListener(v -> sendCode());
        bind.setOnClickListener(v -> bind());
    }

    protected void initData() {
        super.initData();
        areaCodeList = new ArrayList<>();
        // The popup receives this same list instance, so the later addAll calls followed by
        // notifyDataSetChange are what make the entries appear in it.
        areaCodePop = new AreaCodePop(mainActivity, areaCodeLayout, areaCodeList);
        areaCodePop.setItemClickListener(LISTENER);
        PelriTecCore.getInstance().regionCodeList(new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson ret, Bundle info) {
                areaCodeList.addAll(PelriTecAreaCode.format(ret.getJsonArray()));
                // The server may answer successfully with an empty array; the defaults are then
                // used so that getCurrentCode has at least one entry.
                if(areaCodeList.isEmpty()){
                    areaCodeList.addAll(PelriTecAreaCode.def());
                }
                currentCode = getCurrentCode();
                // Limits the number of characters the phone field accepts to the selected region's
                // phone length.
                phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(currentCode.getPhoneLength())});
                // Shows the value followed by the key in brackets; for example, value v and key k
                // render as "v(k)".
                String content = String.format(Locale.CHINA, "%s(%s)", currentCode.getValue(), currentCode.getKey());
                areaCode.setText(content);
                areaCodePop.notifyDataSetChange();
            }

            @Override
            public void onError(Context context,int code, String message) {
                // Failure path: only the default codes are used, then the same selection and
                // display steps as on success follow.
                areaCodeList.addAll(PelriTecAreaCode.def());
                currentCode = getCurrentCode();
                phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(currentCode.getPhoneLength())});
                String content = String.format(Locale.CHINA, "%s(%s)", currentCode.getValue(), currentCode.getKey());
                areaCode.setText(content);
                areaCodePop.notifyDataSetChange();
            }
        });
    }

    private void sendCode(){
        // The phone number is only checked for being empty; any format check is left to the
        // server.
        String phone = getTrimmedEditString(phoneInput);
        if(PelriTecUtils.isNullOrEmpty(phone)){
            String tips = getResources().getString(getString("cx_tw_phone_not_empty"));
            PelriTecToast.showMessage(mainActivity,tips);
            return;
        }
        if(currentCode == null){
            return;
        }
        // Sends the area code's value, not its key, with the BIND code type.
        PelriTecCore.getInstance().sendCode(phone, currentCode.getValue(), PelriTecCodeType.BIND, new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson ret, Bundle info) {
                String tips = mainActivity.getResources().getString(getString("cx_tw_send_code_success"));
                PelriTecToast.showMessage(mainActivity,tips);
                // A 60 000 ms countdown with 1 000 ms ticks drives the getCode view for 60 ticks
                // after a successful send.
                PelriTecCountDownTimerUtils timerUtils = new PelriTecCountDownTimerUtils(60 * 1000, 1000,getCode);
                timerUtils.start();
            }
        });
    }

    private void bind(){
        String phone = getTrimmedEditString(phoneInput);
        if(PelriTecUtils.isNullOrEmpty(phone)){
            String tips = getResources().getString(getString("cx_tw_phone_not_empty"));
            PelriTecToast.showMessage(mainActivity,tips);
            return;
        }
        // Both fields must be non-empty before any request; the phone is checked first, so only
        // one toast shows per tap.
        String code = getTrimmedEditString(codeInput);
        if(PelriTecUtils.isNullOrEmpty(code)){
            String tips = getResources().getString(getString("cx_tw_code_not_empty"));
            PelriTecToast.showMessage(mainActivity,tips);
            return;
        }
        if(currentCode == null){
            return;
        }
        //绑定手机号或者换绑
        if(PelriTecUtils.isNullOrEmpty(unbindPhoneCode)){
            //绑定手机号
            PelriTecCore.getInstance().bindPhone(currentCode.getValue(), phone, code, new PelriTecDelegateCallBack.CommonResult() {
                @Override
                public void onComplete(PelriTecDataJson ret, Bundle info) {
                    // After a successful bind, the SDK logout callback runs with a null second
                    // argument.
                    PelriTecGameSDK.getInstance().logoutCallback(mainActivity,null);
                }
            });
        }else{
            //换绑
            PelriTecCore.getInstance().changeTel(currentCode.getValue(),phone,unbindPhoneCode,code, new PelriTecDelegateCallBack.CommonResult() {
                @Override
                public void onComplete(PelriTecDataJson ret, Bundle info) {
                    // A successful rebind ends the same way as a first bind, through the logout
                    // callback.
                    PelriTecGameSDK.getInstance().logoutCallback(mainActivity,null);
                }
            });
        }
    }

    /**
     * Must be called before the user taps bind; if it is left null or set to empty, bind performs
     * a first-time bind instead of changeTel.
     */
    public void setUnbindPhoneCode(String unbindPhoneCode) {
        this.unbindPhoneCode = unbindPhoneCode;
    }

    /**
     * Built as a field initializer, so it already exists when initData registers it with the
     * popup. The phone input is cleared because the new region may allow a shorter length.
     */
    private final PelriTecTaiwanAreaCodeAdapter.OnAreaCodeClickListener LISTENER = item -> {
        currentCode = item;
        phoneInput.setText("");
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(currentCode.getPhoneLength())});
        String content = String.format(Locale.CHINA, "%s(%s)", currentCode.getValue(), currentCode.getKey());
        areaCode.setText(content);
        areaCodePop.dismiss();
    };

    /**
     * Returns the first entry whose key equals PelriTecLanguageHelper.getCountry(), otherwise
     * element 0; get(0) throws IndexOutOfBoundsException if the list is empty.
     */
    private PelriTecAreaCode getCurrentCode(){
        for (PelriTecAreaCode entry: areaCodeList){
            if(PelriTecLanguageHelper.getCountry().equals(entry.getKey())){
                return entry;
            }
        }
        return areaCodeList.get(0);
    }
}
