/*
 * Count-down timer tied to a TextView. On each tick it makes the view unclickable and shows the
 * remaining seconds through a format string resource; when it finishes it shows the retrieve label
 * and makes the view clickable again. Both strings are read once, in the constructor.
 */
package com.pelritec.sdk.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

public class PelriTecCountDownTimerUtils extends CountDownTimer {

    private final TextView mTextView;

    private final String tryAgain;

    private final String retrieve;

    public PelriTecCountDownTimerUtils(long millisInFuture, long countDownInterval, TextView textView) {

        super(millisInFuture, countDownInterval);

        this.mTextView = textView;

        // The view must already have a context, because both resource strings are loaded here.
        Context applicationContext = mTextView.getContext().getApplicationContext();

        int tryAgainId = PelriTecResourceUtil.getString(applicationContext, "cx_try_again_in_seconds");

        tryAgain = applicationContext.getResources().getString(tryAgainId);

        int retrieveCodeId = PelriTecResourceUtil.getString(applicationContext, "cx_retrieve_code");

        retrieve = applicationContext.getResources().getString(retrieveCodeId);

    }

    @Override
    public void onTick(long millisUntilFinished) {

        mTextView.setClickable(false);

        // Integer division cuts the value down, so 59999 ms shows 59; tryAgain needs one
        // placeholder that takes a long.
        mTextView.setText(String.format(tryAgain, (millisUntilFinished / 1000)));
    }

    @Override
    public void onFinish() {

        mTextView.setText(retrieve);

        mTextView.setClickable(true);
    }
}
