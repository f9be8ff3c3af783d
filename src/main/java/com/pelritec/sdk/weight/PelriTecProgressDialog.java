/*
 * A progress dialog that remembers its owning Activity and shows only while that Activity is not
 * finishing. createDialog applies the named style and the progress layout. show and dismiss check
 * the Activity first. After a dismiss or a skipped show the reference is cleared, so any later
 * show on the same instance does nothing.
 */
package com.pelritec.sdk.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.pelritec.sdk.utils.PelriTecResourceUtil;

public class PelriTecProgressDialog extends Dialog {

    private Activity activity;

    /**
     * The Context must be an Activity, because it is cast directly.
     */
    public PelriTecProgressDialog(Context context) {
        this((Activity)context);
    }

    private PelriTecProgressDialog(Context context, int themeResId) {
        this((Activity)context, themeResId);
    }

    public PelriTecProgressDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public PelriTecProgressDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    public static PelriTecProgressDialog createDialog(Activity activity) {
        PelriTecProgressDialog progressDialog = new PelriTecProgressDialog(activity, PelriTecResourceUtil.getStyle(activity,"ly_progress_dialog"));
        progressDialog.setContentView(PelriTecResourceUtil.getLayout(activity,"cx_proress_dialog_layout"));
        return progressDialog;
    }

    public static PelriTecProgressDialog createDialog(Context activity) {
        return createDialog((Activity) activity);
    }

    @Override
    public void show() {
        if (activity != null && !activity.isFinishing()) {
            super.show();
        } else {
            activity = null;
        }
    }

    @Override
    public void dismiss() {
        // The framework dismiss is called until the Activity is destroyed (a finishing one still
        // holds the window), and both branches drop the Activity reference.
        if (activity != null && !activity.isDestroyed()) {
            super.dismiss();
            activity = null;
        } else {
            activity = null;
        }
    }
}
