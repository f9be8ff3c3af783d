/*
 * Supplies a request callback base class whose default error handling shows the code and message
 * as a toast.
 */
package com.pelritec.sdk.engine;

import android.content.Context;
import android.os.Bundle;

import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.weight.PelriTecToast;

public class PelriTecDelegateCallBack {
    public static abstract class CommonResult {
        public abstract void onComplete(PelriTecDataJson ret, Bundle extras);

        public void onError(Context context, int code, String errInfo) {
            // With no error text, the localized cx_server_error string is used, so code 500 with
            // an empty message shows "500:" followed by that string.
            String err = (PelriTecUtils.isNullOrEmpty(errInfo) ? ( code + ":" +
                    context.getString(PelriTecResourceUtil.getString(context ,"cx_server_error"))): ( code + ":" + errInfo));
                PelriTecToast.showMessage(context, err);
        }

        public final void onComplete(PelriTecDataJson ret) { onComplete(ret, new Bundle()); }
    }
}
