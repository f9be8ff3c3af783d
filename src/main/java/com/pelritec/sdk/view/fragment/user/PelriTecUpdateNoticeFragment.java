/*
 * Shows an update notice dialog filled from a map and starts an APK download when the confirm
 * button is tapped. The holder class supplies one shared instance, and setDownLoadUrl must store
 * the map, also as the arguments that a restored dialog reads, before the view is created. That
 * order matters because onCreateView takes the map from the arguments and calls initView,
 * which calls initEvent, which reads the keys mandatory, serviceMsg and updateUrl. When mandatory
 * is true, the close button is hidden and the back key is swallowed, so the dialog stays up.
 */
package com.pelritec.sdk.view.fragment.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseDialogFragment;
import com.pelritec.sdk.weight.PelriTecToast;

import java.util.HashMap;

/**
 * 更新公告
 */
public class PelriTecUpdateNoticeFragment extends PelriTecBaseDialogFragment {


    private TextView mTextViewMessages;
    private TextView mButtonClose;
    private TextView mButtonSuccess;

    private Activity mActivity;

    /**
     * Written by setDownLoadUrl, set again from the arguments when the view is built, and read on
     * the UI thread then and when confirm is clicked; volatile so a write from another thread is
     * visible to those reads.
     */
    private volatile HashMap<String, Object> mNoticeParams;


    /**
     * Public, as the framework needs it to create the fragment anew when it restores the dialog.
     */
    public PelriTecUpdateNoticeFragment() {
    }

    /**
     * Returns the same instance on every call, created lazily by the holder class on first access;
     * each showing reuses it, with the map and views reassigned rather than rebuilt.
     */
    public static PelriTecUpdateNoticeFragment getInstance() {
        return PelriTecUpdateNoticeFragmentHolder.INSTANCE;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mActivity = getActivity();
        // The arguments come back with a restored dialog, whose new instance has no map of its own.
        mNoticeParams = (HashMap<String, Object>) getArguments().getSerializable("params");
        View view = inflater.inflate(PelriTecResourceUtil.getLayout(mActivity, "cx_fragment_notice_layout"), container, false);
        initView(view);
        // Returning true for the back key consumes it, so back never dismisses the dialog; other
        // keys fall through to default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //屏蔽手机返回按钮
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {

                    return false;//默认返回 false
                }
            }
        });
        return view;
    }



    private void initView(View contentView) {
        mTextViewMessages = contentView.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_approve_msg"));
        mButtonClose = contentView.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_update_notice_button_close"));
        mButtonSuccess = contentView.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_update_notice_button_success"));
        initEvent();
    }

    private void initEvent() {

        // The value is unboxed, so the entry must be present and be a Boolean.
        if ((Boolean) mNoticeParams.get("mandatory")) {
            // 强制更新时隐藏取消按钮
            mButtonClose.setVisibility(View.GONE);
        }
        // String.valueOf turns an absent entry into the text null, and that text is what
        // isNullOrEmpty receives.
        String serviceMsg = String.valueOf(mNoticeParams.get("serviceMsg"));
        if (!PelriTecUtils.isNullOrEmpty(serviceMsg)) {
            // matches needs the whole text to fit, and the dot skips line breaks, so only a
            // single-line message with a > somewhere before a < is rendered as HTML; for example
            // <b>New</b> qualifies, while a < b or any message with a newline is shown as plain
            // text.
            if (serviceMsg.matches("(.*)>(.*)<(.*)")) {
                mTextViewMessages.setText(Html.fromHtml("<html><body>" + serviceMsg + "</body></html>"));
            } else {
                mTextViewMessages.setText(serviceMsg);
            }
        }

        mButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PelriTecUpdateNoticeFragment.this.dismiss();
            }
        });


        mButtonSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Activity activity = mActivity;
                String updateUrl = String.valueOf(mNoticeParams.get("updateUrl"));
                if (PelriTecUtils.isNullOrEmpty(updateUrl)) {
                    PelriTecToast.showMessage(mActivity, "获取下载链接失败，请重试");
                    return;
                }
                // Only a link containing .apk goes to the download; for example one ending in
                // game.apk starts it, any other link shows the error toast, and the dialog stays
                // open in both cases.
                if (updateUrl.contains(".apk")) {
                    PelriTecGameSDK.getInstance().realDowloadApk(activity, updateUrl);
                } else {
                    PelriTecToast.showMessage(mActivity, "下载链接有误，请检查");

                }
            }
        });
    }

    private void exitGame(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void setDownLoadUrl(HashMap<String, Object> noticeParams) {
        mNoticeParams = noticeParams;
        Bundle args = new Bundle();
        args.putSerializable("params", noticeParams);
        setArguments(args);
    }


    private static final class PelriTecUpdateNoticeFragmentHolder {
        private static final PelriTecUpdateNoticeFragment INSTANCE = new PelriTecUpdateNoticeFragment();
    }

}
