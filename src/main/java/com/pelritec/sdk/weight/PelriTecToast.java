/*
 * A static entry point for toasts. It reuses one PelriTecToastUtils held by weak reference, makes a
 * new one once that is collected, and passes it the application context; a null context is
 * ignored.
 */
package com.pelritec.sdk.weight;

import android.content.Context;

import java.lang.ref.WeakReference;

public class PelriTecToast {
    private static WeakReference<PelriTecToastUtils> weakReference;

    public static void showMessage(Context context, final String msg) {
        if (context == null){
            return;
        }
        PelriTecToastUtils utils = null;
        if (null != weakReference) {
            utils = weakReference.get();
        }
        if (utils == null) {
            utils = new PelriTecToastUtils();
            weakReference = new WeakReference<>(utils);
        }
        utils.showMessage(context.getApplicationContext(), msg);
    }
}
