/*
 * Shows a login banner that greets the user by name, with the name coloured red. initView must run
 * first: it inflates the layout into popupView. Each show method then wraps popupView in a fresh
 * PopupWindow through initPopupWindow, replacing mPopupWindow. dismiss and setCancelable act on
 * that latest window, so they need a show call before them. showFromTop uses the static isShowing
 * flag, shared by all instances, to allow one top banner at a time and closes it after four
 * seconds.
 */
package com.pelritec.sdk.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelritec.sdk.model.PelriTecUser;

public class PelriTecPopupWindowHelper {
    private static final int TYPE_WRAP_CONTENT = 0;
    private static final int TYPE_MATCH_PARENT = 1;

	private Activity mActivity;
	private PopupWindow mPopupWindow;
    /**
     * True means a top banner may be shown; showFromTop clears it and its delayed task sets it
     * back.
     */
    private static boolean isShowing = true;
    private View popupView;


    public PelriTecPopupWindowHelper(Activity activity) {
        this.mActivity = activity;

    }

    /**
     * The TextView's layout text serves as a String.format pattern with the name as argument; then
     * the last occurrence of the name in the result is coloured, and if the name is not found
     * startIndex is -1 and setSpan throws.
     */
    public void initView(PelriTecUser user) {
        int layoutId = PelriTecResourceUtil.getLayout(mActivity, "cx_toast_login_layout");
        popupView = LayoutInflater.from(mActivity).inflate(layoutId, null);
        int tvId = PelriTecResourceUtil.getId(mActivity, "loginSucToastName");
        TextView tvThePlayer = popupView.findViewById(tvId);
        String text = String.format(tvThePlayer.getText().toString(), user.getName());
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#D81E06"));
        String nickName = user.getName();
        int startIndex = text.lastIndexOf(nickName);
        spannableString.setSpan(colorSpan, startIndex, startIndex + nickName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvThePlayer.setText(spannableString);
    }

    public void showAsDropDown(View anchor) {

        initPopupWindow(TYPE_WRAP_CONTENT);

        mPopupWindow.showAsDropDown(anchor);

    }


    /**
     * Each call builds a new wrap-content window, so settings made by setCancelable on an earlier
     * window do not carry over.
     */
    public void showAsDropDown(View anchor, int xOff, int yOff) {


        initPopupWindow(TYPE_WRAP_CONTENT);

        mPopupWindow.showAsDropDown(anchor, xOff, yOff);

    }


    public void showAtLocation(View parent, int gravity, int x, int y) {

        initPopupWindow(TYPE_WRAP_CONTENT);

        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }


    public void dismiss() {

        if (mPopupWindow.isShowing())
            mPopupWindow.dismiss();

    }

    /**
     * Full-width window placed at the bottom-left of the parent's window.
     */
    public void showFromBottom(View parent) {

        initPopupWindow(TYPE_MATCH_PARENT);
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.START,0, 0);


    }


      public void showFromTop() {

          //防止重复弹出，4秒后自动关闭
          if (isShowing) {
              isShowing = false;
              initPopupWindow(TYPE_WRAP_CONTENT);
              int style = PelriTecResourceUtil.getStyle(popupView.getContext(), "AnimationFromTop");
              mPopupWindow.setAnimationStyle(style);
              // The y offset places the banner below an estimated status bar height.
              mPopupWindow.showAtLocation(popupView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getStatusBarHeight());
              Handler handler = new Handler(Looper.getMainLooper());
              // Runs on the main looper after 4000 ms, resets the flag and closes whatever window
              // mPopupWindow holds at that moment.
              handler.postDelayed(() -> {
                  isShowing = true;
                  if (mPopupWindow.isShowing())
                      mPopupWindow.dismiss();
              }, 4000);
          }

    }




    /**
     * Outside touch and focus are switched together; initPopupWindow passes false, so a new window
     * neither takes focus nor closes on an outside tap.
     */
    public void setCancelable(boolean canceledOnTouchOutside) {

        if (canceledOnTouchOutside) {
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
        } else {
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setFocusable(false);
        }

    }

    private void initPopupWindow(int type) {

        if (type == TYPE_WRAP_CONTENT) {

            mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        } else if (type == TYPE_MATCH_PARENT) {
            mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }

        // A transparent background leaves only the inflated layout visible.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

         setCancelable(false);

    }


     /**
      * A fixed 25 dp estimate converted with the system density: at density 3.0 it returns 75 px,
      * at 2.75 it returns round(68.75) = 69.
      */
     private int getStatusBarHeight() {
         float density = Resources.getSystem().getDisplayMetrics().density;


        return Math.round(25 * density);

 }


}
