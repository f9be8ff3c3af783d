/*
 * Keeps the application Context that SGGameProxy hands over at init.
 */
package com.pelritec.game;

import android.content.Context;
import android.os.Bundle;

/**
 * 框架核心：保存应用的Context
 */
public class SGCore {
    private Context mContext;

    private static class SGCoreHolder {
        private static final SGCore INSTANCE = new SGCore();
    }

    private SGCore() {
    }

    public static SGCore instance() {
        return SGCoreHolder.INSTANCE;
    }

    /**
     * @param context 应用Context
     * @param extras  扩展参数，可为null
     */
    public void init(Context context, Bundle extras) {
        this.mContext = context;
    }

    public Context getmContext() {
        return mContext;
    }
}
