/*
 * Lists the current user's Google, Facebook, email and Twitter bindings and lets the user add or
 * remove them. A tap on a social row either starts a bind through PolymerizationLogin, asks for
 * confirmation before unbinding, or refuses when that channel is the only one bound. The email row
 * instead opens the email fragments. Results return through the OverseasLogin callbacks in
 * bindCallback, which forward the credential to PelriTecCore: a successful bind redraws the rows,
 * and a successful unbind triggers the SDK logout callback. Activity results from the login flows
 * reach this screen as "twLoginActResult" events, which are passed on to polymerizationLogin.
 */
package com.pelritec.sdk.view.fragment.google;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.model.PelriTecCodeType;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecTWLogin;
import com.pelritec.sdk.service.login.AbstractLogin;
import com.pelritec.sdk.service.login.OverseasLogin;
import com.pelritec.sdk.service.login.PolymerizationLogin;
import com.pelritec.sdk.utils.event.CXEventCenter;
import com.pelritec.sdk.utils.event.ICXEventListener;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.weight.PelriTecDialog;
import com.pelritec.sdk.weight.PelriTecToast;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.json.JSONException;
import org.json.JSONObject;

public class PelriTecTaiwanBindAccountFragment extends PelriTecBaseFragment implements ICXEventListener {
    /**
     * The one event topic this fragment listens to; it is registered in initData and unregistered
     * in onDestroy.
     */
    private static final String[] TOPICS = {"twLoginActResult"};

    /**
     * Set only by setForceBind, which has to run before initData, where it swaps the tips text and
     * left-aligns it.
     */
    private boolean isForceBind = false;

    private ImageView closeIcon;
    private TextView tips;

    /**
     * bindResId is the background for a bound channel and unbindResId the one for an unbound
     * channel, as modifyBtnStatus uses them.
     */
    private int unbindResId, bindResId;
    private int bindTextId, boundTextId;
    private int changeBindTextId;
    private String unbindSecurityTipsText, cancelText, submitText, cannotUnbindText;

    private TextView googleBind;
    private TextView facebookBind;
    private TextView emailBind;
    private TextView twitterBind;

    private PolymerizationLogin polymerizationLogin;

    @Override
    protected String getLayoutRes() {
        return "cx_tw_fragment_bind_account_layout";
    }

    @Override
    protected void initView() {
        tips = findViewByStringRes("bindAccountTWFgTips");
        closeIcon = findViewByStringRes("bindAccountTWFgClose");
        googleBind = findViewByStringRes("bindAccountTWFgGoogleBindStatus");
        facebookBind = findViewByStringRes("bindAccountTWFgFacebookBindStatus");
        emailBind = findViewByStringRes("bindAccountTWFgEmailBindStatus");
        twitterBind = findViewByStringRes("bindAccountTWFgTwitterBindStatus");
    }

