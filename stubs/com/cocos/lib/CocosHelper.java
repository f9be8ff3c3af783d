/*
 * Stand-in for the Cocos engine's com.cocos.lib.CocosHelper (not available here).
 * Only runOnGameThread is called. There is no separate game thread on this machine, so the
 * Runnable runs at once on the caller's thread, which keeps the order of the results as given.
 */
package com.cocos.lib;

public class CocosHelper {

    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}
