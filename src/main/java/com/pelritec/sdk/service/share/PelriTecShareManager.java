/*
 * Static facade that looks up the first IPelriTecShareService implementation through ShareManager
 * and exposes it.
 */
package com.pelritec.sdk.service.share;

import android.content.Context;

import com.pelritec.sdk.service.share.inf.IPelriTecShareService;

public class PelriTecShareManager {
    /**
     * Resolved once, when the class is initialised; it is null if no implementation is found, and
     * init calls it without a check.
     */
    private static final IPelriTecShareService iPelriTecShareService =  ShareManager.getInstance().getService(IPelriTecShareService.class);

    public static void init(Context context) {
        iPelriTecShareService.init(context);
    }

    public static IPelriTecShareService getService() {
        return iPelriTecShareService;
    }
}
