/*
 * Receives the result of the version update check; the info is null when the check failed.
 */
package com.pelritec.game.interf;

import com.pelritec.game.model.SGUpdateInfo;

/**
 * 版本更新检查回调，检查失败时info为null
 */
public interface SGUpdateCallBackInf {
    void onResult(SGUpdateInfo info);
}
