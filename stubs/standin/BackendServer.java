/*
 * Stand-in for the game's servers, which cannot be reached from here: the user centre (UC), the game
 * centre (GC), the pay centre (PC), the ADV log, the DASS log, the report service and the ad module's
 * hosts. One small HTTP server on loopback (JDK com.sun.net.httpserver) answers the endpoints the
 * SDK calls, computing every answer from the request and its own in-memory state: users and tokens,
 * the codes it "sent" (printed, never mailed), orders, bindings. GC and PC requests must carry the
 * signature that PelriTecUPInterceptor computes. What the log endpoints receive is kept in
 * {@link #received}, so that a run or a test can show it.
 */
package standin;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    /** The loopback port that the location setting in pelritec_iaahw.properties names. */
    public static final int PORT = 18080;
    private static final String RUNNING_KEY = "standin.backend.server";
    private static BackendServer instance;

    /** Every request received: "path fields". */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /** The requests being answered now (Host.settle waits for them). */
    public final java.util.concurrent.atomic.AtomicInteger answering = new java.util.concurrent.atomic.AtomicInteger();
    /** Every code the server "sent": "to=code". */
    public final List<String> sentCodes = Collections.synchronizedList(new ArrayList<>());

    // settings a run or a test may change
    /** GC's login types (getLoginConfig). */
    public volatile int[] loginTypes = {4, 5, 6, 7, 10, 11, 12};
    /** The game version an update offers; null offers none. */
    public volatile String updateVersion;
    public volatile String updateContent = "";
    public volatile boolean updateMandatory;
    /** The message that order/create answers with ("" for none). */
    public volatile String orderMessage = "";
    public volatile boolean payOpen = true;
    /** The pay channel that GC's game_pays names. */
    public volatile String payChannel = "google_pay";
    /** The report service's switch: 2 on, 1 off. */
    public volatile int reportType = 2;
    /** The ad platform that GC's getIaaConfig names (the ad module supports only ironSource). */
    public volatile String iaaPlatform = "ironSource";
    /** GC's share link (getShareConfig), followed by the game's id. */
    public volatile String shareLink = "http://127.0.0.1:" + PORT + "/share/";
    private String appPackage;

    private final String secretId;
    private final String secretKey;
    private final HttpServer server;
    private final Random random = new Random();
    private final Map<String, JSONObject> usersByToken = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> usersByKey = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final Map<String, Long> paidByUid = new ConcurrentHashMap<>();
    /** The Twitter user that the authorize page signed in, by the oauth_token it was given. */
    private final Map<String, String> twitterUsers = new ConcurrentHashMap<>();
    /** What the report service already had reported ("act:device", "reg:uid"); a test may empty it. */
    public final Map<String, Boolean> reported = new ConcurrentHashMap<>();
    private int nextUserId = 100001;

    private BackendServer(String secretId, String secretKey) throws Exception {
        this.secretId = secretId;
        this.secretKey = secretKey;
        HttpServer bound = null;
        // another run on this machine may hold the port: wait for it (a run inside `unshare -n` has a loopback of its own)
        for (long end = System.currentTimeMillis() + 600_000; bound == null; ) {
            try {
                bound = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                System.out.println("[backend] port " + PORT + " is busy, waiting; run inside `unshare -n` for a loopback of your own");
                Thread.sleep(2000);
            }
        }
        server = bound;
        server.createContext("/", ex -> {
            answering.incrementAndGet();
            try {
                handle(ex);
            } finally {
                answering.decrementAndGet();
            }
        });
    }

    /** Starts the stand-in with the secrets of the app's settings file, once per process. */
    public static synchronized BackendServer start(Context context) {
        if (instance != null) return instance;
        try (InputStream in = context.getAssets().open("pelritec_iaahw.properties")) {
            Properties properties = new Properties();
            properties.load(in);
            // a server of an earlier class loader (another Robolectric sandbox) holds the port
            Object old = System.getProperties().get(RUNNING_KEY);
            if (old instanceof HttpServer) ((HttpServer) old).stop(0);
            instance = new BackendServer(properties.getProperty("secretId", ""), properties.getProperty("secretKey", ""));
            instance.appPackage = context.getPackageName();
            instance.server.start();
            System.getProperties().put(RUNNING_KEY, instance.server);
            return instance;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in: " + e, e);
        }
    }

    private void handle(HttpExchange ex) {
        try {
            byte[] raw = readAll(ex.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getPath();
            JSONObject req = parse(ex, body);
            received.add(path + " " + req);
            if (path.startsWith("/download/")) {
                byte[] apk = packageOf(path);
                if (apk == null) reply(ex, 404, "text/plain", new byte[0]);
                else reply(ex, 200, "application/octet-stream", apk);
                return;
            }
            if (path.startsWith("/twitter/authorize")) {
                // the page signs in the same Twitter user for the same app, as on one device
                String token = req.optString("oauth_token");
                twitterUsers.put(token, md5("twitter:" + appPackage).substring(0, 16));
                ex.getResponseHeaders().set("Location", "pelritec://com.cocos.game/twitterLogin?oauth_token=" + token
                        + "&oauth_verifier=" + md5(token + secretKey).substring(0, 12));
                reply(ex, 302, "text/plain", new byte[0]);
                return;
            }
            boolean signed = path.startsWith("/v1/sdk/") || path.startsWith("/v1/order/") || path.startsWith("/v1/notify/");
            JSONObject answer;
            if (signed && !signatureOk(ex, body)) {
                answer = fail(1001, "signature error");
            } else {
                String token = ex.getRequestHeaders().getFirst("token");
                JSONObject user = token == null ? null : usersByToken.get(token);
                answer = answer(path, req, user, token, ex.getRemoteAddress().getAddress().getHostAddress());
            }
            reply(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    private synchronized JSONObject answer(String path, JSONObject req, JSONObject user, String token, String clientIp) throws Exception {
        switch (path) {
            // ---- user centre ----
            case "/v1/login/visitor":
                return login(userFor("device:" + req.optString("device_id"), u -> u.put("visitor", true)));
            case "/v1/auth/userinfo":
                return user == null ? fail(1002, "token invalid") : ok(user);
            case "/v1/auth/logout":
                if (token != null) usersByToken.remove(token);
                return ok(null);
            case "/v1/login/oauthlogin": {
                String key = oauthKey(req);
                if (key == null) return fail(1005, "oauth not signed in");
                return login(userFor(key, u -> bind(u, req.optString("channel"), true)));
            }
            case "/v1/auth/bindoauth": {
                if (user == null) return fail(1002, "token invalid");
                String key = oauthKey(req);
                if (key == null) return fail(1005, "oauth not signed in");
                JSONObject owner = usersByKey.get(key);
                if (owner != null && owner != user) return fail(1010, "account already bound");
                usersByKey.put(key, user);
                bind(user, req.optString("channel"), true);
                return ok(null);
            }
            case "/v1/auth/unbindoauth": {
                if (user == null) return fail(1002, "token invalid");
                String key = oauthKey(req);
                if (key == null || !usersByKey.remove(key, user)) return fail(1011, "account not bound");
                bind(user, req.optString("channel"), false);
                return ok(null);
            }
            case "/v1/auth/overseaCancelAccount": {
                if (user == null) return fail(1002, "token invalid");
                int flag = req.optInt("flag");
                if (flag == 1) {
                    user.put("status", 2).put("calm_end_time", System.currentTimeMillis() / 1000 + 7 * 24 * 3600);
                } else if (flag == 2) {
                    user.put("status", 3);
                }
                return ok(null);
            }
            case "/v2/login/smscode":
                return sendCode(req.optString("region_id") + req.optString("mobile"));
            case "/v1/login/sendEmailCode":
                return sendCode(req.optString("email"));
            case "/v1/login/phonelogin":
                if (!codeOk(req.optString("region_id") + req.optString("phone"), req.optString("sms_code"))) return fail(1003, "wrong code");
                return login(userFor("phone:" + req.optString("phone"), u -> u.put("phone", req.optString("phone"))));
            case "/v1/login/emailLogin":
                if (!codeOk(req.optString("email"), req.optString("email_code"))) return fail(1003, "wrong code");
                return login(userFor("email:" + req.optString("email"), u -> u.put("email", req.optString("email"))));
            case "/v1/login/phonepasswdlogin":
                return passwordLogin("phone:" + req.optString("phone"), req.optString("passwd"));
            case "/v1/login/emailPasswdLogin":
                return passwordLogin("email:" + req.optString("email"), req.optString("passwd"));
            case "/v1/login/verifycode":
                return codeOk(anyCodeKey(req.optString("phone")), req.optString("code")) ? ok(null) : fail(1003, "wrong code");
            case "/v1/login/verifyEmailCode":
                return codeOk(req.optString("email"), req.optString("code")) ? ok(null) : fail(1003, "wrong code");
            case "/v1/login/phonereg":
                return setPassword(user, "phone:" + req.optString("phone"), req.optString("passwd"), "phone_passwd_flag");
            case "/v1/login/setEmailPwd":
                return setPassword(user, "email:" + req.optString("email"), req.optString("passwd"), "email_passwd_flag");
            case "/v1/auth/bindtel":
                if (user == null) return fail(1002, "token invalid");
                if (!codeOk(req.optString("region_id") + req.optString("phone"), req.optString("code"))) return fail(1003, "wrong code");
                usersByKey.put("phone:" + req.optString("phone"), user);
                user.put("phone", req.optString("phone"));
                return ok(null);
            case "/v1/auth/bindEmail":
            case "/v1/auth/changeEmail":
                if (user == null) return fail(1002, "token invalid");
                if (path.endsWith("changeEmail") && !codeOk(user.optString("email"), req.optString("old_email_code"))) return fail(1003, "wrong code");
                if (!codeOk(req.optString("email"), req.optString("email_code"))) return fail(1003, "wrong code");
                String oldPassword = passwords.remove("email:" + user.optString("email"));
                usersByKey.remove("email:" + user.optString("email"));
                usersByKey.put("email:" + req.optString("email"), user);
                if (oldPassword != null) passwords.put("email:" + req.optString("email"), oldPassword);
                user.put("email", req.optString("email"));
                return ok(null);
            case "/v1/auth/changetel":
                if (user == null) return fail(1002, "token invalid");
                if (!codeOk(anyCodeKey(user.optString("phone")), req.optString("old_code"))
                        || !codeOk(req.optString("region_id") + req.optString("phone"), req.optString("code"))) return fail(1003, "wrong code");
                usersByKey.remove("phone:" + user.optString("phone"));
                usersByKey.put("phone:" + req.optString("phone"), user);
                user.put("phone", req.optString("phone"));
                return ok(null);
            case "/v1/auth/resetphonepasswd":
                if (user == null) return fail(1002, "token invalid");
                if (!codeOk(anyCodeKey(user.optString("phone")), req.optString("sms_code"))) return fail(1003, "wrong code");
                return setPassword(user, "phone:" + user.optString("phone"), req.optString("passwd"), "phone_passwd_flag");
            case "/v1/auth/resetEmailPasswd":
                if (user == null) return fail(1002, "token invalid");
                if (!codeOk(user.optString("email"), req.optString("email_code"))) return fail(1003, "wrong code");
                return setPassword(user, "email:" + user.optString("email"), req.optString("passwd"), "email_passwd_flag");
            case "/v1/login/getTwitterRedirectUrl":
                return ok(new JSONObject().put("redirect_url", "http://localhost:" + PORT + "/twitter/authorize?oauth_token=" + newToken()));
            case "/v1/login/regionCodeList":
                return ok(new JSONArray()
                        .put(new JSONObject().put("key", "TW").put("value", "+886").put("phone_length", 9))
                        .put(new JSONObject().put("key", "HK").put("value", "+852").put("phone_length", 8))
                        .put(new JSONObject().put("key", "MO").put("value", "+853").put("phone_length", 8)));
            // ---- game centre ----
            case "/v1/sdk/getLoginConfig": {
                JSONArray types = new JSONArray();
                for (int t : loginTypes) types.put(t);
                return ok(new JSONObject().put("login_type", types).put("register_type", new JSONArray().put(2)));
            }
            case "/v1/sdk/game_pays":
                return ok(new JSONArray().put(new JSONObject().put("config_type", 1).put("account_name", req.optString("game"))
                        .put("account", "acc-" + req.optString("game")).put("pay_channel", payChannel)
                        .put("pay_child_channel", "google").put("show_name", "Google Play").put("icon", "").put("msg", "")));
            case "/v1/sdk/vip": {
                long amount = paidByUid.getOrDefault(req.optString("uid"), 0L);
                return ok(new JSONObject().put("usd_vip_level", String.valueOf(amount / 10000)).put("amount", amount)
                        .put("account_id", req.optString("uid")));
            }
            case "/v1/sdk/getShareConfig":
                return ok(new JSONObject().put("share_url", shareLink + req.optString("game")));
            case "/v1/sdk/update": {
                String offered = updateVersion;
                boolean newer = offered != null && isNewer(offered, req.optString("version"));
                return ok(new JSONObject().put("status", newer ? 1 : 0).put("content", newer ? updateContent : "")
                        .put("url", newer ? "http://127.0.0.1:" + PORT + "/download/game-" + offered + ".apk" : "")
                        .put("mandatory", newer && updateMandatory).put("client_ip", clientIp));
            }
            case "/v1/sdk/switch":
                return ok(new JSONObject().put("is_ok", payOpen));
            case "/v1/order/create": {
                String orderId = "GC" + System.currentTimeMillis() + random.nextInt(1000);
                orders.put(orderId, req);
                return ok(new JSONObject().put("order_id", orderId).put("deliver_url", "http://127.0.0.1:" + PORT + "/deliver")
                        .put("msg", orderMessage).put("prepare_order", ""));
            }
            case "/v1/sdk/getIaaConfig": {
                JSONArray typeList = new JSONArray();
                for (String type : new String[]{"reward", "inter", "banner", "native"}) {
                    typeList.put(new JSONObject().put("type", type).put("typeParamList", new JSONArray()
                            .put(new JSONObject().put("field", "ad_id").put("name", "").put("value", type + "-" + req.optString("game")))));
                }
                JSONObject params = new JSONObject().put("typeList", typeList).put("paramsList", new JSONArray()
                        .put(new JSONObject().put("field", "app_key").put("name", "app key").put("value", md5(req.optString("game") + secretKey).substring(0, 16))));
                return ok(new JSONObject().put("iaa_platform", iaaPlatform).put("params", params.toString()));
            }
            // ---- pay centre ----
            case "/v1/order/pay": {
                String orderId = "PC" + System.currentTimeMillis() + random.nextInt(1000);
                orders.put(orderId, req);
                return ok(new JSONObject().put("order", new JSONObject().put("order_id", orderId)));
            }
            // ---- logs ----
            case "/v1/log/log":
            case "/v1/api/reportLog":
                return ok(null);
            // ---- report service (errno envelope) ----
            case "/v1/api/reportConfig":
                return errno(new JSONObject().put("type", reportType));
            case "/v1/api/reportActInfo":
                return errno(new JSONObject().put("is_report", once("act:" + req.optString("device_id"))));
            case "/v1/api/reportRegInfo":
                // each step is to be reported once: activation per device, registration per uid
                return errno(new JSONObject().put("act_is_report", once("act:" + req.optString("device_id")))
                        .put("reg_is_report", once("reg:" + req.optString("uid"))));
            case "/v1/api/reportPayInfo": {
                // a payment is to be reported once: this uid's paid order not reported yet
                // the client reports as soon as the store has paid, while the pay centre's notify may
                // still be on its way: that is waited for, two seconds at most
                JSONObject unreported = null;
                for (int tries = 0; unreported == null && tries < 20; tries++) {
                    if (tries > 0) Thread.sleep(100);
                    for (JSONObject order : orders.values()) {
                        if (order.optBoolean("paid") && !order.optBoolean("pay_reported")
                                && order.optString("user_id").equals(req.optString("uid"))) unreported = order;
                    }
                }
                if (unreported != null) unreported.put("pay_reported", true);
                return errno(new JSONObject().put("act_report", once("act:" + req.optString("device_id")))
                        .put("reg_report", once("reg:" + req.optString("uid"))).put("pay_report", unreported != null ? "yes" : "no")
                        .put("pay_report_money", req.optInt("pay_money")));
            }
            default:
                if (path.startsWith("/v1/notify/")) return notifyPaid(req);
                return fail(404, "no such endpoint " + path);
        }
    }

    // ---- users ----
    private interface Init { void apply(JSONObject u) throws Exception; }

    private JSONObject userFor(String key, Init init) throws Exception {
        JSONObject user = usersByKey.get(key);
        if (user == null) {
            user = new JSONObject().put("user_id", String.valueOf(nextUserId++)).put("status", 1).put("visitor", false)
                    .put("email_passwd_flag", false).put("phone_passwd_flag", false)
                    .put("last_login_time", String.valueOf(System.currentTimeMillis() / 1000));
            user.put("name", "player" + user.getString("user_id")).put("nick_name", user.getString("name"));
            // the whole account, as user info answers it: no email, phone or third-party account yet
            user.put("email", "").put("phone", "");
            for (String channel : new String[]{"google", "facebook", "twitter"}) bind(user, channel, false);
            usersByKey.put(key, user);
            init.apply(user);
        }
        return user;
    }

    private JSONObject login(JSONObject user) throws Exception {
        String token = newToken();
        usersByToken.put(token, user);
        user.put("token", token);
        return ok(user);
    }

    /**
     * An account made outside this app (e.g. on the game's web site), with a password: "phone:NUMBER" or
     * "email:ADDRESS". The app itself sets no phone password (its phone password screens open from no screen).
     */
    public synchronized void register(String account, String password) throws Exception {
        String kind = account.substring(0, account.indexOf(':')), value = account.substring(kind.length() + 1);
        setPassword(userFor(account, u -> u.put(kind, value)), account, md5(password), kind + "_passwd_flag");
    }

    private JSONObject passwordLogin(String key, String passwd) throws Exception {
        String stored = passwords.get(key);
        if (stored == null || !stored.equals(passwd)) return fail(1004, "wrong account or password");
        return login(usersByKey.get(key));
    }

    private JSONObject setPassword(JSONObject user, String key, String passwd, String flag) throws Exception {
        if (user == null) user = usersByKey.get(key);
        if (user == null) return fail(1002, "token invalid");
        usersByKey.put(key, user);
        passwords.put(key, passwd);
        user.put(flag, true);
        return ok(null);
    }

    private static void bind(JSONObject user, String channel, boolean bound) throws Exception {
        String name = "google".equals(channel) ? "google_user_info" : "facebook".equals(channel) ? "fb_user_info" : "twitter_user_info";
        JSONObject oauth = user.optJSONObject("oauth_info");
        if (oauth == null) {
            user.put("oauth_info", oauth = new JSONObject());
            for (String each : new String[]{"google_user_info", "fb_user_info", "twitter_user_info"}) oauth.put(each, new JSONObject().put("is_bind", false));
        }
        oauth.put(name, new JSONObject().put("is_bind", bound));
    }

    /**
     * The third-party user a request names, the same at each sign-in: Google's by its ID token's subject,
     * Facebook's by its user id, Twitter's by the user its authorize page signed in (null if none).
     */
    private String oauthKey(JSONObject req) throws Exception {
        String raw = req.optString("channel_params");
        JSONObject params = raw.startsWith("{") ? new JSONObject(raw) : new JSONObject();
        String channel = req.optString("channel");
        String id = "google".equals(channel)
                ? new JSONObject(new String(Base64.getUrlDecoder().decode(params.optString("id_token").split("\\.")[1]), StandardCharsets.UTF_8)).optString("sub")
                : "facebook".equals(channel) ? params.optString("fb_user_id") : twitterUsers.get(params.optString("oauth_token"));
        return id == null ? null : channel + ":" + id;
    }

    // ---- codes ----
    private JSONObject sendCode(String to) throws Exception {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(to, code);
        sentCodes.add(to + "=" + code);
        System.out.println("[backend] code for " + to + ": " + code);
        return ok(null);
    }

    private boolean codeOk(String to, String code) {
        return code != null && code.equals(codes.get(to));
    }

    /** The code key of a phone number, whatever region prefix it was sent with. */
    private String anyCodeKey(String phone) {
        for (String key : codes.keySet()) {
            if (key.endsWith(phone) && !phone.isEmpty()) return key;
        }
        return phone;
    }

    // ---- pay ----
    private JSONObject notifyPaid(JSONObject req) throws Exception {
        JSONObject order = orders.get(req.optString("order_id"));
        if (order == null || req.optString("purchase_token").isEmpty()) return fail(1300, "order not found");
        if (!order.optBoolean("paid")) {
            order.put("paid", true);
            paidByUid.merge(order.optString("user_id"), (long) order.optInt("amount"), Long::sum);
        }
        return ok(null);
    }

    /** Whether a dotted version is newer than another, comparing their numbers in turn (1.10.0 is newer than 1.9.0). */
    private static boolean isNewer(String version, String than) {
        String[] a = version.split("\\."), b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt("0" + a[i].replaceAll("\\D", "")) : 0;
            int y = i < b.length ? Integer.parseInt("0" + b[i].replaceAll("\\D", "")) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    private String once(String key) {
        return reported.put(key, true) == null ? "yes" : "no";
    }

    // ---- envelopes and transport ----
    private static JSONObject ok(Object data) throws Exception {
        JSONObject o = new JSONObject().put("code", 1000).put("msg", "");
        if (data != null) o.put("data", data);
        return o;
    }

    private static JSONObject fail(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static JSONObject errno(JSONObject data) throws Exception {
        return new JSONObject().put("errno", 1000).put("errmsg", "").put("data", data);
    }

    private boolean signatureOk(HttpExchange ex, String body) {
        String sign = ex.getRequestHeaders().getFirst("signature");
        String ts = ex.getRequestHeaders().getFirst("timestamp");
        if (sign == null || ts == null || !secretId.equals(ex.getRequestHeaders().getFirst("secretId"))) return false;
        String prefix = "POST".equals(ex.getRequestMethod()) ? body : "";
        return sign.equals(md5(prefix + secretId + "CX-MD5" + ts + secretKey));
    }

    private static JSONObject parse(HttpExchange ex, String body) throws Exception {
        JSONObject req = new JSONObject();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) req.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (body.startsWith("{")) {
            JSONObject json = new JSONObject(body);
            for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                String k = it.next();
                req.put(k, json.get(k));
            }
        } else if (type.contains("multipart")) {
            // parts look like: --boundary CRLF Content-Disposition: form-data; name="x" CRLF CRLF value CRLF
            for (String part : body.split("--[^\\r\\n]*\\r\\n")) {
                int n = part.indexOf("name=\"");
                int v = part.indexOf("\r\n\r\n");
                if (n < 0 || v < 0) continue;
                String name = part.substring(n + 6, part.indexOf('"', n + 6));
                String value = part.substring(v + 4).replaceAll("\\r\\n(--.*)?$", "").replaceAll("\\r\\n$", "");
                req.put(name, value);
            }
        } else if (!body.isEmpty()) {
            for (String pair : body.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) req.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return req;
    }

    private String newToken() {
        return md5(System.nanoTime() + ":" + random.nextLong() + secretKey);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's package at the version that the name /download/game-VERSION.apk asks for, or null:
     * a package holding only its manifest, compiled by Debian's aapt as the build compiles the app's.
     */
    private byte[] packageOf(String path) throws Exception {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/download/game-([0-9.]+)\\.apk").matcher(path);
        if (!m.matches()) return null;
        java.nio.file.Path dir = java.nio.file.Files.createTempDirectory("standin-package");
        java.io.File manifest = dir.resolve("AndroidManifest.xml").toFile(), apk = dir.resolve("game.apk").toFile();
        try {
            java.nio.file.Files.writeString(manifest.toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                    + appPackage + "\" android:versionName=\"" + m.group(1) + "\"/>");
            String framework = System.getenv().getOrDefault("ANDROID_FRAMEWORK_RES", "/usr/share/android-framework-res/framework-res.apk");
            Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I", framework, "-F", apk.getPath())
                    .redirectErrorStream(true).start();
            String out = new String(readAll(aapt.getInputStream()), StandardCharsets.UTF_8);
            if (aapt.waitFor() != 0) throw new IllegalStateException("aapt: " + out);
            return java.nio.file.Files.readAllBytes(apk.toPath());
        } finally {
            manifest.delete();
            apk.delete();
            dir.toFile().delete();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
