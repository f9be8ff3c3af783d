/*
 * Shares content through the Facebook SDK's ShareDialog. shared turns the content string into
 * photo, video or link content and shows the dialog in native mode if it can; otherwise it reports
 * a localized message through the callback. The host Activity must pass its results to
 * onActivityResult, so that the CallbackManager hands them to shareCallback, which turns them into
 * IPelriTecShareCallback calls. setCallbackManager must be called before sharing, or no outcome is
 * reported.
 */
package com.pelritec.sdk.service.share.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.pelritec.sdk.service.share.ShareType;
import com.pelritec.sdk.service.share.inf.IPelriTecShareCallback;
import com.pelritec.sdk.service.share.inf.IPelriTecShareService;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class FacebookShareImpl implements IPelriTecShareService {

    /**
     * Null until a dialog is first shown, so onActivityResult ignores results before that; each
     * shown dialog replaces it.
     */
    private CallbackManager callbackManager;
    /**
     * Optional; every path that reports an outcome checks it for null first.
     */
    private IPelriTecShareCallback pelriTecShareCallback;

    @Override
    public void init(Context context) {

    }

    @Override
    public void shared(Activity activity, ShareType shareType, String content) {
        // A null activity or empty content returns quietly, without calling the callback.
        if (activity == null || content == null || content.isEmpty()) return;

        ShareContent shareContent = null;
        switch (shareType) {
            case PHOTO:
                // For PHOTO, content is read as a URL and downloaded on a thread of its own, which
                // the calling thread waits for (no network work on the main thread); if the download
                // or decoding fails, the callback is told and the method returns.
                Bitmap bitmap = null;
                FutureTask<Bitmap> download = new FutureTask<>(() -> getImageBitmapFromUrl(content));
                new Thread(download).start();
                try {
                    bitmap = download.get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
                if (bitmap == null) {
                    if (pelriTecShareCallback != null) {
                        pelriTecShareCallback.onShareFailed("失敗");
                    }
                    return;
                }
                SharePhoto sharePhoto = new SharePhoto.Builder()
                        .setBitmap(bitmap)
                        .build();
                shareContent = new SharePhotoContent.Builder()
                        .addPhoto(sharePhoto)
                        .build();
                break;
            case VIDEO:
                // For VIDEO, content is parsed as a local Uri and never downloaded.
                ShareVideo shareVideo = new ShareVideo.Builder()
                        .setLocalUrl(Uri.parse(content))
                        .build();
                shareContent = new ShareVideoContent.Builder()
                        .setVideo(shareVideo)
                        .build();
                break;
            case LINK:
                // For LINK, content is used as the shared URL as it is.
                shareContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(content))
                        .build();
                break;
            default:
                return;
        }

        ShareDialog shareDialog = new ShareDialog(activity);
        // Only NATIVE mode is checked; if it cannot show, no dialog appears and the failure text
        // is the cx_tw_please_install_app string resource.
        if (shareDialog.canShow(shareContent, ShareDialog.Mode.NATIVE)) {
            // A new CallbackManager for each share replaces the earlier one, so only the latest
            // dialog's result reaches shareCallback.
            callbackManager = CallbackManager.Factory.create();
            shareDialog.registerCallback(callbackManager, shareCallback);
            shareDialog.show(shareContent);
        } else {
            if (pelriTecShareCallback != null) {
                Context applicationContext = activity.getApplicationContext();
                String please_install_app = applicationContext.getResources().getString(PelriTecResourceUtil.getString(applicationContext, "cx_tw_please_install_app"));
                pelriTecShareCallback.onShareFailed(please_install_app);
            }
        }
    }

    @Override
    public void setCallbackManager(IPelriTecShareCallback pelriTecShareCallback) {
        this.pelriTecShareCallback = pelriTecShareCallback;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results that come before any dialog was shown are dropped.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns null if the connection throws IOException or if BitmapFactory cannot decode the
     * stream; the stream is closed and the connection disconnected either way.
     */
    private Bitmap getImageBitmapFromUrl(String imageUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Turns dialog outcomes into callback calls: success calls onShareSuccess, while cancel and
     * error both call onShareFailed with different messages.
     */
    private final FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            if (pelriTecShareCallback != null) {
                pelriTecShareCallback.onShareSuccess();
            }
        }

        @Override
        public void onCancel() {
            if (pelriTecShareCallback != null) {
                // A cancel is reported as a failure, with no separate cancel path.
                pelriTecShareCallback.onShareFailed("取消");
            }
        }

        @Override
        public void onError(FacebookException e) {
            if (pelriTecShareCallback != null) {
                // The error message is added after the "失敗:" prefix.
                pelriTecShareCallback.onShareFailed("失敗:" + e.getMessage());
            }
        }
    };
}
