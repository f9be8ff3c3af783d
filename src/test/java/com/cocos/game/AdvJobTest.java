/*
 * Drives the ad helper through the calls the game's script makes, and checks two records: the
 * answer strings evaluated in the script engine and the iaa_ad logs the backend receives. Each
 * test begins with started(), which waits for the ad module's init, runs sdkInit and then clears
 * both records, so the assertions see only what the test itself causes. The backend's ad platform
 * and the load-failure property are changed by single tests and set back in restore().
 */
package com.cocos.game;

import android.widget.FrameLayout;

import com.appsflyer.AppsFlyerLib;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.unity3d.mediation.LevelPlay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.BackendServer;
import standin.Game;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 12 and 13: ads through AdvHelper as the game calls it, reported to DASS; their failure codes. */
@RunWith(RobolectricTestRunner.class)
public class AdvJobTest {
    /**
     * Prefix of every answer the tests expect in the script engine; as the last test's list shows,
     * the answers for the splash and native ads carry it too.
     */
    private static final String REWARD = "CXSDKHelper.Ins.callBackRewardAd(";

    /**
     * A status left at 1 by an earlier test would make started() stop waiting at once, before this
     * test's init has answered.
     */
    @Before
    public void idle() {
        // AdvHelper is a singleton kept between tests; start each from idle
        AdvHelper.instance().advStatus = 0;
        AdvHelper.instance().initStatus = 0;
    }

    /**
     * Runs even when an assertion threw, so the next test loads normally and its init sees the
     * ironSource platform again.
     */
    @After
    public void restore() {
        System.clearProperty(LevelPlay.FAIL_LOAD);
        BackendServer.start(RuntimeEnvironment.getApplication()).iaaPlatform = "ironSource";
    }

    /** The game's start until the ad module's init answered, then the script's sdkInit. */
    private static Host started() throws Exception {
        Host host = Game.entered();
        // Polls at most 100 times with 50 ms of settling each, about five seconds, and goes on
        // even if init never answered; job12 catches that case through its initStatus assertion.
        for (int i = 0; i < 100 && AdvHelper.instance().initStatus == 0; i++) host.settle(50);
        host.call("SDKHelper.sdkInit");
        // Both records are cleared after sdkInit, so its init answer and its logs are not counted
        // as ad results.
        CocosJavascriptJavaBridge.EVALUATED.clear();
        host.backend.received.clear();
        return host;
    }

    /** The DASS iaa_ad reports of a type and point, as "action" or "action:failCode", sorted (they travel in parallel). */
    private static List<String> dass(Host host, String type, String point) {
        List<String> actions = new ArrayList<>();
        // Walks a copy of the received list, so requests added while it runs do not disturb the
        // loop.
        for (String r : new ArrayList<>(host.backend.received)) {
            if (r.startsWith("/v1/log/log ") && r.contains("\"func\":\"iaa_ad\"") && r.contains("\"ad_type\":\"" + type + "\"")
                    && r.contains("\"point_from\":\"" + point + "\"")) {
                // The greedy pattern spans the whole line, so only the single digit after
                // "action": remains; a line with "action":2 and "ad_failed_msg":{"code":10006
                // becomes "2:10006".
                String action = r.replaceAll(".*\"action\":(\\d).*", "$1");
                actions.add(r.contains("ad_failed_msg") ? action + ":" + r.replaceAll(".*\"ad_failed_msg\":\\{\"code\":(\\d+).*", "$1") : action);
            }
        }
        // As strings, "1" sorts before "1:509" and that before "2", which is the order the
        // expected lists are written in.
        Collections.sort(actions);
        return actions;
    }

    @Test
    public void job12_rewardedAdLoadsPlaysRewardsAndCloses() throws Exception {
        Host host = started();
        assertEquals(1, AdvHelper.instance().initStatus);
        AppsFlyerLib.RECEIVED.clear();
        host.call("AdvHelper.playRewardAdv", "p12");
        // Exactly these two answers, in this order; nothing else reached the script since
        // started() cleared the list.
        assertEquals(List.of(REWARD + "1000)", REWARD + "1004)"), CocosJavascriptJavaBridge.EVALUATED);
        assertEquals(List.of("1", "2", "3", "4"), dass(host, "reward", "p12"));
        String tracked = String.join("\n", AppsFlyerLib.RECEIVED);
        // The joined text doubles as the failure message, so a failing run shows what AppsFlyer
        // received.
        assertTrue(tracked, tracked.contains("ad_impression") && tracked.contains("ad_reward"));
    }

