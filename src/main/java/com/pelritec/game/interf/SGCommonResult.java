/*
 * A general result callback: subclasses take the result with a Bundle; the one-argument form
 * passes an empty Bundle.
 */
package com.pelritec.game.interf;

import android.os.Bundle;

import com.pelritec.game.model.SGResult;

/**
 * 通用结果回调：子类实现带Bundle的形式，单参数形式转发一个空Bundle
 */
public abstract class SGCommonResult {
    public abstract void onComplete(SGResult result, Bundle bundle);

    public final void onComplete(SGResult result) { onComplete(result, new Bundle()); }
}
