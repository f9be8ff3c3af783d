/*
 * Runs the game's payFixed end to end: a logged-in visitor, the payment method screen, the pay
 * centre's order requests, the Google Play client chosen by the manifest, and the purchase rows in
 * PelriTecDB. BillingStore sets whether the store reports a purchase as paid, BackendServer
 * records the requests, and each pay callback's result lands in results. Each test logs in through
 * loggedIn and pays a fresh product through pay. It then checks the callback, the recorded
 * requests, the database row and the AppsFlyer events. Billing, server and client-version settings
 * outlive a test, so restore puts them back after each one.
 */
package com.pelritec.sdk.payment;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleCallback;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.android.billingclient.api.BillingStore;
import com.appsflyer.AppsFlyerLib;
import com.pelritec.game.SGGameProxy;
import com.pelritec.game.model.SGResult;
import com.pelritec.sdk.database.PelriTecDB;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.service.pay.GooglePayVersionCtrl;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.activity.PelriTecPaymentMethodActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.BackendServer;
import standin.Game;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the game's payFixed through the payment screen, Google Play (both clients), the pay centre and PelriTecDB. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {
    /** What the game's pay callback received, as "code msg". */
    private final List<String> results = new ArrayList<>();

    @After
    public void restore() {
        // The server, BillingStore and GooglePayVersionCtrl.useV5 all outlive a test. Here they go
        // back to their defaults: BillingStore reset, no order message, the google_pay channel and
        // the V5 client.
        BillingStore.reset();
        BackendServer.start(RuntimeEnvironment.getApplication()).orderMessage = "";
        BackendServer.start(RuntimeEnvironment.getApplication()).payChannel = "google_pay";
        GooglePayVersionCtrl.useV5 = true;
    }

    /** Entered, sdkInit, and logged in as a visitor through the login screen. */
    private static Host loggedIn() throws Exception {
        Host host = Game.initialised();
        // isLogin is static and survives earlier tests, so the login screen is gone through only
        // when nobody is logged in yet.
        if (!PelriTecConfig.isLogin) {
            host.call("SDKHelper.sdkLogin");
            host.tap("遊客登入");
        }
        assertTrue(PelriTecConfig.isLogin);
        // Cleared so that request counts in a test cover only what its payment sends.
        host.backend.received.clear();
        return host;
    }

    /** The game's payFixed of one unit of a product of this call's own, as its Google product too. */
    private String pay(Host host, int amount) {
        // nanoTime makes the product id new on each call, so rows and requests left by earlier
        // tests never match it. The game order id is T followed by that product id.
        String product = "gem" + System.nanoTime();
        Map<String, String> ids = new HashMap<>();
        ids.put("googleProduct", product);
        SGGameProxy.instance().payFixed(host.top(), "T" + product, product, "Gems", 1, amount, "USD", "", ids, false,
                (SGResult r) -> results.add(r.getCode() + " " + r.getMsg()));
        // The host settles before returning, so the screen, the requests and the billing flow have
        // ended by the time the caller checks.
        host.settle(600);
        return product;
    }

    /** The requests whose path starts with a prefix and that mention a text. */
    private static List<String> requests(Host host, String path, String text) {
        List<String> found = new ArrayList<>();
        // Loops over a copy of the list, so a request recorded meanwhile cannot break the loop.
        // Each record starts with its path, so startsWith filters by path and contains matches any
        // text in its fields.
        for (String r : new ArrayList<>(host.backend.received)) if (r.startsWith(path) && r.contains(text)) found.add(r);
        return found;
    }

    private static String orderOf(String product) {
        try (Cursor c = PelriTecDB.getInstance().getReadableDatabase()
                .rawQuery("SELECT order_id FROM google_pay_record WHERE product_id = ?", new String[]{product})) {
            // Only the first matching row is read. null means there is no row, as after a consumed
            // purchase.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static void texts(View v, List<String> into) {
        if (v instanceof TextView) into.add(((TextView) v).getText().toString());
        // Depth-first: a TextView's text is added, and a ViewGroup's children are visited in
        // order.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
    }

    @Test
    public void unpaidEndsInTheFailureAndClosesTheScreen() throws Exception {
        Host host = loggedIn();
        assertTrue("the manifest's client: GooglePayV5", GooglePayVersionCtrl.useV5);
        List<String> screen = new ArrayList<>();
        ActivityLifecycleCallback watch = (a, stage) -> {
            // Read at PAUSED, while the payment screen still holds its views as it is left, so its
            // texts are caught before it goes.
            if (stage == Stage.PAUSED && a instanceof PelriTecPaymentMethodActivity) texts(a.getWindow().getDecorView(), screen);
        };
        ActivityLifecycleMonitorRegistry.getInstance().addLifecycleCallback(watch); // the registry holds it weakly
        String product = pay(host, 1999);
        ActivityLifecycleMonitorRegistry.getInstance().removeLifecycleCallback(watch);

        String cancel = host.app.getString(PelriTecResourceUtil.getString(host.app, "cx_pay_channel_pay_cancel"));
        assertEquals(List.of("-990000 " + cancel), results);
        // The amount is in cents: 1999 is shown as 19.99, next to the Google Play choice.
        assertTrue(screen.toString(), screen.contains("19.99") && screen.contains("Google Play"));
        assertFalse(host.top() instanceof PelriTecPaymentMethodActivity);
        // One request for each step: the switch, the order with this product as goods_id, then its
        // payment on google_pay.
        assertEquals(1, requests(host, "/v1/sdk/switch", "").size());
        assertEquals(1, requests(host, "/v1/order/create", "\"goods_id\":\"" + product + "\"").size());
        assertEquals(1, requests(host, "/v1/order/pay", "\"pay_channel\":\"google_pay\"").size());
        // the billing flow was started for the PC order: its row waits in PelriTecDB; nothing was notified
        assertNotNull(orderOf(product));
        assertTrue(requests(host, "/v1/notify/", "").isEmpty());
    }

    @Test
    public void aChannelThisSdkCannotPayEndsInTheFailure() throws Exception {
        Host host = loggedIn();
        host.backend.payChannel = "line_pay";
        pay(host, 99);
        // The payment screen has no way to pay line_pay, so the callback gets -990000 with the
        // unknown-error message.
        assertEquals(List.of("-990000 未知错误"), results);
        assertFalse(host.top() instanceof PelriTecPaymentMethodActivity);
    }

    private void paidIsNotifiedConsumedAndTracked(Host host) {
        // With the store set to paid, the billing flow returns a purchase, so the notify, consume
        // and tracking steps run.
        BillingStore.setPaid(true);
        String product = pay(host, 199);

        assertTrue(results.toString(), results.size() == 1 && results.get(0).startsWith("1000 "));
        List<String> notify = requests(host, "/v1/notify/google_pay/google/", "\"product_id\":\"" + product + "\"");
        assertEquals(1, notify.size());
        // The regex keeps only the order_id value from the recorded JSON; for example
        // ..."order_id":"X1"... gives X1, which is the key of the row in googlePayRecordDao.
        String orderId = notify.get(0).replaceAll(".*\"order_id\":\"([^\"]+)\".*", "$1");
        assertNull("consumed, the row left PelriTecDB", PelriTecDB.getInstance().googlePayRecordDao().query(orderId));
        // tracked under the GC order, which PC got as the third order id
        String gcOrder = requests(host, "/v1/order/pay", product).get(0).replaceAll(".*\"third_order_id\":\"([^\"]+)\".*", "$1");
        assertTrue(AppsFlyerLib.RECEIVED.toString(), AppsFlyerLib.RECEIVED.stream().anyMatch(e -> e.startsWith("af_purchase") && e.contains(gcOrder)));
    }

    @Test
    public void paidEndsInNotifyConsume1000AndTracking() throws Exception {
        paidIsNotifiedConsumedAndTracked(loggedIn());
    }

    @Test
    public void theV4ClientChosenByTheManifestPaysToo() throws Exception {
        // The manifest meta-data cx_google_pay_use_v5 is set to false before loggedIn, since
        // initialising reads it, as the assert after it shows. restore turns useV5 back on for the
        // next test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData.putBoolean("cx_google_pay_use_v5", false);
        Host host = loggedIn();
        assertFalse(GooglePayVersionCtrl.useV5);
        paidIsNotifiedConsumedAndTracked(host);
    }

    @Test
    public void aPurchaseLeftUnconsumedIsFinishedAtTheNextInit() throws Exception {
        Host host = loggedIn();
        String product = pay(host, 299);
        // The store was not set to paid, so the flow left this order's row waiting in PelriTecDB.
        String orderId = orderOf(product);
        // the store completed the purchase after the flow had ended (e.g. the app was closed)
        BillingStore.addPurchase(product, orderId);

        // Initialising again finds the store's unconsumed purchase, sends one notify under its
        // order id and removes the row.
        host.call("SDKHelper.sdkInit");
        assertEquals(1, requests(host, "/v1/notify/", "\"order_id\":\"" + orderId + "\"").size());
        assertNull(orderOf(product));
    }

    @Test
    public void notLoggedInToastsAndAServerMessageEndsInItsDialog() throws Exception {
        Host host = loggedIn();
        // With an order message set, the order answer carries it; the SDK shows it in a dialog,
        // and tapping 确定 ends the payment with that message as the failure.
        host.backend.orderMessage = "This item is sold out";
        pay(host, 99);
        host.tap("确定");
        assertEquals(List.of("-990000 This item is sold out"), results);
        // The order ended there, so no payment request followed.
        assertTrue(requests(host, "/v1/order/pay", "").isEmpty());

        results.clear();
        SGGameProxy.instance().logout(host.top(), null);
        host.settle(300);
        host.backend.received.clear();
        // After the logout the payment stops before any request: a toast, and no callback at all.
        pay(host, 99);
        String noLogin = host.app.getString(PelriTecResourceUtil.getString(host.app, "cx_code_no_login"));
        assertEquals("[toast] " + noLogin, host.printed.get(host.printed.size() - 1));
        assertTrue(results.isEmpty());
        assertTrue(requests(host, "/v1/sdk/switch", "").isEmpty());
    }
}
