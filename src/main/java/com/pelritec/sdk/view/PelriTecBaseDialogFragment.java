/*
 * Base of the SDK's dialog fragments. It is the framework DialogFragment, because the game shows
 * them with a plain Activity's getFragmentManager(). The dialog is a bare modal card: no title bar,
 * a transparent window behind the layout, and touches outside do not close it.
 */
package com.pelritec.sdk.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class PelriTecBaseDialogFragment extends DialogFragment {

    public PelriTecBaseDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCanceledOnTouchOutside(false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
