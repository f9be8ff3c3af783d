/*
 * Stand-in for the device and for the Cocos host that runs the game's scripts, and the start of the
 * program on a machine without a phone: runs the app under Robolectric with the backend stand-in,
 * then reads commands from standard input, one a line, as the device and the game's scripts would
 * give them (see Host.command). Started by tools/run.sh.
 */
package standin;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class HostRunner {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(HostRunner.class, "session"));
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        System.out.println("[host] launching the app; commands: call Class.method args, proxy METHOD args, pay GOODS_ID CENTS [CURRENCY], tap ID|TEXT, type ID|HINT TEXT,"
                + " back, open URI, launch, wait MS, screen, received, backend FIELD VALUE");
        Host host = Host.launch();
        // the app may end the process itself (System.exit after handing an update to the installer)
        Thread ended = new Thread(host::ended);
        Runtime.getRuntime().addShutdownHook(ended);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                host.command(line);
            } catch (Exception e) {
                Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
                System.out.println("[host] " + cause);
            }
        }
        Runtime.getRuntime().removeShutdownHook(ended);
    }
}