    @Override
    protected void initData() {
        super.initData();

        // The inner call turns a resource name into an id, and Fragment.getString(int) then loads
        // the text, so the dialog strings are resolved once here.
        unbindSecurityTipsText = getString(getString("cx_tw_unbind_security_tips"));
        cancelText = getString(getString("cx_tw_cancel"));
        submitText = getString(getString("cx_tw_submit"));
        cannotUnbindText = getString(getString("cx_tw_cannot_bind_tips"));

        CXEventCenter.registerEventListener(this, TOPICS);

        // A fresh PolymerizationLogin is created and cleared each time initData runs, before any
        // bind or unbind can start from the rows.
        polymerizationLogin = new PolymerizationLogin(mainActivity);
        polymerizationLogin.clearLoginInfo();

        bindResId = getDrawable("cx_tw_gray_fillet_16");
        unbindResId = getDrawable("cx_selector_btn_ok");
        bindTextId = getString("cx_tw_bind");
        boundTextId = getString("cx_tw_bound");
        changeBindTextId = getString("cx_tw_change_bind");

        // This must come after the id lookups above, because modifyBtnStatus reads bindResId,
        // unbindResId and the text ids.
        modifyBtnStatus();

        if (isForceBind) {
            tips.setText(getString("cx_tw_not_bound_account"));
            tips.setGravity(Gravity.START);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();

        googleBind.setOnClickListener(v -> googleCheck());
        facebookBind.setOnClickListener(v -> facebookCheck());
        emailBind.setOnClickListener(v -> emailCheck());
        twitterBind.setOnClickListener(v -> twitterCheck());

        closeIcon.setOnClickListener(v -> mainActivity.onBackPressed());
    }

    public void setForceBind() {
        isForceBind = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CXEventCenter.unregisterEventListener(this, TOPICS);
    }

    /**
     * Shared by every bind and unbind call. On success it sends the channel name with its
     * parameters to bind or unbind; on failure it shows the SDK's message as a toast.
     */
    private final AbstractLogin bindCallback = new OverseasLogin() {

        @Override
        public void onGoogleBindSuc(GoogleIdTokenCredential result) {
            super.onGoogleBindSuc(result);
            JSONObject data = new JSONObject();
            try {
                // Google sends its parameters as JSON, for example {"id_token":"<token>"}; if put
                // throws, the empty object is sent as "{}". Facebook and Twitter pass their data
                // string unchanged.
                data.put("id_token", result.getIdToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PelriTecTaiwanBindAccountFragment.this.bind(PelriTecTWLogin.GOOGLE.getName(), data.toString());
        }

        @Override
        public void onGoogleBindFailed(int errorCode, String msg) {
            super.onGoogleBindFailed(errorCode, msg);
            PelriTecToast.showMessage(mainActivity, msg);
        }

        @Override
        public void onGoogleUnbindSuc(GoogleIdTokenCredential result) {
            super.onGoogleUnbindSuc(result);
            JSONObject data = new JSONObject();
            try {
                data.put("id_token", result.getIdToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PelriTecTaiwanBindAccountFragment.this.unbind(PelriTecTWLogin.GOOGLE.getName(), data.toString());
        }

        @Override
        public void onGoogleUnbindFailed(int errorCode, String errorMsg) {
            super.onGoogleUnbindFailed(errorCode, errorMsg);
            PelriTecToast.showMessage(mainActivity, errorMsg);

        }

        @Override
        public void onFBUnbindSuc(String data) {
            super.onFBUnbindSuc(data);
            PelriTecTaiwanBindAccountFragment.this.unbind(PelriTecTWLogin.FACEBOOK.getName(), data);
        }

        @Override
        public void onFBUnbindFailed(String msg) {
            super.onFBUnbindFailed(msg);
            PelriTecToast.showMessage(mainActivity, msg);
        }

        @Override
        public void onFBBindSuc(String data) {
            super.onFBBindSuc(data);
            PelriTecTaiwanBindAccountFragment.this.bind(PelriTecTWLogin.FACEBOOK.getName(), data);
        }

        @Override
        public void onFBBindFailed(String msg) {
            super.onFBBindFailed(msg);
            PelriTecToast.showMessage(mainActivity, msg);
        }

        @Override
        public void onTwitterBindSuc(String data) {
            super.onTwitterBindSuc(data);
            PelriTecTaiwanBindAccountFragment.this.bind(PelriTecTWLogin.TWITTER.getName(), data);
        }

        @Override
        public void onTwitterBindFailed(String msg) {
            super.onTwitterBindFailed(msg);
            PelriTecToast.showMessage(mainActivity, msg);
        }

        @Override
        public void onTwitterUnbindSuc(String data) {
            super.onTwitterUnbindSuc(data);
            PelriTecTaiwanBindAccountFragment.this.unbind(PelriTecTWLogin.TWITTER.getName(), data);
        }

        @Override
        public void onTwitterUnbindFailed(String msg) {
            super.onTwitterUnbindFailed(msg);
            PelriTecToast.showMessage(mainActivity, msg);
        }
    };

    @Override
    public void onCXEvent(String eventName, int arg1, int arg2, Object obj) {
        if ("twLoginActResult".equals(eventName)) {
            // arg1, arg2 and obj are passed on as the request code, result code and result Intent,
            // in the order onActivityResult takes them.
            polymerizationLogin.onActivityResult(arg1, arg2, (Intent) obj);
        }
    }

    /**
     * A bound channel can be removed only while another channel is still bound. For example, with
     * Google and email bound the unbind dialog appears, but with only Google bound the refusal
     * dialog appears. An unbound Google starts a bind.
     */
    private void googleCheck() {
        if (PelriTecConfig.pelriTecUser.isGoogleBind()) {
            if (PelriTecConfig.pelriTecUser.isFacebookBind() || PelriTecConfig.pelriTecUser.isTwitterBind() || PelriTecConfig.pelriTecUser.isEmailBind()) {
                showUnbindAccountDialog(PelriTecTWLogin.GOOGLE.getType());
            } else {
                showOnlyAccountDialog();
            }
        } else {
            polymerizationLogin.bind(PelriTecTWLogin.GOOGLE.getType(), bindCallback);
        }
    }

    /**
     * Same rule as googleCheck, with Facebook as the channel being checked.
     */
    private void facebookCheck() {
        if (PelriTecConfig.pelriTecUser.isFacebookBind()) {
            if (PelriTecConfig.pelriTecUser.isGoogleBind() || PelriTecConfig.pelriTecUser.isTwitterBind() || PelriTecConfig.pelriTecUser.isEmailBind()) {
                showUnbindAccountDialog(PelriTecTWLogin.FACEBOOK.getType());
            } else {
                showOnlyAccountDialog();
            }

        } else {
            polymerizationLogin.bind(PelriTecTWLogin.FACEBOOK.getType(), bindCallback);
        }
    }

    private void emailCheck() {
        // Email has no last-channel check: a bound email always goes to the code-sending screen
        // with the UNBIND type, and an unbound one goes to the bind-email screen.
        if (PelriTecConfig.pelriTecUser.isEmailBind()) {
            mainActivity.gotoSendEmailCodeFragment(PelriTecCodeType.UNBIND);
        } else {
            mainActivity.gotoBindEmailFragment();
        }
    }

    /**
     * Same rule as googleCheck, with Twitter as the channel being checked.
     */
    private void twitterCheck() {
        if (PelriTecConfig.pelriTecUser.isTwitterBind()) {
            if (PelriTecConfig.pelriTecUser.isGoogleBind() || PelriTecConfig.pelriTecUser.isFacebookBind() || PelriTecConfig.pelriTecUser.isEmailBind()) {
                showUnbindAccountDialog(PelriTecTWLogin.TWITTER.getType());
            } else {
                showOnlyAccountDialog();
            }
        } else {
            polymerizationLogin.bind(PelriTecTWLogin.TWITTER.getType(), bindCallback);
        }
    }

    /**
     * The unbind flow starts only after the user confirms, using the channel type captured here.
     * Cancel just closes the dialog.
     */
    private void showUnbindAccountDialog(int type) {
        PelriTecDialog.getInstance(mainActivity)
                .setContent(unbindSecurityTipsText)
                .setCancelBtnText(cancelText)
                .setCancelClickListener(PelriTecDialog::dismiss)
                .setSubmitBtnText(submitText)
                .setSubmitClickListener(dialog -> {
                    polymerizationLogin.unbind(type, bindCallback);
                    dialog.dismiss();
                }).show();
    }

    /**
     * Only a confirm button is set, and it just closes the dialog, so the sole bound channel stays
     * in place.
     */
    private void showOnlyAccountDialog() {
        PelriTecDialog.getInstance(mainActivity)
                .setContent(cannotUnbindText)
                .setSubmitClickListener(PelriTecDialog::dismiss).show();
    }


    private void bind(String channel, String channelParams) {
        PelriTecCore.getInstance().bindOauth(channel, channelParams, new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson ret, Bundle info) {
                if (ret.getResult().isOK()) {
                    // After a successful bind the rows are redrawn from the flags in
                    // PelriTecConfig.pelriTecUser, without leaving the screen.
                    modifyBtnStatus();
                } else {
                    PelriTecToast.showMessage(mainActivity, ret.getResult().getMsg());
                }
            }
        });
    }

    private void unbind(String channel, String channelParams) {
        PelriTecCore.getInstance().unbindOauth(channel, channelParams, new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson ret, Bundle info) {
                if (ret.getResult().isOK()) {
                    // A successful unbind does not redraw the rows; it calls the SDK logout
                    // callback with the main activity instead.
                    PelriTecGameSDK.getInstance().logoutCallback(mainActivity, null);
                } else {
                    PelriTecToast.showMessage(mainActivity, ret.getResult().getMsg());
                }
            }
        });
    }

    private void modifyBtnStatus() {
        googleBind.setBackgroundResource(PelriTecConfig.pelriTecUser.isGoogleBind() ? bindResId : unbindResId);
        googleBind.setText(PelriTecConfig.pelriTecUser.isGoogleBind() ? boundTextId : bindTextId);

        facebookBind.setBackgroundResource(PelriTecConfig.pelriTecUser.isFacebookBind() ? bindResId : unbindResId);
        facebookBind.setText(PelriTecConfig.pelriTecUser.isFacebookBind() ? boundTextId : bindTextId);

        emailBind.setBackgroundResource(PelriTecConfig.pelriTecUser.isEmailBind() ? bindResId : unbindResId);
        // Unlike the other rows, a bound email shows the change-bind text, because tapping it
        // leads to the unbind/change flow.
        emailBind.setText(PelriTecConfig.pelriTecUser.isEmailBind() ? changeBindTextId : bindTextId);

        twitterBind.setBackgroundResource(PelriTecConfig.pelriTecUser.isTwitterBind() ? bindResId : unbindResId);
        twitterBind.setText(PelriTecConfig.pelriTecUser.isTwitterBind() ? boundTextId : bindTextId);
    }
}
