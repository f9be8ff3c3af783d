/*
 * Shows the consent screen, with a checkbox image and a link for each of the game service terms
 * and the privacy policy, plus agree-all and enter-game buttons. The state lives in serviceAgree
 * and protectAgree: taps on the images toggle them, while agree-all and the twAgreeService event
 * only ever set them. A link asks the host PelriTecTaiwanSplashActivity to open
 * PelriTecTaiwanWebFragment, whose agree button dispatches the event handled here. Entering the game
 * needs both flags, then stores firstLogin as false so later launches skip this screen.
 */
package com.pelritec.sdk.view.google;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.utils.event.CXEventCenter;
import com.pelritec.sdk.utils.event.ICXEventListener;

/**
 * 注意事项页面
 */
public class PelriTecTaiwanReminderFragment extends Fragment implements ICXEventListener {

    /**
     * 游戏服务协议
     */
    private ImageView serviceAgreeImg;
    private TextView serviceAgreeText;

    /**
     * 隐私保护协议
     */
    private ImageView protectAgreeImg;
    private TextView protectAgreeText;

    /**
     * 是否同意游戏服务协议
     */
    private boolean serviceAgree = false;

    /**
     * 是否同意隐私保护协议
     */
    private boolean protectAgree = false;

    /**
     * 同意全部按钮
     */
    private Button agreeAllBtn;
    /**
     * 进入游戏按钮
     */
    private Button enterGameBtn;
    private View view;

    /**
     * 点击进入游戏前，若是有没同意的协议，提示文本内容
     */
    private String readAndAgreePolicyText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "cx_tw_fragment_reminder_layout"), container, false);
        initView();
        setListener();
        printingColor();
        // Registered only after the views exist, because onCXEvent writes to the checkbox images;
        // onDestroy removes it under the same event id.
        CXEventCenter.registerEventListener(this, "twAgreeService");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CXEventCenter.unregisterEventListener(this, "twAgreeService");
    }

    private void initView() {
        serviceAgreeImg = findViewByStringRes("reminderTWFgServiceBox");
        serviceAgreeText = findViewByStringRes("reminderTWFgServiceText");
        protectAgreeImg = findViewByStringRes("reminderTWFgProtectBox");
        protectAgreeText = findViewByStringRes("reminderTWFgProtectText");
        agreeAllBtn = findViewByStringRes("reminderTWFgAgreeAllBtn");
        enterGameBtn = findViewByStringRes("reminderTWFgEnterGameBtn");

    }

    private void setListener() {
        // Resolved once after attachment, since getResources needs the host; the enter-game toast
        // reuses this text.
        readAndAgreePolicyText = getResources().getString(PelriTecResourceUtil.getString(getContext(), "cx_tw_read_and_agree_policy"));

        serviceAgreeText.setOnClickListener(view -> {
            // The cast assumes the host is PelriTecTaiwanSplashActivity; the null check covers a
            // click arriving after the fragment is detached.
            PelriTecTaiwanSplashActivity activity = (PelriTecTaiwanSplashActivity) getActivity();
            if (activity != null) {
                activity.enterWebView(PelriTecTaiwanWebFragment.GAME_SERVICE);
            }
        });
        protectAgreeText.setOnClickListener(view -> {
            PelriTecTaiwanSplashActivity activity = (PelriTecTaiwanSplashActivity) getActivity();
            if (activity != null) {
                activity.enterWebView(PelriTecTaiwanWebFragment.DATA_PROTECTED);
            }
        });

        // Only unchecked boxes are toggled, so agree-all always ends with both checked and never
        // clears one.
        agreeAllBtn.setOnClickListener(view -> {
            if (!serviceAgree) {
                changeServiceStatus();
            }
            if (!protectAgree) {
                changeProtectStatus();
            }
        });
        enterGameBtn.setOnClickListener(view -> {
            if (serviceAgree && protectAgree) {
                PelriTecTaiwanSplashActivity activity = (PelriTecTaiwanSplashActivity) getActivity();
                if (activity != null) {
                    // Storing false makes checkFirstLogin in the activity go straight to the game
                    // on the next launch.
                    PelriTecSharedPUtils.putBoolean(activity, "firstLogin", false);
                    activity.enterGamePage();
                }

            } else {
                Toast.makeText(getContext(), readAndAgreePolicyText, Toast.LENGTH_SHORT).show();
            }
        });
        serviceAgreeImg.setOnClickListener(view -> changeServiceStatus());
        protectAgreeImg.setOnClickListener(view -> changeProtectStatus());

    }

    /**
     * 切换游戏服务读取协议同意状态
     */
    private void changeServiceStatus() {
        int imgResource;
        // The image reflects the state after the flip: a current false picks the true image, then
        // the flag becomes true.
        if (serviceAgree) {
            imgResource = PelriTecResourceUtil.getDrawable(getContext(), "cx_tw_select_false");

        } else {
            imgResource = PelriTecResourceUtil.getDrawable(getContext(), "cx_tw_select_true");
        }
        serviceAgreeImg.setImageResource(imgResource);
        serviceAgree = !serviceAgree;
    }

    /**
     * 切换隐私保护政策读取协议同意状态
     */
    private void changeProtectStatus() {
        int imgResource;
        if (protectAgree) {
            imgResource = PelriTecResourceUtil.getDrawable(getContext(), "cx_tw_select_false");

        } else {
            imgResource = PelriTecResourceUtil.getDrawable(getContext(), "cx_tw_select_true");

        }
        protectAgreeImg.setImageResource(imgResource);
        protectAgree = !protectAgree;
    }

    /**
     * Called when the web page's agree button dispatches twAgreeService with the agreement type as
     * subEventId. The matching flag is set to true rather than toggled, so agreeing twice keeps it
     * checked. Any other subEventId is ignored.
     */
    @Override
    public void onCXEvent(String eventId, int subEventId, int resultCode, Object obj) {
        //协议页面使用
        if ("twAgreeService".equals(eventId)) {
            int selectTrueId = PelriTecResourceUtil.getDrawable(getContext(), "cx_tw_select_true");
            switch (subEventId) {
                case PelriTecTaiwanWebFragment.GAME_SERVICE:
                    serviceAgree = true;
                    serviceAgreeImg.setImageResource(selectTrueId);
                    break;
                case PelriTecTaiwanWebFragment.DATA_PROTECTED:
                    protectAgree = true;
                    protectAgreeImg.setImageResource(selectTrueId);
                    break;
            }

        }
    }

    /**
     * 通过ID字符串的形式替代id，免得混淆
     *
     * @param idString 资源id
     * @param <T>      资源id的类型
     */
    protected final <T extends View> T findViewByStringRes(String idString) {
        // Looks up the id by its trimmed resource name at runtime, so view must already be
        // inflated; the unchecked cast means a wrong view type only fails where the result is
        // used.
        return (T) view.findViewById(PelriTecResourceUtil.getId(getActivity(), idString.trim()));
    }

    private void printingColor() {
    }
}
