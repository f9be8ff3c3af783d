/*
 * Told on exit when the channel has no exit screen of its own, so the game handles the exit.
 */
package com.pelritec.game.interf;

/**
 * 退出回调：渠道没有退出界面时由游戏自己处理
 */
public interface SGExitCallbackInf {
    void onNo3rdExiterProvide();
}
