/*
 * Stand-in for the Facebook SDK's ShareDialog (com.facebook.share.widget). It can show content
 * that holds what it shares (a link must be a web address); the user then posts it, and the
 * registered callback gets the post's id, posted to the main looper. Each share is printed
 * ("[facebook] ...").
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {

    public enum Mode {
        NATIVE
    }

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public boolean canShow(ShareContent content, Mode mode) {
        return content != null && content.canShare();
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        final FacebookCallback<Sharer.Result> target = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            String postId = Long.toString(System.currentTimeMillis()) + "_" + Integer.toHexString(content.toString().hashCode());
            Log.i("FacebookShare", "shared " + content + " as post " + postId);
            System.out.println("[facebook] shared " + content + " as post " + postId);
            if (target != null) {
                target.onSuccess(new Sharer.Result(postId));
            }
        });
    }
}
