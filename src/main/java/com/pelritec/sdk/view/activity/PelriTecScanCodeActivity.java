/*
 * Shows an image that Glide loads from the "code" extra, then reports back to its launcher when
 * closed. The close view and the back key both set RESULT_OK and finish, so the caller sees the
 * same result however the screen is left. PelriTecPaymentMethodActivity treats request code 1000
 * with RESULT_OK as an operation completed.
 */
package com.pelritec.sdk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.PelriTecBaseActivity;

import notchtools.geek.com.notchtools.NotchTools;
import notchtools.geek.com.notchtools.core.NotchProperty;
import notchtools.geek.com.notchtools.core.OnNotchCallBack;

public class PelriTecScanCodeActivity extends PelriTecBaseActivity implements OnNotchCallBack {

    /**
     * The request code a launcher must use. PelriTecPaymentMethodActivity.onActivityResult checks
     * this same value, 1000.
     */
    public static final int REQUESTCODE = 1000;
    private ImageView mImageView;

    private Bundle mBundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PelriTecResourceUtil.getLayout(this, "cx_activity_scan_code_layout"));
        initView();
        if (NotchTools.getFullScreenTools().isNotchScreen(getWindow())){
            NotchTools.getFullScreenTools().fullScreenUseStatusForActivityOnCreate(this, this);
        }else {
            NotchTools.getFullScreenTools().fullScreenDontUseStatusForActivityOnCreate(this, this);
        }
    }

    /**
     * initData runs only after mImageView is found, because it loads the image into that view.
     */
    private void initView() {
        mImageView = findViewById(PelriTecResourceUtil.getId(this, "cx_activity_scan_code_img"));
        initData();
        initEvent();
    }

    private void initEvent() {
        View tvClose = findViewById(PelriTecResourceUtil.getId(this, "paymentMethodAcClose"));
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The result carries an empty Intent with no extras.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initData() {
        if (getIntent().getExtras() != null) {
            mBundle = getIntent().getExtras();
        }
        if (mBundle != null) {
          // The "code" string is Glide's load source. Without extras nothing is loaded and the
          // image stays blank.
          String code =  mBundle.getString("code");
          Glide.with(this).load(code).into(mImageView);
        }
    }

    @Override
    public void onNotchPropertyCallback(NotchProperty notchProperty) {
        // Same rule as the payment screen: only orientation 2 adds notch padding, with the bottom
        // padding 5 less than the top.
        if (PelriTecConfig.pelriTecGameSetting.getOrientation() == 2) {
            ConstraintLayout constraintLayout = findViewById(PelriTecResourceUtil.getId(this, "constraintLayout17"));
            constraintLayout.setPadding(0, notchProperty.geNotchHeight(), 0, notchProperty.geNotchHeight() - 5);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            NotchTools.getFullScreenTools().fullScreenUseStatusForOnWindowFocusChanged(PelriTecScanCodeActivity.this);
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
