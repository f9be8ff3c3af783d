/*
 * Drives PelriTecHttpClient against the local BackendServer and checks what arrives there. setUp
 * loads the app id, game, secret pair and location from the assets' properties file into
 * PelriTecConfig and PelriTecConstantHost, so it must run before any request the tests make. The
 * asynchronous tests go through send, which waits on the main looper for the delegate's answer.
 * The other tests call the blocking get and post, and one also compares the multipart body from
 * encodePostBody with what the server records.
 */
package com.pelritec.sdk.engine;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.pelritec.sdk.PelriTecDelegateNetwork;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecGameSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's requests as the backend stand-in receives them: GC signed, UC with the user's token. */
@RunWith(RobolectricTestRunner.class)
public class PelriTecHttpClientTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Started before any request, so the hosts set below have something to answer them.
        BackendServer.start(app);
        Properties p = new Properties();
        try (InputStream in = app.getAssets().open("pelritec_iaahw.properties")) {
            p.load(in);
        }
        PelriTecGameSetting setting = new PelriTecGameSetting();
        setting.setAppid(p.getProperty("appid"));
        setting.setGame(p.getProperty("game"));
        setting.setSecretId(p.getProperty("secretId"));
        setting.setSecretKey(p.getProperty("secretKey"));
        PelriTecConfig.pelriTecGameSetting = setting;
        // The game proxy hands the SDK its activity before any request; the device id is read through it.
        PelriTecConfig.s_Activity = Robolectric.buildActivity(Activity.class).setup().get();
        PelriTecConstantHost.updateProductLocation(p.getProperty("location"));
    }

    /**
     * Runs one asynchronous request and blocks until its delegate has stored the body. post
     * chooses postAsyncSign and otherwise getAsync is used; the stored body is returned parsed by
     * PelriTecDataJson.init_code.
     */
    private static PelriTecDataJson send(boolean post, String url, Bundle params) throws Exception {
        AtomicReference<String> body = new AtomicReference<>();
        PelriTecDelegateNetwork.HttpRequestDelegate delegate = new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson responseJson) {
                body.set(responseJson.bodyString());
            }
        };
        if (post) new PelriTecHttpClient().postAsyncSign(url, params, delegate);
        else new PelriTecHttpClient().getAsync(url, params, delegate);
        // The delegate is delivered on the main looper, which Robolectric runs only when idled, so
        // each pass idles it and sleeps 10 ms. After 10 seconds without a body the loop stops, and
        // whatever body holds is parsed.
        for (long end = System.currentTimeMillis() + 10000; body.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return new PelriTecDataJson().init_code(body.get());
    }

    @Test
    public void gameCentreAcceptsTheRequestSignedWithTheSecretKey() throws Exception {
        Bundle params = new Bundle();
        params.putString("game", PelriTecConfig.pelriTecGameSetting.getGame());
        // 1000 is the code these tests expect on success; here it shows the server accepted the
        // signature made with the secret key.
        assertEquals(1000, send(true, PelriTecConstantHost.LOGIN_CONFIG, params).getResult().getCode());
    }

    @Test
    public void userCentreKnowsTheUserByTheTokenHeader() throws Exception {
        Bundle device = new Bundle();
        device.putString("device_id", "device-1");
        // A visitor login by device id returns a token and a user_id, and the token is then set on
        // the shared user so the next GET carries it.
        PelriTecDataJson login = send(true, PelriTecConstantHost.VISITOR, device);
        String token = login.getJsonObject().getString("token");
        assertFalse(token.isEmpty());

        PelriTecConfig.pelriTecUser.setToken(token);
        PelriTecDataJson info = send(false, PelriTecConstantHost.USER_INFO, new Bundle());
        // The GET sends an empty Bundle, so equal user_ids show the server found the user from the
        // token alone.
        assertEquals(login.getJsonObject().getString("user_id"), info.getJsonObject().getString("user_id"));
    }

    @Test
    public void theCallersHeadersReachTheServer() throws Exception {
        Bundle device = new Bundle();
        device.putString("device_id", "device-2");
        String token = send(true, PelriTecConstantHost.VISITOR, device).getJsonObject().getString("token");
        // a host the user centre's interceptor leaves alone, so the token is the caller's header
        String url = PelriTecConstantHost.CX_GC_BASE_URL + "/v1/auth/userinfo";
        Map<String, List<String>> headers = Collections.singletonMap("token", Collections.singletonList(token));
        // The same token header is checked on a GET with no body and on a POST with an empty JSON
        // body.
        assertEquals(1000, new PelriTecDataJson().init_code(new PelriTecHttpClient().get(url, headers, null).bodyString()).getResult().getCode());
        assertEquals(1000, new PelriTecDataJson().init_code(new PelriTecHttpClient().post(url, headers, "{}".getBytes()).bodyString()).getResult().getCode());
    }

    @Test
    public void formDataIsClosedAndNamesANestedBundlesFields() throws Exception {
        Bundle inner = new Bundle();
        inner.putString("x", "1");
        Bundle params = new Bundle();
        params.putBundle("d", inner);
        // A nested Bundle's fields are named outer[inner], so d holding x=1 becomes the part d[x].
        // The body ends with the closing boundary --B-- and a CRLF.
        assertEquals("--B\r\nContent-Disposition: form-data; name=\"d[x]\"\r\n\r\n1\r\n--B--\r\n", PelriTecHttpClient.encodePostBody(params, "B", ""));
        BackendServer backend = BackendServer.start(app);
        // Cleared so the one record checked below is this post's. The server records each request
        // as its path, a space, then its fields as JSON.
        backend.received.clear();
        new PelriTecHttpClient().post(PelriTecConstantHost.CX_GC_BASE_URL + "/v1/log/log", params);
        assertEquals("[/v1/log/log {\"d[x]\":\"1\"}]", backend.received.toString());
    }
}
