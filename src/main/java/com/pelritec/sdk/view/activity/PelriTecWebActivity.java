/*
 * A full-screen WebView page that shows a title and does one of two things. If the "payChannel"
 * extra is absent or empty, it loads "openUrl" inside itself. Otherwise it shows a fixed notice
 * and hands the URL to an external app through ACTION_VIEW. onCreate sets window flags before
 * setContentView, then initView, initEvent and initData run as a chain. The back arrow and the
 * back key both return RESULT_OK, and launchers use request code 1001.
 */
package com.pelritec.sdk.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.weight.PelriTecToast;

import notchtools.geek.com.notchtools.NotchTools;
import notchtools.geek.com.notchtools.core.NotchProperty;
import notchtools.geek.com.notchtools.core.OnNotchCallBack;

public class PelriTecWebActivity extends AppCompatActivity implements OnNotchCallBack {
    public static final int REQUESTCODE = 1001;
    private TextView title;
    private WebView webView;
    private ImageView back;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Lets the system choose the orientation instead of keeping a fixed one.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(PelriTecResourceUtil.getLayout(this,
            "cx_fragment_user_center_web_view_layout"));
        initView();
        if (NotchTools.getFullScreenTools().isNotchScreen(getWindow())) {
            NotchTools.getFullScreenTools()
                .fullScreenUseStatusForActivityOnCreate(this, this);
        } else {
            NotchTools.getFullScreenTools()
                .fullScreenDontUseStatusForActivityOnCreate(this, this);
        }
    }

    private void initView() {
        // The bundle is read here because initEvent calls initData, which depends on it. With no
        // extras, the title and page stay empty.
        bundle = getIntent().getExtras();
        title = findViewById(
            PelriTecResourceUtil.getId(this, "webViewUCFgTitle"));
        webView = findViewById(
            PelriTecResourceUtil.getId(this, "webViewUCFgWebView"));
        back = findViewById(
            PelriTecResourceUtil.getId(this, "webViewUCFgBack"));
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled and caching is off, so every load fetches from the network.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        initEvent();
    }

    private void initEvent() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        initData();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initData() {
        if (bundle != null) {
            title.setText(bundle.getString("webTitle"));
            String url = bundle.getString("openUrl");
            // The "payChannel" extra, defaulting to "", chooses the mode: empty loads the URL in
            // place, anything else opens it externally.
            if (PelriTecUtils.isNullOrEmpty(bundle.getString("payChannel", ""))) {
                webView.loadUrl(url);
            } else {
                // 如果跳转第三方浏览器，展示自定义消息
                webView.loadData("<html lang=\"zh-CN\"><body><center><h1>请使用浏览器操作</h1><h3>如已支付完成，请点击左上角返回按钮</h3></center></body></html>",
                    "text/html; charset=UTF-8", "utf-8");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // resolveActivity checks that some app handles the VIEW intent before starting it,
                // since startActivity would otherwise throw. Without one, only a toast is shown.
                if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                } else {
                    PelriTecToast.showMessage(this,
                        "未找到浏览器，请检查是否安装");
                }
            }
            // Every navigation is reloaded into this WebView, and returning true cancels the
            // default handling. The client is set after the first load call.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view,
                    WebResourceRequest request) {
                    view.loadUrl(request.getUrl().toString());
                    return true;
                }
            });
        }
    }


    @Override
    public Resources getResources() {
        // Every resource lookup goes through the current Configuration with the default font
        // scale (locale and orientation kept). For example, a system font scale of 1.3 is read here
        // as 1.0.
        Resources res = super.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.fontScale = 1.0f;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onNotchPropertyCallback(NotchProperty notchProperty) {
        // In this layout the padded view is a RelativeLayout with id "constraintLayout16". The
        // padding follows the same orientation-2 rule as the other screens.
        if (PelriTecConfig.pelriTecGameSetting.getOrientation() == 2) {
            RelativeLayout constraintLayout =
                findViewById(PelriTecResourceUtil.getId(this, "constraintLayout16"));
            constraintLayout.setPadding(0, notchProperty.geNotchHeight(), 0,
                notchProperty.geNotchHeight() - 5);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Full-screen mode is reapplied each time focus returns.
        if (hasFocus) {
            NotchTools.getFullScreenTools()
                .fullScreenUseStatusForOnWindowFocusChanged(PelriTecWebActivity.this);
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
