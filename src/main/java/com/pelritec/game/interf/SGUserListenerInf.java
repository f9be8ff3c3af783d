/*
 * Receives the login and logout results.
 */
package com.pelritec.game.interf;

import com.pelritec.game.model.SGResult;

/**
 * 登录、登出结果回调
 */
public interface SGUserListenerInf {
    void onLogin(SGResult result);

    void onLogout(SGResult result);
}
