/*
 * Drives the account screens of a logged-in visitor through the game proxy and the script bridge.
 * It covers setUid and the float button; the person centre's copy, agreement, logout and logoff
 * controls; changeAccount; OAuth and email bindings; and password changes. Each test starts on a
 * new device by clearing the cached device id, then logs in through login, which also clears the
 * record of script calls. Results are read from CocosJavascriptJavaBridge.EVALUATED, from
 * BackendServer's received requests and sent codes, and from the host's printed toasts and browser
 * pages. Many account changes end in a logout, so tests log in again before the next step.
 */
package com.pelritec.sdk.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.pelritec.adv.model.RuntimeConfig;
import com.pelritec.game.SGGameProxy;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import standin.BackendServer;
import standin.Game;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 5 to 7 (issue 8): setUid and the float, the person centre and its screens, changeAccount. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {
    /**
     * The script call a logout makes; tests find it in EVALUATED to confirm that an account change
     * ended the session.
     */
    private static final String LOGOUT = "CXSDKHelper.Ins.onLogout()";

    @Before
    public void newDevice() throws Exception {
        // each test is another device, so another visitor account: the process keeps the device id and the float
        Field id = PelriTecDeviceUtils.class.getDeclaredField("sOpenUDID");
        // sOpenUDID is a private static field, so reflection is needed; nulling it keeps the next
        // read from reusing the last test's id.
        id.setAccessible(true);
        id.set(null, null);
        PelriTecConfig.isShowFloat = false;
    }

    /** Initialised, logged in as the device's visitor, uid set by the script. */
    private static Host loggedIn(String uid) throws Exception {
        Host host = Game.initialised();
        login(host, uid);
        return host;
    }

    private static void login(Host host, String uid) throws Exception {
        host.call("SDKHelper.sdkLogin");
        host.tap("遊客登入");
        // setUid comes from the script after login, as a game would send it. The record of script
        // calls is then cleared, so later checks see only the calls made by the test.
        host.call("SDKHelper.setUid", uid);
        CocosJavascriptJavaBridge.EVALUATED.clear();
    }

    /** The game's user centre call; the person centre opens. */
    private static void personCentre(Host host) {
        SGGameProxy.instance().userCenter(host.top());
        host.settle(300);
    }

    /** Taps a button that changes the screen: the main activity takes one screen change a second. */
    private static void go(Host host, String key) {
        host.settle(1000);
        host.tap(key);
    }

    private static String text(Host host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private static String lastCode(Host host, String to) {
        String code = null;
        for (String sent : new ArrayList<>(host.backend.sentCodes)) if (sent.startsWith(to + "=")) code = sent.substring(to.length() + 1);
        return code;
    }

    private static boolean received(Host host, String path, String part) {
        // The record must start with the path and a space, so a path matches only itself and not a
        // longer path with the same start.
        for (String r : new ArrayList<>(host.backend.received)) if (r.startsWith(path + " ") && r.contains(part)) return true;
        return false;
    }

    /** The host's last line: a toast or a page handed to the browser. */
    private static String last(Host host) {
        return host.printed.get(host.printed.size() - 1);
    }

    /** The browser opens Twitter's page, whose answer comes back as the app's deep link. */
    private static void browse(Host host) throws Exception {
        // The last printed line is the page handed to the browser, minus its [browser] prefix.
        HttpURLConnection browser = (HttpURLConnection) new URL(last(host).replace("[browser] ", "")).openConnection();
        // Redirects are not followed: the Location header holds the app's deep link, which
        // host.open then delivers as the answer.
        browser.setInstanceFollowRedirects(false);
        host.open(browser.getHeaderField("Location"));
    }

    @Test
    public void job5_setUidReachesTheUserHoldersAdsAndTrackersAndItsFloatOpensThePersonCentre() throws Exception {
        Host host = loggedIn("uid-job5");
        // The uid must reach each holder: the game model, the SDK user, the ads RuntimeConfig and
        // the AppsFlyer login event.
        assertEquals("uid-job5", SGVar.sgUser.getUid());
        assertEquals("uid-job5", PelriTecConfig.pelriTecUser.getUid());
        assertEquals("uid-job5", RuntimeConfig.INSTANCE.getUserId());
        assertTrue(AppsFlyerLib.RECEIVED.stream().anyMatch(s -> s.startsWith("af_login") && s.contains("cx_customer_uid=uid-job5")));
        // Two separate checks, so the uid and event 6 may sit in different reportLog requests.
        assertTrue(received(host, "/v1/api/reportLog", "\"uid\":\"uid-job5\"") && received(host, "/v1/api/reportLog", "\"event\":\"6\""));

        host.tap("FloatView");
        // The float opens the person centre, whose account field shows the uid.
        assertTrue(text(host, "personCenterTWFgAccount").contains("uid-job5"));
    }

    @Test
    public void job6_personCentreCopiesTheIdsShowsTheAgreementsAndLogsOut() throws Exception {
        Host host = loggedIn("uid-job6");
        personCentre(host);
        ClipboardManager clipboard = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        host.tap("personCenterTWFgCopyAccount");
        assertEquals("uid-job6", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        host.tap("personCenterTWFgCopyDevice");
        // The second copy button puts the device id from PelriTecDeviceUtils on the clipboard, and
        // only the toast after it is checked.
        assertEquals(PelriTecDeviceUtils.getOpenUDID(host.app), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("[toast] 複製成功", last(host));
        go(host, "personCenterTWFgProtect");
        // The agreement opens as a web screen whose title is the privacy policy's.
        assertEquals("用戶隱私保護政策", text(host, "webTWFgTitle"));
        host.back();

        host.tap("personCenterTWFgLogout");
        host.tap("customDialogCancel"); // the visitor's warning: "log out" anyway
        assertTrue(CocosJavascriptJavaBridge.EVALUATED.contains(LOGOUT));
        assertTrue(received(host, "/v1/auth/logout", ""));
        // The logout leaves the SDK user's uid empty rather than null.
        assertEquals("", PelriTecConfig.pelriTecUser.getUid());
    }

    @Test
    public void job7_changeAccountLogsOutAndShowsTheLoginScreenAgain() throws Exception {
        Host host = loggedIn("uid-job7");
        SGGameProxy.instance().changeAccount(host.top(), new android.os.Bundle());
        host.settle(600);
        assertTrue(CocosJavascriptJavaBridge.EVALUATED.contains(LOGOUT));
        // find confirms that the login screen is shown again.
        host.find("loginTWFgReadText"); // the login screen
        host.tap("遊客登入");
        // Logging in again as a visitor reports code 1000 to the script.
        assertTrue(CocosJavascriptJavaBridge.EVALUATED.stream().anyMatch(s -> s.startsWith("CXSDKHelper.Ins.onLoginResult({\"code\":1000")));
    }

    @Test
    public void oauthBindingsComeBackToTheScreenAndTheOnlyOneCannotBeUnbound() throws Exception {
        Host host = loggedIn("uid-oauth");
        // the app's Google, Facebook and Twitter users may hold accounts of earlier tests of this process: forget them
        Field keys = BackendServer.class.getDeclaredField("usersByKey");
        keys.setAccessible(true);
        ((Map<?, ?>) keys.get(host.backend)).keySet().removeIf(key -> String.valueOf(key).matches("(google|facebook|twitter):.*"));
        // Kept to check at the end that a Facebook login reaches the same account.
        String account = PelriTecConfig.pelriTecUser.getUser_id();
        personCentre(host);
        go(host, "personCenterTWFgBindAccount");
        host.tap("bindAccountTWFgGoogleBindStatus");
        assertEquals("已綁定", text(host, "bindAccountTWFgGoogleBindStatus"));
        // Tapping a bound entry offers to unbind it. Google is the only binding, so the dialog
        // refuses, and submit only closes it.
        host.tap("bindAccountTWFgGoogleBindStatus");
        assertEquals("這是帳號唯一的綁定方式，無法解除綁定", text(host, "customDialogContent"));
        host.tap("customDialogSubmit");
        host.tap("bindAccountTWFgFacebookBindStatus");
        assertEquals("已綁定", text(host, "bindAccountTWFgFacebookBindStatus"));

        // Twitter's binding goes through the browser, and browse brings its answer back as a deep
        // link.
        host.tap("bindAccountTWFgTwitterBindStatus");
        browse(host);
        assertEquals("已綁定", text(host, "bindAccountTWFgTwitterBindStatus"));

        // With three bindings the unbind is allowed. The dialog's submit sends the browser through
        // Twitter again, and then unbindoauth is sent and the session logs out.
        host.tap("bindAccountTWFgTwitterBindStatus");
        host.tap("customDialogSubmit");
        browse(host);
        assertTrue(received(host, "/v1/auth/unbindoauth", "\"channel\":\"twitter\""));
        assertTrue(CocosJavascriptJavaBridge.EVALUATED.contains(LOGOUT));

        // signing in again by a bound way reaches the same account
        host.call("SDKHelper.sdkLogin");
        // After the logout, sdkLogin shows the login screen, and Facebook is still one of the
        // account's bindings.
        host.tap("Facebook登入");
        assertEquals(account, PelriTecConfig.pelriTecUser.getUser_id());
    }

    @Test
    public void emailBindChangeAndPasswordsRestOnTheSentCodes() throws Exception {
        // nanoTime keeps both addresses unused by earlier tests in the process.
        String first = "a" + System.nanoTime() + "@example.com", second = "b" + System.nanoTime() + "@example.com";
        Host host = loggedIn("uid-email");
        personCentre(host);
        go(host, "personCenterTWFgBindAccount");
        go(host, "bindAccountTWFgEmailBindStatus");
        host.type("bindEmailTWFgEmailInput", first);
        host.tap("bindEmailTWFgGetCode");
        // The code is read from what the server sent to the address, as a user would read it from
        // their mail.
        host.type("bindEmailTWFgCodeInput", lastCode(host, first));
        host.tap("bindEmailTWFgBind");
        // Binding the email ends in a logout, so the test logs in again before it can see the
        // address.
        assertTrue(CocosJavascriptJavaBridge.EVALUATED.contains(LOGOUT));

        // a first password: at least 6 characters, typed twice alike
        login(host, "uid-email");
        assertEquals(first, PelriTecConfig.pelriTecUser.getEmail());
        personCentre(host);
        go(host, "personCenterTWFgModifyPwd");
        // Five characters are refused for length, and the two inputs are not compared yet.
        host.type("setEmailPwdTWFgPwdInput", "12345");
        host.type("setEmailPwdTWFgSubmitInput", "12345");
        host.tap("setEmailPwdTWFgCommit");
        assertEquals("[toast] 密碼長度不能少於6位", last(host));
        // Now long enough, but the repeat still reads 12345, so the mismatch is refused.
        host.type("setEmailPwdTWFgPwdInput", "123456");
        host.tap("setEmailPwdTWFgCommit");
        assertEquals("[toast] 兩次輸入的密碼不一致", last(host));
        host.type("setEmailPwdTWFgSubmitInput", "123456");
        host.tap("setEmailPwdTWFgCommit");
        assertTrue(received(host, "/v1/login/setEmailPwd", first) && CocosJavascriptJavaBridge.EVALUATED.contains(LOGOUT));

        // modifying it asks for a code sent to the email
        login(host, "uid-email");
        personCentre(host);
        go(host, "personCenterTWFgModifyPwd");
        // The code for changing the password goes to the bound first address.
        host.tap("modifyEmailPwdTWFgGetCode");
        host.type("modifyEmailPwdTWFgCodeInput", lastCode(host, first));
        go(host, "modifyEmailPwdTWFgNext");
        // A further settle after the step, before typing into the next screen's fields.
        host.settle(1000);
        host.type("setEmailPwdTWFgPwdInput", "abcdef");
        host.type("setEmailPwdTWFgSubmitInput", "abcdef");
        host.tap("setEmailPwdTWFgCommit");
        assertTrue(received(host, "/v1/auth/resetEmailPasswd", "") && CocosJavascriptJavaBridge.EVALUATED.contains(LOGOUT));
        assertTrue(PelriTecConfig.pelriTecUser.getEmail().isEmpty() && !PelriTecConfig.pelriTecUser.isEmailPasswdFlag()); // the logout cleared them

        // changing the email takes a code to the old one, then one to the new one
        login(host, "uid-email");
        personCentre(host);
        go(host, "personCenterTWFgBindAccount");
        go(host, "bindAccountTWFgEmailBindStatus");
        // The same code screen, reached from the email binding, takes a code sent to the old
        // address before a new address can be entered.
        host.tap("modifyEmailPwdTWFgGetCode");
        host.type("modifyEmailPwdTWFgCodeInput", lastCode(host, first));
        go(host, "modifyEmailPwdTWFgNext");
        host.settle(1000);
        host.type("bindEmailTWFgEmailInput", second);
        host.tap("bindEmailTWFgGetCode");
        host.type("bindEmailTWFgCodeInput", lastCode(host, second));
        host.tap("bindEmailTWFgBind");
        assertTrue(received(host, "/v1/auth/changeEmail", second) && CocosJavascriptJavaBridge.EVALUATED.contains(LOGOUT));
        login(host, "uid-email");
        // After the changeEmail logout, a new login reads the second address.
        assertEquals(second, PelriTecConfig.pelriTecUser.getEmail());
    }

    @Test
    public void logoffNeedsTheTypedConfirmation() throws Exception {
        Host host = loggedIn("uid-logoff");
        personCentre(host);
        go(host, "personCenterTWFgLogoffAccount");
        // Any text but 提交 is refused with a toast, and no cancel request goes out.
        host.type("logoffTWFgCommitInput", "確認");
        host.tap("logoffTWFgConfirmLogoffBtn");
        assertEquals("[toast] 請輸入「提交」", last(host));
        assertFalse(received(host, "/v1/auth/overseaCancelAccount", ""));
        host.type("logoffTWFgCommitInput", "提交");
        host.tap("logoffTWFgConfirmLogoffBtn");
        // Once 提交 is typed, the request is sent and carries flag 1.
        assertTrue(received(host, "/v1/auth/overseaCancelAccount", "\"flag\":1"));
        assertEquals("[toast] 註銷申請已提交", last(host));
    }
}
