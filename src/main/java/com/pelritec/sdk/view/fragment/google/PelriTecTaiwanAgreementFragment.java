/*
 * Shows one of two agreement web pages chosen by showContent, which setShowContent must set before
 * initData runs. initData picks the page URL and title from that value, loads the page, and
 * installs clients that keep navigation inside the view, swap the spinner and page while loading,
 * retry a 404 on the agreement URL once, and replace the title with the page's own. The agree button
 * reports which agreement was accepted through CXEventCenter and closes the screen.
 */
package com.pelritec.sdk.view.fragment.google;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.event.CXEventCenter;
import com.pelritec.sdk.view.PelriTecBaseFragment;

public class PelriTecTaiwanAgreementFragment extends PelriTecBaseFragment {

    /**
     * Allowed values for showContent; any other value gives an empty URL from getAgreementUrl and a
     * title id of -1 in initData.
     */
    static final int GAME_SERVICE = 1;
    static final int DATA_PROTECTED = 2;
    private static final int NOT_FOUND = 404;

    /**
     * Set through setShowContent and read by initData, getAgreementUrl and the agree handler, so it
     * must be set before the fragment's view is built.
     */
    private int showContent;
    /**
     * Set by the one reload of a not-found agreement page, so a page that stays missing is not
     * reloaded again.
     */
    private boolean reloaded;


    private WebView webView;
    private TextView title;
    private ProgressBar progressBar;
    private Button agreeBtn;

    @Override
    protected String getLayoutRes() {
        return "cx_tw_fragment_web_layout";
    }

    @Override
    protected void initView() {
        title = findViewByStringRes("webTWFgTitle");
        webView = findViewByStringRes("webTWFgWeb");
        agreeBtn = findViewByStringRes("webTWFgAgree");
        progressBar = findViewByStringRes("webTWFgProgress");

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebView.setWebContentsDebuggingEnabled(0 != (fragmentActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

    }

    @Override
    protected void setListener() {
        super.setListener();
        agreeBtn.setOnClickListener(v -> {
            // arg1 carries showContent, so a listener on "twAgreeService" can tell the
            // game-service agreement (1) from the data-protection one (2).
            CXEventCenter.dispatchEvent("twAgreeService", showContent, 0, null);

            mainActivity.onBackPressed();
        });
    }

    @Override
    protected void initData() {
        String url = getAgreementUrl();
        // Holds a string resource id, not text; it stays -1 when showContent matches neither case.
        int titleId = -1;
        switch (showContent) {
            case GAME_SERVICE:
                titleId = PelriTecResourceUtil.getString(getContext(), "cx_tw_web_service_title");
                break;
            case DATA_PROTECTED:
                titleId = PelriTecResourceUtil.getString(getContext(), "cx_tw_web_protected_title");
                break;
            default:
                break;
        }
        title.setText(titleId);
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Loading the link in this same view and returning true keeps every link inside
                // the WebView rather than handing it to another app.
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                // The page is hidden while it loads and shown again in onPageFinished, so only the
                // spinner is visible in between.
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                int statusCode = errorResponse.getStatusCode();
                String requestUrl = request.getUrl().toString();
                // Reload the agreement page once when it comes back as not found
                if (statusCode == NOT_FOUND && requestUrl.equals(url) && !reloaded) {
                    reloaded = true;
                    view.loadUrl(getAgreementUrl());
                } else {
                    super.onReceivedHttpError(view, request, errorResponse);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title replaces the resource title; a null title leaves the
                // resource title in place.
                if (title != null) {
                    PelriTecTaiwanAgreementFragment.this.title.setText(title);
                }
            }
        });
    }

    private String getAgreementUrl() {
        String url = "";
        switch (showContent) {
            case GAME_SERVICE:
                url = "https://sdk-portal.example/agreement/international/protocol.html";
                break;
            case DATA_PROTECTED:
                url = "https://sdk-portal.example/agreement/international/privacy.html";
                break;
            default:
                break;
        }
        return url;
    }

    public void setShowContent(int showContent) {
        this.showContent = showContent;
    }

}
