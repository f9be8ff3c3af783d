/*
 * Shows one of two agreement pages in a WebView, chosen by showContent. The activity must call
 * setShowContent before the view is created, because onCreateView loads the page at once. The
 * title starts as the matching string resource and is replaced by the page's own title when it
 * arrives, and a progress bar takes the WebView's place during loading. The agree button
 * dispatches twAgreeService with showContent as subEventId, which PelriTecTaiwanReminderFragment
 * uses to tick the matching box, and then goes back to that screen.
 */
package com.pelritec.sdk.view.google;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelritec.sdk.utils.PelriTecLanguageHelper;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.event.CXEventCenter;

/**
 * 用于展示游戏协议和隐私保护内容网页
 */
public class PelriTecTaiwanWebFragment extends Fragment {

    /**
     * These values travel as the subEventId of twAgreeService and are matched in
     * PelriTecTaiwanReminderFragment, so both sides must agree on them.
     */
    static final int GAME_SERVICE = 1;
    static final int DATA_PROTECTED = 2;

    /**
     * 展示是游戏协议还是隐私保护
     */
    private int showContent = GAME_SERVICE;
    private WebView webView;
    private TextView title;
    private ProgressBar progressBar;
    private Button agreeBtn;
    private View view;
    /**
     * Read once when the instance is created; onReceivedHttpError switches it to EN, so the
     * fallback happens at most once per instance.
     */
    private String country = PelriTecLanguageHelper.getCountry();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "cx_tw_fragment_web_layout"), container, false);
        initView();
        setListener();
        initData();
        return view;
    }

    private void initView() {
        title = findViewByStringRes("webTWFgTitle");
        webView = findViewByStringRes("webTWFgWeb");
        agreeBtn = findViewByStringRes("webTWFgAgree");
        progressBar = findViewByStringRes("webTWFgProgress");
        //设置WebView属性，能够执行Javascript脚本
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Caching is off, so each display fetches the page again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebView.setWebContentsDebuggingEnabled(0 != (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

    }

    private void initData() {
        String url = getAgreementUrl();
        int titleId;
        switch (showContent) {
            case GAME_SERVICE:
                titleId = PelriTecResourceUtil.getString(getContext(), "cx_tw_web_service_title");
                break;
            case DATA_PROTECTED:
                titleId = PelriTecResourceUtil.getString(getContext(), "cx_tw_web_protected_title");
                break;
            default:
                titleId = -1;
        }
        title.setText(titleId);

        // url is captured by the client below and compared in onReceivedHttpError, which separates
        // a failure of the main page from one of its subresources.
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                int statusCode = errorResponse.getStatusCode();
                String failUrl = request.getUrl().toString();
                // 页面不存在时改用英文版本重试一次
                if (statusCode == 404 && failUrl.equals(url) && !"EN".equals(country)) {
                    country = "EN";
                    String newUrl = getAgreementUrl();
                    view.loadUrl(newUrl);
                } else {
                    super.onReceivedHttpError(view, request, errorResponse);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The WebView stays hidden while loading and is shown again in onPageFinished.
                progressBar.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String titleStr) {
                super.onReceivedTitle(view, titleStr);
                // A null title keeps the resource title set earlier in initData.
                if (titleStr != null) {
                    title.setText(titleStr);
                }
            }
        });
    }

    /**
     * 游戏服务协议、隐私保护政策url
     *
     * @return 协议网页地址
     */
    private String getAgreementUrl() {
        String allUrl = "";
        // GAME_SERVICE picks the protocol page and DATA_PROTECTED the privacy page; any other
        // value returns allUrl unchanged.
        switch (showContent) {
            case GAME_SERVICE:
                allUrl = "https://sdk-portal.example/agreement/international/protocol.html";
                break;
            case DATA_PROTECTED:
                allUrl = "https://sdk-portal.example/agreement/international/privacy.html";
                break;
            default:
                break;
        }
        return allUrl;
    }

    /**
     * 设置要展示是游戏协议还是隐私保护
     *
     * @param action 协议类型
     */
    public void setShowContent(int action) {
        showContent = action;
    }

    private void setListener() {
        agreeBtn.setOnClickListener(view -> {
            // The event is sent before going back, so the consent screen's flag and image are
            // already updated when it reappears; the stack holds two entries here, so
            // onBackPressed pops this fragment.
            CXEventCenter.dispatchEvent("twAgreeService", showContent, 0, null);
            PelriTecTaiwanSplashActivity activity = (PelriTecTaiwanSplashActivity) getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * 通过ID字符串的形式替代id，免得混淆
     *
     * @param idString 资源id
     * @param <T>      资源id的类型
     */
    protected final <T extends View> T findViewByStringRes(String idString) {
        // Resolves the id by its trimmed resource name at runtime; view must already be inflated,
        // which is why initView runs right after inflate.
        return (T) view.findViewById(PelriTecResourceUtil.getId(getActivity(), idString.trim()));
    }
}
