/*
 * Stand-in for the cocos2d-x engine's Cocos2dxJavascriptJavaBridge: there is no script VM, so the
 * script side is this: each call it is handed is printed and kept, in order, so a run shows what
 * the game's script would receive.
 */
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> received = new CopyOnWriteArrayList<>();

    /**
     * Records the string; the engine evaluates it.
     */
    public static int evalString(String value) {
        received.add(value);
        System.out.println("script <- " + value);
        return 0;
    }
}
