/*
 * Stand-in for NativeAdLayout of the ironSource mediation SDK (not served): holds the views of a
 * native ad; once an ad is registered and the layout is on screen the ad's impression is reported,
 * and a tap on the call-to-action view is the ad's click.
 */
package com.ironsource.mediationsdk.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    private View titleView;
    private View iconView;
    private LevelPlayMediaView mediaView;
    private View callToActionView;
    private LevelPlayNativeAd nativeAd;
    private boolean impressed;

    public NativeAdLayout(Context context) {
        super(context);
    }

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(View view) {
        titleView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setMediaView(LevelPlayMediaView view) {
        mediaView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void registerNativeAdViews(LevelPlayNativeAd ad) {
        nativeAd = ad;
        impressed = false;
        if (mediaView != null) {
            mediaView.setBackgroundColor(Color.GRAY);
        }
        if (callToActionView != null) {
            callToActionView.setOnClickListener(v -> ad.click());
        }
        impressIfShown();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        impressIfShown();
    }

    private void impressIfShown() {
        if (nativeAd != null && !impressed && isAttachedToWindow()) {
            impressed = true;
            nativeAd.impression();
        }
    }
}
