/*
 * A channel's exit: its own exit screen, or a hand-back to the game through the callback.
 */
package com.pelritec.game.interf;

import android.app.Activity;

/**
 * 渠道退出
 */
public interface SGExiterInf {
    void exit(Activity activity, SGExitCallbackInf exitCallback);

    boolean has3rdExitView(Activity activity);
}
