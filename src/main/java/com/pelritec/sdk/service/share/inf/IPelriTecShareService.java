/*
 * Contract for a share back end: init it, set an outcome callback, start a share, then pass it
 * Activity results so the share can complete.
 */
package com.pelritec.sdk.service.share.inf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelritec.sdk.service.share.ShareType;

public interface IPelriTecShareService {
    void init(Context context);

    void shared(Activity activity, ShareType shareType, String path);

    void setCallbackManager(IPelriTecShareCallback pelriTecShareCallback);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
