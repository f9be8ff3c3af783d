/*
 * Builds the login-channel picker: initData shows a spinner, asks PelriTecCore for the login config,
 * keeps only the login types found in PelriTecLoginChannel.LOGIN, adds register type 2 if present,
 * and falls back to the visitor type when nothing is left, then refreshes the adapter on the UI
 * thread. A tap on a channel is refused until the agreement box is checked; phone and email types
 * open their own fragments, and every other type goes to PolymerizationLogin with callbacks that
 * toast failures. Activity results and agree requests arrive through CXEventCenter on the two
 * TOPICS, so the registration in initData is paired with the unregistration in onDestroy.
 */
package com.pelritec.sdk.view.fragment.google;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pelritec.sdk.adapter.PelriTecTaiwanLoginsAdapter;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecLoginChannel;
import com.pelritec.sdk.model.PelriTecTWLogin;
import com.pelritec.sdk.service.login.OverseasLogin;
import com.pelritec.sdk.service.login.PolymerizationLogin;
import com.pelritec.sdk.utils.event.CXEventCenter;
import com.pelritec.sdk.utils.event.ICXEventListener;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.weight.PelriTecToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PelriTecTaiwanLoginFragment extends PelriTecBaseFragment implements PelriTecTaiwanLoginsAdapter.OnLoginItemClickListener, ICXEventListener {

    private ImageView agreeImg;
    private TextView readText;
    private RecyclerView loginsView;
    private PelriTecTaiwanLoginsAdapter loginsAdapter;
    private List<Integer> loginsData;
    /**
     * Starts checked; changeAgreeStatus flips it together with the checkbox image, and
     * onLoginItemClick refuses every channel while it is false.
     */
    private boolean agree = true;
    private PolymerizationLogin polymerizationLogin;

    private String pleaseAgreePolicyText, loginCancelText;
    private ProgressBar progressBar;

    /**
     * Event names this fragment listens for; the same array is passed to register and unregister
     * so both stay paired, and onCXEvent compares against these literals.
     */
    private static final String[] TOPICS = {"twLoginActResult", "twAgreeService"};

    @Override
    protected String getLayoutRes() {
        return "cx_tw_fragment_login_layout";
    }

    @Override
    protected void initView() {
        agreeImg = findViewByStringRes("loginTWFgAgree");
        readText = findViewByStringRes("loginTWFgReadText");
        loginsView = findViewByStringRes("loginTWFgLoginsView");
        progressBar = findViewByStringRes("loginTWFgProgress");
        printReadTextColor();
    }

    @Override
    protected void initData() {
        super.initData();
        // The inner getString turns a resource name into an id and the outer one turns that id
        // into text; both messages are cached for later toasts.
        pleaseAgreePolicyText = getString(getString("cx_tw_please_agree_policy"));
        loginCancelText = getString(getString("cx_tw_login_cancel"));
        CXEventCenter.registerEventListener(this, TOPICS);
        showLoading();
        loginsData = new ArrayList<>();
        // LOGIN_TYPE is shared config; it is emptied here and refilled from loginsData only when
        // the config request returns, so it reflects just the latest request.
        PelriTecConfig.LOGIN_TYPE.clear();
        // The adapter is given the same list object the callbacks append to, which is why
        // notifyDataSetChanged alone is enough to show the result.
        loginsAdapter = new PelriTecTaiwanLoginsAdapter(loginsData);
        loginsAdapter.setListener(this);
        loginsView.setAdapter(loginsAdapter);
        // Created only once per fragment instance, and clearLoginInfo is called only at that
        // creation, not on every initData.
        if(null==polymerizationLogin){
            polymerizationLogin = new PolymerizationLogin(mainActivity);
            polymerizationLogin.clearLoginInfo();
        }
        PelriTecCore.getInstance().getLoginConfig(new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson ret, Bundle info) {
                JSONObject jsonObject = ret.getJsonObject();
                try{
                    JSONArray loginArray = jsonObject.getJSONArray("login_type");
                    // binarySearch needs a sorted array, so the shared LOGIN array is sorted in
                    // place first; e.g. with LOGIN {1,3,5} and login_type [5,2,1], types 5 and 1
                    // are kept in that order and 2 is dropped.
                    Arrays.sort(PelriTecLoginChannel.LOGIN);
                    if(loginArray.length()>0){
                        for(int i =0;i<loginArray.length();i++){
                            int type = loginArray.getInt(i);
                            if(Arrays.binarySearch(PelriTecLoginChannel.LOGIN,type)>-1){
                                loginsData.add(type);
                            }
                        }
                    }
                    // Only the first register type equal to 2 is appended, once, after the login
                    // types; a missing login_type or register_type key throws and skips everything
                    // after it.
                    JSONArray registerArray = jsonObject.getJSONArray("register_type");
                    if(registerArray.length()>0){
                        for(int i = 0;i<registerArray.length();i++){
                            int type = registerArray.getInt(i);
                            // 只取注册类型 2
                            if(type==2){
                                loginsData.add(type);
                                break;
                            }
                        }
                    }
                }catch (JSONException e){
                    // A parse failure keeps whatever was added before it, shows the exception
                    // message, and still falls through to the visitor fallback below.
                    e.printStackTrace();
                    PelriTecToast.showMessage(getActivity(),e.getMessage());
                }
                // Guarantees at least one button: the visitor type is shown whenever the filtered
                // list ends up empty, including after a parse error.
                if(loginsData.isEmpty()){
                    loginsData.add(PelriTecTWLogin.VISITOR.getType());//如果为空则添加游客模式
                }
                PelriTecConfig.LOGIN_TYPE.addAll(loginsData);
                // Adapter refresh and the spinner swap are posted to the UI thread because they
                // touch views from inside the network callback.
                mainActivity.runOnUiThread(() -> {
                    loginsAdapter.notifyDataSetChanged();
                    hideLoading();
                });
            }

            @Override
            public void onError(Context context, int code, String message) {
                super.onError(context, code, message);
                // On request failure only the visitor type is offered, added after the base
                // onError handling has run.
                loginsData.add(PelriTecTWLogin.VISITOR.getType());//默认添加游客模式
                PelriTecConfig.LOGIN_TYPE.addAll(loginsData);
                mainActivity.runOnUiThread(() -> {
                    loginsAdapter.notifyDataSetChanged();
                    hideLoading();
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CXEventCenter.unregisterEventListener(this, TOPICS);
        // Listeners are unregistered first so no event reaches the fragment while the adapter runs
        // its own teardown.
        loginsAdapter.onDestroy();

    }

    @Override
    protected void setListener() {
        super.setListener();
        agreeImg.setOnClickListener(v -> {
            changeAgreeStatus();
        });
    }

    @Override
    public void onLoginItemClick(int type) {
        // The agreement check comes first, so no channel, phone and email included, opens while
        // the box is unchecked.
        if (!agree) {
            Toast.makeText(fragmentActivity, pleaseAgreePolicyText, Toast.LENGTH_SHORT).show();
            return;
        }

        // Both phone variants share one fragment and both email variants another; all remaining
        // types, such as visitor, go through PolymerizationLogin.
        if (type == PelriTecTWLogin.PHONE_CODE.getType() || type == PelriTecTWLogin.PHONE_PWD.getType()) {
            mainActivity.gotoPhoneLoginFragment();
        } else if (type == PelriTecTWLogin.EMAIL_CODE.getType() || type == PelriTecTWLogin.EMAIL_PWD.getType()) {
            mainActivity.gotoEmailLoginFragment();
        } else {
            polymerizationLogin.login(type, new OverseasLogin() {
                @Override
                public void requestCompile() {
                    super.requestCompile();
                    // Restores the list and hides the spinner once the login request finishes.
                    hideLoading();
                }

                @Override
                public void onGoogleLoginFailed(int errorCode, String errorMessage) {
                    super.onGoogleLoginFailed(errorCode, errorMessage);
                    Toast.makeText(mainActivity, errorCode + ": " + errorMessage, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onTwitterLoginError(String error) {
                    super.onTwitterLoginError(error);
                    Toast.makeText(mainActivity, error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFBLoginCancel() {
                    super.onFBLoginCancel();
                    Toast.makeText(mainActivity, loginCancelText, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFBLoginError(String error) {
                    super.onFBLoginError(error);
                    Toast.makeText(mainActivity, error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onVisitorLoginFailed(String error) {
                    super.onVisitorLoginFailed(error);
                    Toast.makeText(mainActivity, error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onCXEvent(String eventName, int arg1, int arg2, Object obj) {
        if ("twLoginActResult".equals(eventName)) {
            // Passes arg1, arg2 and obj to polymerizationLogin so a third-party login started from
            // onLoginItemClick receives its activity result; obj must be an Intent or the cast
            // throws.
            polymerizationLogin.onActivityResult(arg1, arg2, (Intent) obj);
        } else if ("twAgreeService".equals(eventName) && !agree) {
            changeAgreeStatus();
        }

    }

    //初始化协议颜色
    private void printReadTextColor() {

        // Both agreement names must appear in the layout text, since their last occurrences become
        // the span bounds; the service name opens agreement page 1 and the privacy name page 2,
        // both drawn orange without underline.
        String content = readText.getText().toString();
        SpannableString spannableString = new SpannableString(content);

        String userService = getResources().getString(getString("cx_tw_game_service_name"));
        String userProtect = getResources().getString(getString("cx_tw_person_protect_name"));

        int userServiceIndex = content.lastIndexOf(userService);
        int userProtectIndex = content.lastIndexOf(userProtect);

        //游戏服务协议
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                mainActivity.gotoUserAgreementFragment(1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FF853A"));
                ds.setUnderlineText(false);
            }
        }, userServiceIndex, userServiceIndex + userService.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //用户隐私保护政策
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                mainActivity.gotoUserAgreementFragment(2);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FF853A"));
                ds.setUnderlineText(false);
            }
        }, userProtectIndex, userProtectIndex + userProtect.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        readText.setText(spannableString);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the spans would be
        // drawn but never react.
        readText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void changeAgreeStatus() {
        // Picks the image for the state being switched to: while agreed the unchecked drawable is
        // set, then the flag flips.
        int id = agree ? getDrawable("cx_tw_select_false") : getDrawable("cx_tw_select_true");
        agreeImg.setImageResource(id);
        agree = !agree;
    }

    //显示加载转圈
    private void showLoading() {
        // INVISIBLE keeps the list's layout space while the spinner shows; hideLoading reverses
        // both views.
        loginsView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    //隐藏加载
    private void hideLoading() {
        loginsView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

}
