/*
 * Gives the SDK's folder for a name inside the app's external files folder (the app's internal
 * files folder when there is none). The caller creates it. "" when there is no Context.
 */
package com.pelritec.sdk.utils;

import android.content.Context;

import java.io.File;

public class PelriTecGetStorageUtils {
    public String getStoragePath(Context ctx, String dirName) {
        if (ctx == null) {
            return "";
        }
        File base = ctx.getExternalFilesDir(null);
        if (base == null) {
            base = ctx.getFilesDir();
        }
        return new File(base, dirName).getAbsolutePath();
    }
}
