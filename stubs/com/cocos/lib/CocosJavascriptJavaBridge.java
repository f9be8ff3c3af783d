/*
 * Stand-in for the Cocos engine's com.cocos.lib.CocosJavascriptJavaBridge (not available here).
 * There is no script engine: evalString prints each script string on System.out ("[cocos] ...")
 * and keeps it in EVALUATED, in order, for whoever hosts the game (the host runner, the tests).
 */
package com.cocos.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CocosJavascriptJavaBridge {

    /**
     * Every string given to evalString, oldest first.
     */
    public static final List<String> EVALUATED = new CopyOnWriteArrayList<>();

    public static void evalString(String value) {
        EVALUATED.add(value);
        System.out.println("[cocos] " + value);
    }
}