    @Test
    public void job13_interstitialBannerAndNativeThroughAdvHelper() throws Exception {
        Host host = started();
        AdvHelper adv = AdvHelper.instance();
        FrameLayout container = new FrameLayout(host.top());
        // -1 is MATCH_PARENT for both sides; banner and native ads are expected to add exactly one
        // view here and remove it on close.
        host.top().addContentView(container, new FrameLayout.LayoutParams(-1, -1));

        adv.loadAdv("inter", "p13"); // a loaded ad plays at once
        host.settle(600);
        assertEquals(List.of("1", "2", "3", "4"), dass(host, "inter", "p13"));

        for (String type : new String[]{"banner", "native"}) {
            adv.loadAdv(type, "p13");
            host.settle(600);
            adv.playAdv(type, "p13", container);
            host.settle(600);
            assertEquals(1, container.getChildCount());
            adv.closeAdv(type, "p13", container);
            host.settle(600);
            assertEquals(0, container.getChildCount());
            List<String> reports = dass(host, type, "p13");
            // containsAll rather than equals: for these types only actions 1, 2 and 4 are
            // required, whatever else is reported.
            assertTrue(type + " " + reports, reports.containsAll(List.of("1", "2", "4")));
        }
    }

    @Test
    public void failedInitAnswers1001() throws Exception {
        // Under this platform every reward play answers 1001; restore() sets ironSource back for
        // the next test.
        BackendServer.start(RuntimeEnvironment.getApplication()).iaaPlatform = "otherPlatform";
        Host host = started();
        host.call("AdvHelper.playRewardAdv", "p1001");
        assertEquals(List.of(REWARD + "1001)"), CocosJavascriptJavaBridge.EVALUATED);
        // No ad is loaded or played, so the backend gets no iaa_ad report for this point.
        assertEquals(List.of(), dass(host, "reward", "p1001"));
    }

    @Test
    public void failedLoadPlayAndUnknownTypeGiveTheirCodes() throws Exception {
        Host host = started();
        // With the property set, the only report for p1002 is action 1 with failure code 509.
        System.setProperty(LevelPlay.FAIL_LOAD, "true");
        host.call("AdvHelper.playRewardAdv", "p1002");
        assertEquals(List.of("1:509"), dass(host, "reward", "p1002"));
        System.clearProperty(LevelPlay.FAIL_LOAD);
        host.call("AdvHelper.playRewardAdv", "p1002"); // the next play after a failed load loads again
        // The sorted list keeps the earlier 1:509 beside the four reports of the retry.
        assertEquals(List.of("1", "1:509", "2", "3", "4"), dass(host, "reward", "p1002"));

        AdvHelper.instance().playAdv("reward", "p1003", null); // nothing loaded
        host.settle(600);
        assertEquals(List.of("2:10006"), dass(host, "reward", "p1003"));

        AdvHelper.instance().loadAdv("splash", "pX");
        AdvHelper.instance().playAdv("splash", "pX", null);
        host.settle(600);
        // Both the load and the play of the unknown type are reported with code 10005.
        assertEquals(List.of("1:10005", "2:10005"), dass(host, "splash", "pX"));

        AdvHelper.instance().loadAdv("native", "pN"); // plays into no container: 1003
        host.settle(600);
        host.call("AdvHelper.playRewardAdv", "pR"); // the next play after a failed play loads again
        assertEquals(List.of("1", "2", "3", "4"), dass(host, "reward", "pR"));
        // EVALUATED is cleared only in started(), so it holds every answer of this test in order:
        // 1002 for the failed load, 1000 and 1004 for the retry, 1003 for the play with nothing
        // loaded, 1002 and 1003 for the splash load and play, 1003 for the native ad without a
        // container, and 1000 and 1004 for pR.
        assertEquals(List.of(REWARD + "1002)", REWARD + "1000)", REWARD + "1004)", REWARD + "1003)", REWARD + "1002)",
                REWARD + "1003)", REWARD + "1003)", REWARD + "1000)", REWARD + "1004)"), CocosJavascriptJavaBridge.EVALUATED);
    }
}
