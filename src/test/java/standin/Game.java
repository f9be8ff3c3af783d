package standin;

import com.cocos.lib.CocosJavascriptJavaBridge;

/** The start that most tests share: the launcher, consent, the game activity, then the script's sdkInit. */
public final class Game {
    private Game() {
    }

    /** Launches the app, agrees to both policies and enters the game activity. */
    public static Host entered() throws Exception {
        Host host = Host.launch();
        host.tap("reminderTWFgAgreeAllBtn");
        host.tap("reminderTWFgEnterGameBtn");
        return host;
    }

    /** {@link #entered()}, then the script's sdkInit; the scripts' strings start empty. */
    public static Host initialised() throws Exception {
        Host host = entered();
        host.call("SDKHelper.sdkInit");
        CocosJavascriptJavaBridge.EVALUATED.clear();
        host.backend.received.clear();
        return host;
    }
}
