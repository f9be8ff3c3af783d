/*
 * Receives the results of the role creation and role upgrade reports.
 */
package com.pelritec.game.interf;

import com.pelritec.game.model.SGResult;

/**
 * 创角、升级结果回调
 */
public interface SGRoleOptCallBackInf {
    void onCreate(SGResult result);

    void onUpgrade(SGResult result);
}
