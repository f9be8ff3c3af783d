/*
 * A draggable floating icon placed in a window through WindowManager, using the shared
 * PelriTecGameSDK.windowParams as its layout params. The touch handler moves the window with the
 * finger and resets x to 0 on release. A release within 5 pixels of the press counts as a click.
 * Pressing swaps to the normal icon. After release, a three-second timer on a scheduled executor
 * posts to a main-looper handler, which restores the hidden icon unless a touch is in progress.
 */
package com.pelritec.sdk.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecThreadUtils;

import java.util.concurrent.TimeUnit;

public class FloatView extends AppCompatImageView {

    private final int hideImgSrc;
    private final int showImgSrc;
    private boolean isTouch;
    private boolean isSchedule;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams windowManagerParams;
    private float mTouchX;
    private float mTouchY;
    private float x;
    private float y;
    private float mStartX;
    private float mStartY;
    private View.OnClickListener mClickListener;
    /**
     * The icon is changed from here because the timer fires on a background executor, and views
     * may only be changed on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (!isTouch) {
                setImageResource(hideImgSrc);
            }
        }
    };

    public FloatView(Context context) {
        super(context);
        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManagerParams = PelriTecGameSDK.windowParams;
        hideImgSrc = PelriTecResourceUtil.getDrawable(context, "cx_float_hide");
        showImgSrc = PelriTecResourceUtil.getDrawable(context, "cx_float_normal");
        setImageResource(hideImgSrc);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect frame = new Rect();
        getWindowVisibleDisplayFrame(frame);
        // status bar height
        int statusBarHeight = frame.top;
        // A negative frame top is clamped to 0, so y never ends up above the raw screen y.
        if (statusBarHeight < 0) {
            statusBarHeight = 0;
        }
        // x on screen
        x = event.getRawX();
        // y on screen, below the status bar
        y = event.getRawY() - statusBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouch = true;
                setImageResource(showImgSrc);
                // touch x within this view
                mTouchX = event.getX();
                // touch y within this view
                mTouchY = event.getY();
                mStartX = x;
                mStartY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                isTouch = false;
                // Movement under 5 pixels on both axes counts as a tap. Pressing at (100,200) and
                // releasing at (103,204) clicks, while releasing at (100,206) is a drag.
                boolean isDragMove = (Math.abs(x - mStartX) >= 5
                        || Math.abs(y - mStartY) >= 5);
                // On release the window keeps its vertical place, taken as the finger y minus the
                // offset inside the view, but x is reset to 0.
                windowManagerParams.x = 0;
                windowManagerParams.y = (int) (y - mTouchY);
                windowManager.updateViewLayout(this, windowManagerParams);
                startTimer();
                if (!isDragMove && mClickListener != null) {
                    mClickListener.onClick(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    /**
     * update view position
     */
    private void updateViewPosition() {
        // update the position of the floating window parameters
        windowManagerParams.x = (int) (x - mTouchX);
        // Subtracting the touch offset keeps the grabbed point under the finger: touching 10 px
        // into the view at raw x 300 puts the window at x 290.
        windowManagerParams.y = (int) (y - mTouchY);
        // calls the window management interface to update the location of the window
        windowManager.updateViewLayout(this, windowManagerParams);
    }

    /**
     * switches back to the hidden icon after a delay
     */
    private void startTimer() {
        // The flag stops a second timer from being queued while one is pending, so repeated
        // releases within three seconds do not restart it. The handler still checks isTouch when
        // it fires.
        if (!isSchedule) {
            isSchedule = true;
            PelriTecThreadUtils.INSTANCE.scheduledExecutorService().schedule(new Runnable() {
                @Override
                public void run() {
                    isSchedule = false;
                    // send message
                    handler.sendEmptyMessage(0);
                }
            }, 3000, TimeUnit.MILLISECONDS);
        }
    }
}
