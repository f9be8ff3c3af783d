/*
 * Checks the reports that follow from the game's role calls, the script's analytics and the
 * attribution service's replies. The logs go out on other threads, so each check waits on the
 * backend's received requests through await instead of reading them once. The trackers' RECEIVED
 * lists are read from a size taken before the calls, which skips entries from earlier tests. The
 * billing store and the backend's report type are changed only inside try blocks whose finally
 * sets them back.
 */
package com.pelritec.game;

import android.app.Activity;

import com.android.billingclient.api.BillingStore;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelritec.game.interf.SGPayCallBackInf;
import com.pelritec.game.interf.SGRoleOptCallBackInf;
import com.pelritec.game.model.SGResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import standin.Game;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

/** Jobs 9 to 11: the role reports, the script's analytics and the ad attribution reporter. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {

    /** Job 9: each role report sends its DASS log and tells the trackers; an empty map sends nothing. */
    @Test
    public void roleReportsReachDassAndTheTrackers() throws Exception {
        Host host = Game.initialised();
        Activity act = host.top();
        SGGameProxy proxy = SGGameProxy.instance();
        // Records each callback as "create <code>" or "upgrade <code>", so order and codes can be
        // compared as one list.
        List<String> answers = new ArrayList<>();
        SGRoleOptCallBackInf cb = new SGRoleOptCallBackInf() {
            public void onCreate(SGResult r) { answers.add("create " + r.getCode()); }
            public void onUpgrade(SGResult r) { answers.add("upgrade " + r.getCode()); }
        };
        HashMap<String, Object> empty = new HashMap<>();
        // Every report call is first made with an empty map; none of them may answer or send a
        // DASS log.
        proxy.initServer(act, empty);
        proxy.createRole(act, empty, cb);
        proxy.upgradeRole(act, empty, cb);
        proxy.upRoleVipLevel(act, empty);
        proxy.gateReport(act, empty);
        proxy.upEventLog(act, empty);
        host.settle(600);
        assertEquals(new ArrayList<>(), answers);
        for (String s : new ArrayList<>(host.backend.received)) {
            // The activation log can already be there from the start, so only other /v1/log/log
            // requests count as a failure.
            assertFalse(s, s.startsWith("/v1/log/log ") && !s.contains("\"func\":\"active\""));
        }

        List<List<String>> trackers = Arrays.asList(AppsFlyerLib.RECEIVED, FirebaseAnalytics.RECEIVED, AppEventsLogger.RECEIVED, Tracker.RECEIVED);
        // Sizes taken now; each tracker's new entries are those from these indexes on.
        int[] before = trackers.stream().mapToInt(List::size).toArray();
        // Level 1 here and 30 in upgradeRole let the logs show which level each report carries.
        HashMap<String, Object> role = map("server_id", "s9", "server_name", "Nine", "role_id", "r9", "role_name", "Job9Role", "level", 1);
        proxy.initServer(act, role);
        proxy.createRole(act, role, cb);
        proxy.upgradeRole(act, map("level", 30), cb);
        proxy.upRoleVipLevel(act, map("old_vip_level", 1, "vip_level", 2));
        proxy.gateReport(act, map("gate_id", "g9", "gate_name", "Gate9"));
        proxy.upEventLog(act, map("event_type", "shop", "event_name", "buy9", "event_params", "{}"));
        proxy.logoutServer(act);
        // Both answers are in before any settle, so the callbacks run within the calls themselves.
        assertEquals(Arrays.asList("create 1000", "upgrade 1000"), answers);

        await(host, "/v1/log/log ", "\"func\":\"login_server\"", "\"role_name\":\"Job9Role\"", "\"role_level\":1");
        await(host, "/v1/log/log ", "\"func\":\"heartbeat\"", "\"role_id\":\"r9\"");
        await(host, "/v1/log/log ", "\"func\":\"role_create\"", "\"server_id\":\"s9\"");
        await(host, "/v1/log/log ", "\"func\":\"role_level\"", "\"role_level\":30");
        // The map's old_vip_level arrives in the log as vip_old_level.
        await(host, "/v1/log/log ", "\"func\":\"role_vip\"", "\"vip_level\":2", "\"vip_old_level\":1");
        await(host, "/v1/log/log ", "\"func\":\"role_gate\"", "\"gate_id\":\"g9\"");
        await(host, "/v1/log/log ", "\"func\":\"event_sdk\"", "\"event_name\":\"buy9\"");
        // logout_server carries level 30, the level given to upgradeRole, not the 1 from
        // initServer.
        await(host, "/v1/log/log ", "\"func\":\"logout_server\"", "\"role_level\":30");
        // createRole and the tracked level 30 reach every registered tracker's SDK
        String[][] sent = {
                {"create_role {", "role_name=Job9Role", "level_up_30 {"},
                {"create_role ", "role_name=Job9Role", "level_up level=30"},
                {"create_role ", "role_name=Job9Role", "level_up_30 "},
                {" {&ea=create_role", "&ec=User Action", "&el=leve_up_30"}};
        // Row i of sent belongs to tracker i in the order of trackers: the first new entry must
        // hold the create event and the role name, the second the level-30 event in that tracker's
        // own wording.
        for (int i = 0; i < trackers.size(); i++) {
            // The list is copied before subList, so the view does not depend on a list the
            // trackers may still add to.
            List<String> got = new ArrayList<>(trackers.get(i)).subList(before[i], trackers.get(i).size());
            // Exactly two new events per tracker: the server login, VIP, gate, custom event and
            // logout calls reach none of them.
            assertEquals(got.toString(), 2, got.size());
            assertContains(got.get(0), sent[i][0], sent[i][1]);
            assertContains(got.get(1), sent[i][2]);
        }
        // The created role is also sent to the reportLog for facebook as event 4.
        await(host, "/v1/api/reportLog ", "\"ad_type\":\"facebook\"", "\"result\":\"create_role\"", "\"event\":\"4\"");
    }

    /** Job 10: the script's tutorial and custom events reach the trackers and the ADV reportLog. */
    @Test
    public void scriptAnalyticsReachTheTrackersAndTheAdvLog() throws Exception {
        Host host = Game.initialised();
        // Sizes before the calls; only the entries after them are checked.
        int af = AppsFlyerLib.RECEIVED.size(), fa = FirebaseAnalytics.RECEIVED.size(), fb = AppEventsLogger.RECEIVED.size();
        host.call("SDKHelper.reportGuideBegin");
        host.call("SDKHelper.reportGuideComplete");
        host.call("SDKHelper.reportCustom", "job10_event", "{\"stage\":3}");
        // A custom event with null parameters is still tracked under its name.
        host.call("SDKHelper.reportCustom", "job10_plain", null);

        // Each tracker gets the same four calls, with its own names for the two tutorial events
        // and the custom names unchanged.
        assertEquals(Arrays.asList("af_tutorial_begin", "af_tutorial_completion", "job10_event", "job10_plain"), names(AppsFlyerLib.RECEIVED, af));
        assertEquals(Arrays.asList("tutorial_begin", "tutorial_complete", "job10_event", "job10_plain"), names(FirebaseAnalytics.RECEIVED, fa));
        assertEquals(Arrays.asList("fb_mobile_tutorial_begin", "fb_mobile_tutorial_completion", "job10_event", "job10_plain"), names(AppEventsLogger.RECEIVED, fb));
        // Index af + 2 is job10_event: its JSON parameters arrive as stage=3, AppsFlyer adds
        // cx_device_id and Facebook a date.
        assertContains(AppsFlyerLib.RECEIVED.get(af + 2), "stage=3", "cx_device_id=");
        assertContains(FirebaseAnalytics.RECEIVED.get(fa + 2), "stage=3");
        assertContains(AppEventsLogger.RECEIVED.get(fb + 2), "stage=3", "date=");

        // The same events reach the reportLog as event 6, one request for each ad type.
        await(host, "/v1/api/reportLog ", "\"ad_type\":\"appsflyer\"", "\"result\":\"af_tutorial_begin\"", "\"event\":\"6\"", "\"device_id\":\"");
        await(host, "/v1/api/reportLog ", "\"ad_type\":\"firebase\"", "\"result\":\"tutorial_complete\"", "\"event\":\"6\"");
        await(host, "/v1/api/reportLog ", "\"ad_type\":\"facebook\"", "\"result\":\"job10_event\"", "\"event\":\"6\"", "\"platform\":\"pelritec\"");
    }

    /**
     * Job 11: with the manifest's switch on, init asks the report service; activation, registration
     * on setUid and a paid order are reported as its replies decide; with the service off, nothing.
     */
    @Test
    public void attributionReporterReportsAsTheServiceDecides() throws Exception {
        Host host = Game.entered();
        // Clearing both lets the awaits below match only what this init sends.
        host.backend.reported.clear();
        host.backend.received.clear();
        host.call("SDKHelper.sdkInit");
        await(host, "/v1/api/reportConfig ", "\"platform\":\"pelritec\"");
        await(host, "/v1/api/reportActInfo ", "\"device_id\":\"");
        // The activation reaches the reportLog for google_ads as event 1.
        await(host, "/v1/api/reportLog ", "\"ad_type\":\"google_ads\"", "\"event\":\"1\"");

        host.call("SDKHelper.sdkLogin");
        // Logs in as a guest before the uid is set.
        host.tap("遊客登入");
        // nanoTime gives a uid that no earlier run has used.
        String uid = "j11" + System.nanoTime();
        host.call("SDKHelper.setUid", uid);
        await(host, "/v1/api/reportLog ", "\"ad_type\":\"google_ads\"", "\"event\":\"2\"", "\"uid\":\"" + uid + "\"");
        // activation is logged once, even when a later reply asks for it again
        host.backend.reported.keySet().removeIf(k -> k.startsWith("act:"));
        // The act: keys were just removed, so the backend's next reply asks for activation again;
        // clearing received leaves only what this setUid sends for the check below.
        host.backend.received.clear();
        host.call("SDKHelper.setUid", uid);
        await(host, "/v1/api/reportRegInfo ");
        host.settle(600);
        // After 600 ms of settling, no reportLog with event 1 may be among the requests.
        for (String s : new ArrayList<>(host.backend.received)) assertFalse(s, s.startsWith("/v1/api/reportLog ") && s.contains("\"event\":\"1\""));

        List<String> paid = new ArrayList<>();
        // Purchase flows now end as paid; finally empties the store and returns it to unpaid.
        BillingStore.setPaid(true);
        try {
            SGGameProxy.instance().payFixed(host.top(), "t11", "gem11", "Gems", 1, 699, "USD", "", new HashMap<>(), false,
                    new SGPayCallBackInf() {
                        public void onPay(SGResult r) { paid.add("pay " + r.getCode()); }
                    });
            // the only pay channel, Google Play, opens at once; its order is the game centre's
            await(host, "/v1/api/reportLog ", "\"ad_type\":\"google_ads\"", "\"event\":\"3\"", "\"amount\":\"699\"", "\"order_id\":\"GC");
            // The pay callback answers 1000 once, for the paid order.
            assertEquals(Arrays.asList("pay 1000"), paid);
        } finally {
            BillingStore.reset();
        }

        // Report type 1 switches the service off for the next init; finally sets it back to 2.
        host.backend.reportType = 1;
        try {
            host.backend.received.clear();
            host.call("SDKHelper.sdkInit");
            await(host, "/v1/api/reportConfig ");
            host.settle(600);
            host.backend.received.clear();
            // A uid not used before, so a missing registration report can only come from the
            // service being off.
            host.call("SDKHelper.setUid", uid + "off");
            host.settle(600);
            for (String s : new ArrayList<>(host.backend.received)) assertFalse(s, s.startsWith("/v1/api/reportRegInfo "));
        } finally {
            host.backend.reportType = 2;
        }
    }

    /**
     * Pairs the arguments as key, value, key, value; keys must be strings, and an odd count throws
     * ArrayIndexOutOfBoundsException at the missing value.
     */
    private static HashMap<String, Object> map(Object... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static List<String> names(List<String> received, int from) {
        List<String> names = new ArrayList<>();
        // Keeps the first space-separated word of each entry from index from on, the event name
        // the assertions compare.
        for (String s : new ArrayList<>(received).subList(from, received.size())) names.add(s.split(" ")[0]);
        return names;
    }

    private static void assertContains(String s, String... parts) {
        for (String part : parts) {
            // The failure names the first missing part and the whole string.
            if (!s.contains(part)) fail("'" + part + "' not in " + s);
        }
    }

    /** Lets the servers answer until the backend has received a request with every part, and returns it. */
    private static String await(Host host, String... parts) {
        // Up to 50 rounds of 200 ms, about ten seconds of settling, before failing.
        for (int i = 0; i < 50; i++) {
            for (String s : new ArrayList<>(host.backend.received)) {
                // Returns the first request that contains every part, in any order within it.
                if (Arrays.stream(parts).allMatch(s::contains)) return s;
            }
            host.settle(200);
        }
        fail("never received " + Arrays.toString(parts) + " in " + host.backend.received);
        // fail always throws; the return is there only because the method must end with a value.
        return null;
    }
}
