/*
 * Goes through the login flow that the script starts with sdkLogin. It covers the login types the
 * server offers; visitor, OAuth, email and phone logins by code or password; the saved-token
 * login; and the refusals before init, without the agreement, or with a wrong code or password.
 * initialised resets the static login state before Game.initialised, and changeAccount returns to
 * the login screen between logins in one test. Success is read from the script bridge: loggedIn
 * reports whether the script was told of a code-1000 login and clears that record. Codes come back
 * from what BackendServer recorded as sent.
 */
package com.pelritec.sdk.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.pelritec.game.SGGameProxy;
import com.pelritec.game.SGGameProxyCommon;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecPopupWindowHelper;
import com.pelritec.sdk.utils.PelriTecWriteUserMessage;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.BackendServer;
import standin.Game;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 4 (issue 8): the script's sdkLogin, each login type, and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    /**
     * The start of the script call for a successful login. The data part differs by user, so only
     * this prefix is matched.
     */
    private static final String LOGGED_IN = "CXSDKHelper.Ins.onLoginResult({\"code\":1000,\"data\":";

    @After
    public void gcOffersEveryTypeAgain() {
        // the backend stand-in lives as long as the process
        BackendServer.start(RuntimeEnvironment.getApplication()).loginTypes = new int[]{4, 5, 6, 7, 10, 11, 12};
    }

    /** Initialised, with the static state of a new process: nobody logged in, the welcome banner free to show. */
    private static Host initialised() throws Exception {
        // isLogin is static, so a login from an earlier test would otherwise skip the login
        // screen.
        PelriTecConfig.isLogin = false;
        set(PelriTecPopupWindowHelper.class, null, "isShowing", true);
        return Game.initialised();
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        // getDeclaredField finds the class's own private fields, and target is null for a static
        // one.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static boolean loggedIn() {
        // Clearing after the check means two calls in a row both return true only if a new login
        // came between them.
        boolean any = CocosJavascriptJavaBridge.EVALUATED.stream().anyMatch(s -> s.startsWith(LOGGED_IN));
        CocosJavascriptJavaBridge.EVALUATED.clear();
        return any;
    }

    /** The game's changeAccount: logout, then the login screen again. */
    private static void changeAccount(Host host) {
        SGGameProxy.instance().changeAccount(host.top(), new Bundle());
        host.settle(1000); // the login screen takes one screen change a second
        // The logout's script calls are cleared, so the next loggedIn sees only the new login.
        CocosJavascriptJavaBridge.EVALUATED.clear();
    }

    private static String last(Host host) {
        return host.printed.get(host.printed.size() - 1);
    }

    private static String code(Host host, String to) {
        String code = null;
        // Returns the last code recorded for the address, stored as address=code, or null when
        // none was sent there.
        for (String sent : new ArrayList<>(host.backend.sentCodes)) if (sent.startsWith(to + "=")) code = sent.substring(to.length() + 1);
        return code;
    }

    @Test
    public void job4_sdkLoginListsGcTypesLogsInWithBannerAndLaterThroughTheSavedToken() throws Exception {
        Host host = initialised();
        // Three types in this order; the screen must list the matching names in the same order.
        host.backend.loginTypes = new int[]{4, 12, 3};
        host.call("SDKHelper.sdkLogin");
        List<String> types = new ArrayList<>();
        // Each row line holds the item id and then the name, so the second space-separated token
        // is the name.
        for (String line : host.screen()) if (line.contains("#loginsTWItemName")) types.add(line.trim().split(" ")[1]);
        assertEquals(List.of("手機登入", "Twitter登入", "遊客登入"), types);

        host.tap("遊客登入");
        assertTrue(loggedIn());
        assertTrue(((android.widget.TextView) host.find("loginSucToastName")).getText().toString().startsWith("歡迎回來"));

        host.backend.received.clear();
        // The second sdkLogin shows no screen: it checks the saved token through userinfo and
        // calls no /v1/login/ path.
        host.call("SDKHelper.sdkLogin");
        assertTrue(loggedIn());
        assertTrue(host.backend.received.stream().anyMatch(r -> r.startsWith("/v1/auth/userinfo")));
        assertFalse(host.backend.received.stream().anyMatch(r -> r.startsWith("/v1/login/")));
    }

    @Test
    public void loginBeforeInitOrWithoutThePolicyShowsAToast() throws Exception {
        // entered stops before init, and both init flags are cleared, since an earlier test in
        // this process may have set them.
        Host host = Game.entered();
        PelriTecConfig.isInit = false; // as in a new process
        set(SGGameProxyCommon.class, SGGameProxy.instance(), "isInitSucc", false);
        host.call("SDKHelper.sdkLogin");
        // A login before init only shows a toast and opens no main activity.
        assertEquals("[toast] 请等待初始化完成", last(host));
        assertFalse(host.top() instanceof PelriTecMainActivity);

        host.call("SDKHelper.sdkInit");
        host.call("SDKHelper.sdkLogin");
        // This tap leaves the agreement unaccepted, so the visitor login that follows is refused
        // with a toast.
        host.tap("loginTWFgAgree");
        host.tap("遊客登入");
        assertEquals("[toast] 請先閱讀並同意用戶協議", last(host));
        host.find("loginTWFgReadText"); // still the login screen
        assertFalse(loggedIn());
    }

    @Test
    public void googleFacebookAndTwitterLogInThroughOauth() throws Exception {
        Host host = initialised();
        host.call("SDKHelper.sdkLogin");
        host.tap("Google登入");
        assertTrue(loggedIn());
        changeAccount(host);
        host.tap("Facebook登入");
        assertTrue(loggedIn());
        changeAccount(host);
        host.tap("Twitter登入");
        // Here the printed page address itself is handed to open as the app's link.
        host.open(last(host).replace("[browser] ", "")); // the browser's sign-in page sends it back to the app
        assertTrue(loggedIn());
        for (String channel : new String[]{"google", "facebook", "twitter"}) {
            // Each channel must have its own oauthlogin request.
            assertTrue(host.backend.received.stream().anyMatch(r -> r.startsWith("/v1/login/oauthlogin") && r.contains("\"channel\":\"" + channel + "\"")));
        }
    }

    @Test
    public void emailAndPhoneCodesLogInAndAWrongCodeIsRefused() throws Exception {
        // The phone number is 9 then eight zero-padded digits of nanoTime: 123456789 % 100000000
        // is 23456789, giving 923456789.
        String email = "e" + System.nanoTime() + "@example.com", phone = String.format("9%08d", System.nanoTime() % 100000000);
        Host host = initialised();
        host.call("SDKHelper.sdkLogin");
        host.settle(1000);
        host.tap("信箱登入");
        host.type("cxEmailLoginTWFgEmailInput", email);
        host.tap("cxEmailLoginTWFgGetCode");
        // 000000 is not the code sent, so the server's 1003 error shows as a toast.
        host.type("cxEmailLoginTWFgCodeInput", "000000");
        host.tap("cxEmailLoginTWFgLogin");
        assertEquals("[toast] 1003:wrong code", last(host));
        assertFalse(loggedIn());
        host.type("cxEmailLoginTWFgCodeInput", code(host, email));
        host.tap("cxEmailLoginTWFgLogin");
        assertTrue(loggedIn());
        // an email account without a password is asked for one; back leaves that screen and the login
        host.find("setEmailPwdTWFgCommit");
        host.back();
        assertFalse(host.top() instanceof PelriTecMainActivity);

        changeAccount(host);
        host.tap("手機登入");
        host.type("phoneLoginTWFgPhoneInput", phone);
        host.tap("phoneLoginTWFgGetCode");
        // The code is recorded under the number with +886 before it.
        host.type("phoneLoginTWFgCodeInput", code(host, "+886" + phone));
        host.tap("phoneLoginTWFgLogin");
        assertTrue(loggedIn());
        // a phone login asks for no email password, though an email login came before
        assertFalse(host.top() instanceof PelriTecMainActivity);
    }

    @Test
    public void backWhileTheSavedTokenIsCheckedWaitsAndTheTokenIsNotWrittenOut() throws Exception {
        Host host = initialised();
        host.call("SDKHelper.sdkLogin");
        host.tap("遊客登入");
        assertTrue(loggedIn());
        // a later sdkLogin checks the saved token first, with no screen yet to go back from
        Robolectric.buildActivity(PelriTecMainActivity.class, new Intent().putExtra("action", "login")).setup().get().onBackPressed();
        host.settle(400);
        assertTrue(loggedIn());
        Field folder = PelriTecWriteUserMessage.class.getDeclaredField("path");
        folder.setAccessible(true);
        File saved = new File((String) folder.get(PelriTecWriteUserMessage.getInstance()), "CXUserInfo.properties");
        // The saved user file may be missing, but if it exists it must not contain the token.
        assertFalse(saved.exists() && new String(Files.readAllBytes(saved.toPath())).contains(PelriTecConfig.pelriTecUser.getToken()));
    }

    @Test
    public void phoneCodeTappedBeforeTheAreaCodesOrAnsweredAfterLeavingDoesNotCrash() throws Exception {
        String phone = String.format("9%08d", System.nanoTime() % 100000000);
        Host host = initialised();
        host.call("SDKHelper.sdkLogin");
        host.settle(1000);
        PelriTecMainActivity main = (PelriTecMainActivity) host.top();
        main.gotoPhoneLoginFragment(); // as tapping 手機登入
        // Runs the transaction now, so the phone screen is shown while its area-code request is
        // still unanswered.
        main.getSupportFragmentManager().executePendingTransactions(); // shown; its area codes have not answered
        ((EditText) host.find("phoneLoginTWFgPhoneInput")).setText(phone);
        host.find("phoneLoginTWFgGetCode").performClick();
        host.settle(400);
        // A second tap after the settle, once the area codes may have answered.
        host.find("phoneLoginTWFgGetCode").performClick();
        // Back is pressed before the code's answer, and the fragment is removed at once, so the
        // answer arrives with no phone screen left.
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions(); // gone before the code's answer
        host.settle(400);
        host.find("loginTWFgReadText");
        // The code was still sent to the +886 number.
        assertTrue(code(host, "+886" + phone) != null);
    }

    @Test
    public void emailAndPhonePasswordsLogInAndAWrongOneIsRefused() throws Exception {
        String email = "p" + System.nanoTime() + "@example.com", phone = String.format("9%08d", System.nanoTime() % 100000000);
        Host host = initialised();
        host.backend.register("email:" + email, "secret1");
        host.backend.register("phone:" + phone, "secret2");
        host.backend.loginTypes = new int[]{5, 11}; // passwords only: the screens open in password mode
        host.call("SDKHelper.sdkLogin");
        host.settle(1000);
        host.tap("手機登入");
        host.type("phoneLoginTWFgPhoneInput", phone);
        // secret1 belongs to the email account, so the phone login answers 1004.
        host.type("phoneLoginTWFgPwdInput", "secret1");
        host.tap("phoneLoginTWFgLogin");
        assertEquals("[toast] 1004:wrong account or password", last(host));
        assertFalse(loggedIn());
        host.type("phoneLoginTWFgPwdInput", "secret2");
        host.tap("phoneLoginTWFgLogin");
        assertTrue(loggedIn());

        changeAccount(host);
        host.tap("信箱登入");
        host.type("cxEmailLoginTWFgEmailInput", email);
        host.type("cxEmailLoginTWFgPwdInput", "secret1");
        host.tap("cxEmailLoginTWFgLogin");
        assertTrue(loggedIn());
        // Unlike the code login earlier, this email account has a password, so no set-password
        // screen stays open.
        assertFalse(host.top() instanceof PelriTecMainActivity);
    }
}
