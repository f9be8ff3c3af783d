/*
 * A main-looper handler that debounces toast requests. showMessage queues a show message 200 ms
 * ahead and drops any show still pending. handleMessage cancels the previous toast before showing
 * the new text centred. The context and the toast are held weakly, so the handler keeps neither
 * alive.
 */
package com.pelritec.sdk.weight;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.ref.WeakReference;

final class PelriTecToastUtils extends Handler {

    private static final int DELAY_TIMEOUT = 200;
    private static final int TYPE_SHOW = 1;
    private static final int TYPE_CANCEL = 2;
    private WeakReference<Context> mContextWeakReference;
    private WeakReference<Toast> mToastWeakReference;

    PelriTecToastUtils() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(final Message msg) {
        // Cancelling first means every message replaces the current toast rather than queueing
        // behind it.
        Toast toast = mToastWeakReference != null ? mToastWeakReference.get() : null;
        if (toast != null) {
            toast.cancel();
        }
        switch (msg.what) {
            case TYPE_SHOW:
                if (msg.obj instanceof CharSequence) {
                    CharSequence text = (CharSequence) msg.obj;
                    toast = Toast.makeText(mContextWeakReference.get(), text, getToastDuration(text));
                    mToastWeakReference = new WeakReference<>(toast);
                    toast.setText(text);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                return;
            case TYPE_CANCEL:
                if (toast != null) {
                    toast.cancel();
                }
                return;
            default:
                return;
        }
    }

    private int getToastDuration(CharSequence text) {
        // Longer texts stay on screen longer: 21 characters gives LENGTH_LONG, while 20 gives
        // LENGTH_SHORT.
        return text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }

    public void showMessage(Context context, final String msg) {
        // The context is captured only on the first call, and later contexts are not stored.
        if (mContextWeakReference == null) {
            mContextWeakReference = new WeakReference<>(context);
        }
        // Removing pending shows means several calls within 200 ms display only the last message.
        removeMessages(TYPE_SHOW);
        Message message = Message.obtain();
        message.what = TYPE_SHOW;
        message.obj = msg;
        sendMessageDelayed(message, DELAY_TIMEOUT);
    }
}
