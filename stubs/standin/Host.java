/*
 * Stand-in for the phone and for the Cocos host that runs the game's scripts: it drives the app
 * under Robolectric as a device and a script would. It launches the launcher activity, starts
 * every activity the app asks for, lets time pass on the main looper while the servers answer,
 * and takes the commands of HostRunner (and of the tests): call a static bridge method of
 * com.cocos.game, tap a view by its id name or its text, type into a field, press back, open a
 * deep link, print the screen. It prints every toast and every page the app hands to a browser or
 * an installer; the Cocos bridge stand-in prints what the scripts receive.
 */
package standin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelritec.sdk.view.google.PelriTecTaiwanSplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    public final BackendServer backend = BackendServer.start(app);
    /** Every line the host printed (toasts, browser pages, installs). */
    public final List<String> printed = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private int toastsSeen;

    /** Starts the launcher, as the device does, and lets it settle. */
    public static Host launch() {
        Host host = new Host();
        host.start(new Intent(host.app, PelriTecTaiwanSplashActivity.class));
        return host;
    }

    public void start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activities.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle(300);
    }

    /** The top activity that is still running. */
    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    /** Lets time pass for at least quietMillis after the last work, so that the servers can answer. */
    public void settle(long quietMillis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long quietSince = System.currentTimeMillis(), deadline = quietSince + 15000;
        while (System.currentTimeMillis() - quietSince < quietMillis && System.currentTimeMillis() < deadline) {
            boolean busy = !looper.isIdle();
            looper.idleFor(Duration.ofMillis(20));
            busy |= handleStarted();
            busy |= reportToasts();
            busy |= backend.answering.get() > 0;
            if (busy) quietSince = System.currentTimeMillis();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private boolean handleStarted() {
        boolean any = false;
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            any = true;
            if (installer(intent)) continue;
            if (android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(intent.getAction()) && top() != null) {
                // the settings page "install unknown apps": the player allows it and goes back
                print("[settings] " + intent.getData() + " may install apps");
                shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
                shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, null);
                continue;
            }
            if (intent.getComponent() == null && Intent.ACTION_VIEW.equals(intent.getAction())) {
                ResolveInfo own = app.getPackageManager().resolveActivity(intent, 0);
                if (own == null || !app.getPackageName().equals(own.activityInfo.packageName)) {
                    print("[browser] " + intent.getData());
                    continue;
                }
                intent.setClassName(app, own.activityInfo.name);
            }
            if (intent.getComponent() == null) {
                print("[intent] " + intent + " type=" + intent.getType());
                continue;
            }
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                activities.add(Robolectric.buildActivity(type, intent).setup());
            } catch (Exception e) {
                print("[intent] " + intent + " " + e);
            }
        }
        activities.removeIf(c -> c.get().isDestroyed());
        for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                activities.remove(c);
                any = true;
            }
        }
        return any;
    }

    /** The package installer: reads the offered package through its content URI, as the system's installer does. */
    private boolean installer(Intent intent) {
        if (!"application/vnd.android.package-archive".equals(intent.getType())) return false;
        String read;
        try {
            java.io.InputStream in = app.getContentResolver().openInputStream(intent.getData());
            read = in.readAllBytes().length + " bytes";
            try {
                in.close();
            } catch (RuntimeException ignored) {
                // Robolectric's descriptor close reaches into java.io, which JDK 17 does not open
            }
        } catch (Exception e) {
            read = "unreadable: " + e;
        }
        print("[installer] " + intent.getData() + " (" + read + ")");
        return true;
    }

    /** What the app asked for as its process ended (System.exit): HostRunner's shutdown hook prints it. */
    public void ended() {
        print("[host] the app ended its process");
        // the files may be gone already (Robolectric's own shutdown), so only the intents are shown
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            print("[intent] " + intent.getAction() + " " + intent.getData() + " type=" + intent.getType());
        }
    }

    private boolean reportToasts() {
        int count = ShadowToast.shownToastCount();
        if (count == toastsSeen) return false;
        toastsSeen = count;
        print("[toast] " + ShadowToast.getTextOfLatestToast());
        return true;
    }

    private void print(String line) {
        printed.add(line);
        System.out.println(line);
    }

    /** The root views of every window on screen, the topmost last. */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> shown = new ArrayList<>();
            for (View v : new ArrayList<>((List<View>) views.get(instance))) {
                if (v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE) shown.add(v);
            }
            return shown;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Finds a shown view by its id name or, failing that, by its text, on the topmost window first. */
    public View find(String key) {
        List<View> roots = windows();
        for (int pass = 0; pass < 3; pass++) {
            for (int i = roots.size() - 1; i >= 0; i--) {
                View found = find(roots.get(i), key, pass);
                if (found != null) return found;
            }
        }
        throw new IllegalArgumentException("no view '" + key + "' on screen");
    }

    private View find(View v, String key, int pass) {
        if (!v.isShown()) return null;
        if (pass == 0 && v.getId() <= 0 && key.equals(v.getClass().getSimpleName())) return v; // e.g. the float icon: FloatView
        if (pass == 0 && v.getId() > 0) {
            try {
                if (key.equals(v.getResources().getResourceEntryName(v.getId()))) return v;
            } catch (Exception ignored) {
                // an id that is no resource
            }
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = (t.getText().length() == 0 && t.getHint() != null ? t.getHint() : t.getText()).toString().trim();
            if (pass == 1 && text.equals(key) || pass == 2 && text.contains(key)) return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = find(g.getChildAt(i), key, pass);
                if (found != null) return found;
            }
        }
        return null;
    }

    public void tap(String key) {
        View v = find(key);
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        if (!target.isClickable()) target = v;
        long now = android.os.SystemClock.uptimeMillis();
        if (!target.isClickable() && target.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0))) {
            // a view that takes touches itself, such as the float icon
            target.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        } else {
            target.performClick();
        }
        settle(400);
    }

    public void type(String key, String text) {
        View v = find(key);
        if (!(v instanceof EditText)) throw new IllegalArgumentException("'" + key + "' is no text field");
        ((EditText) v).setText(text);
        settle(200);
    }

    public void back() {
        List<View> roots = windows();
        if (roots.isEmpty()) return;
        View top = roots.get(roots.size() - 1);
        // the key goes to the topmost window that takes focus (not to a banner popup, for example)
        for (int i = roots.size() - 1; i >= 0; i--) {
            ViewGroup.LayoutParams lp = roots.get(i).getLayoutParams();
            if (!(lp instanceof android.view.WindowManager.LayoutParams)
                    || (((android.view.WindowManager.LayoutParams) lp).flags & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                top = roots.get(i);
                break;
            }
        }
        boolean handled = top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                | top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        if (!handled && top() != null) top().onBackPressed();
        settle(400);
    }

    /** Opens a link as the system would hand it to the app. */
    public void open(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null && uri.startsWith("http")) {
            browse(uri);
            return;
        }
        if (info == null) throw new IllegalArgumentException("no activity opens " + uri);
        intent.setClassName(app, info.activityInfo.name);
        start(intent);
    }

    /** The browser: loads a page; a redirect to a link of the app (e.g. after a sign-in page) opens the app. */
    private void browse(String url) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            c.setInstanceFollowRedirects(false);
            String location = c.getHeaderField("Location");
            print("[browser] " + url + " -> " + c.getResponseCode() + (location == null ? "" : " " + location));
            c.disconnect();
            if (location != null) open(location);
        } catch (java.io.IOException e) {
            print("[browser] " + url + " " + e);
        }
    }

    /** The texts on screen, window by window, the topmost first. */
    public List<String> screen() {
        List<String> lines = new ArrayList<>();
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            lines.add("-- window " + (roots.size() - i));
            collect(roots.get(i), lines);
        }
        return lines;
    }

    private void collect(View v, List<String> lines) {
        if (!v.isShown()) return;
        String id = "";
        if (v.getId() > 0) {
            try {
                id = "#" + v.getResources().getResourceEntryName(v.getId()) + " ";
            } catch (Exception ignored) {
                // an id that is no resource
            }
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String hint = t.getText().length() == 0 && t.getHint() != null ? "(" + t.getHint() + ")" : "";
            lines.add("  " + id + t.getText() + hint);
        } else if (!id.isEmpty() && v.isClickable()) {
            lines.add("  " + id.trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), lines);
        }
    }

    /**
     * Calls a method of a com.cocos.game class with string arguments, as the scripts' bridge (a static
     * method) or the game's Java code (one of the class's instance()) does; a ViewGroup parameter
     * given as the word "screen" gets the game activity's content view.
     */
    public void call(String target, String... args) throws Exception {
        int dot = target.lastIndexOf('.');
        Class<?> type = Class.forName("com.cocos.game." + target.substring(0, dot));
        for (Method m : type.getMethods()) {
            if (!m.getName().equals(target.substring(dot + 1)) || m.getParameterCount() != args.length) continue;
            Object[] values = java.util.Arrays.copyOf(args, args.length, Object[].class);
            for (int i = 0; i < args.length && values != null; i++) {
                if (m.getParameterTypes()[i] == ViewGroup.class && args[i].equals("screen")) values[i] = top().findViewById(android.R.id.content);
                else if (m.getParameterTypes()[i] != String.class) values = null;
            }
            if (values == null) continue;
            m.invoke(java.lang.reflect.Modifier.isStatic(m.getModifiers()) ? null : type.getMethod("instance").invoke(null), values);
            settle(600);
            return;
        }
        throw new IllegalArgumentException("no " + target + " with " + args.length + " string argument(s)");
    }

    /**
     * Calls a method of SGGameProxy.instance(), as the game does: an Activity parameter gets the top
     * activity, a String one the next argument, an interface one a listener that prints each call, a
     * HashMap one the remaining key=value arguments (whole numbers as Integer, as the role reports read them).
     */
    public void proxy(String name, String... args) throws Exception {
        Object proxy = com.pelritec.game.SGGameProxy.instance();
        for (Method m : proxy.getClass().getMethods()) {
            if (!m.getName().equals(name)) continue;
            Class<?>[] types = m.getParameterTypes();
            Object[] values = new Object[types.length];
            int next = 0;
            for (int i = 0; i < types.length && values != null; i++) {
                if (Activity.class.isAssignableFrom(types[i])) values[i] = top();
                else if (types[i] == String.class && next < args.length) values[i] = args[next++];
                else if (types[i].isInterface()) values[i] = listener(types[i]);
                else if (types[i] == java.util.HashMap.class) { values[i] = map(args, next); next = args.length; }
                else if (types[i] == android.os.Bundle.class) values[i] = new android.os.Bundle(); // e.g. changeAccount's options
                else values = null;
            }
            if (values == null || next != args.length) continue;
            Object result = m.invoke(proxy, values);
            if (m.getReturnType() != void.class) print("[proxy] " + name + " = " + result);
            settle(600);
            return;
        }
        throw new IllegalArgumentException("no SGGameProxy." + name + " with " + args.length + " string argument(s)");
    }

    private static java.util.HashMap<String, Object> map(String[] args, int from) {
        java.util.HashMap<String, Object> map = new java.util.HashMap<>();
        for (String arg : java.util.Arrays.copyOfRange(args, from, args.length)) {
            String[] kv = arg.split("=", 2);
            String value = kv.length > 1 ? kv[1] : "";
            map.put(kv[0], value.matches("-?\\d{1,9}") ? (Object) Integer.valueOf(value) : value);
        }
        return map;
    }

    private Object listener(Class<?> type) {
        return java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? self == a[0] : m.getName().equals("hashCode") ? System.identityHashCode(self) : type.getSimpleName();
            }
            // an SGResult shows its code and message
            Object[] shown = a == null ? null : java.util.Arrays.stream(a).map(o -> o instanceof com.pelritec.game.model.SGResult
                    ? "SGResult " + ((com.pelritec.game.model.SGResult) o).getCode() + " " + ((com.pelritec.game.model.SGResult) o).getMsg() : o).toArray();
            print("[callback] " + type.getSimpleName() + "." + m.getName() + (a == null ? "()" : java.util.Arrays.toString(shown)));
            return null;
        });
    }

    /** The game's purchase, SGGameProxy.instance().payFixed, of one GOODS_ID (also its Google product) for AMOUNT cents; prints the game's callback. */
    public void pay(String goodsId, int amount, String currency) {
        java.util.Map<String, String> products = new java.util.HashMap<>();
        products.put("googleProduct", goodsId);
        com.pelritec.game.SGGameProxy.instance().payFixed(top(), "T" + System.currentTimeMillis(), goodsId, goodsId, 1, amount, currency, "",
                products, false, r -> print("[pay] onPay " + r.getCode() + " " + r.getMsg()));
        settle(600);
    }

    /** Runs one command line of HostRunner's language. */
    public void command(String line) throws Exception {
        List<String> words = words(line);
        String verb = words.get(0);
        List<String> rest = words.subList(1, words.size());
        switch (verb) {
            case "call": call(rest.get(0), rest.subList(1, rest.size()).toArray(new String[0])); break;
            case "proxy": proxy(rest.get(0), rest.subList(1, rest.size()).toArray(new String[0])); break;
            case "pay": pay(rest.get(0), Integer.parseInt(rest.get(1)), rest.size() > 2 ? rest.get(2) : "USD"); break;
            case "tap": tap(rest.get(0)); break;
            case "type": type(rest.get(0), rest.get(1)); break;
            case "back": back(); break;
            case "open": open(rest.get(0)); break;
            case "launch": start(new Intent(app, PelriTecTaiwanSplashActivity.class)); break;
            case "wait": settle(Long.parseLong(rest.get(0))); break;
            case "screen": for (String s : screen()) System.out.println(s); break;
            case "received": {
                for (String s : new ArrayList<>(backend.received)) System.out.println("[server] " + s);
                // and what the trackers' SDKs were given
                for (String s : new ArrayList<>(com.appsflyer.AppsFlyerLib.RECEIVED)) System.out.println("[appsflyer] " + s);
                for (String s : new ArrayList<>(com.google.firebase.analytics.FirebaseAnalytics.RECEIVED)) System.out.println("[firebase] " + s);
                for (String s : new ArrayList<>(com.facebook.appevents.AppEventsLogger.RECEIVED)) System.out.println("[facebook] " + s);
                for (String s : new ArrayList<>(com.google.android.gms.analytics.Tracker.RECEIVED)) System.out.println("[analytics] " + s);
                break;
            }
            case "backend": {
                if (rest.get(0).equals("register")) {
                    backend.register(rest.get(1), rest.get(2));
                    break;
                }
                Field f = BackendServer.class.getField(rest.get(0));
                String value = rest.size() > 1 ? rest.get(1) : null;
                f.set(backend, f.getType() == boolean.class ? (Object) Boolean.parseBoolean(value)
                        : f.getType() == int.class ? (Object) Integer.parseInt(value)
                        : f.getType() == int[].class ? java.util.Arrays.stream(value.split(",")).mapToInt(Integer::parseInt).toArray() : value);
                break;
            }
            default: throw new IllegalArgumentException("unknown command " + verb + "; try: call, proxy, pay, tap, type, back, open, launch, wait, screen, received, backend");
        }
    }

    /** Splits a line into words; "quoted words" stay one. */
    static List<String> words(String line) {
        List<String> words = new ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (m.find()) words.add(m.group(1) != null ? m.group(1) : m.group(2));
        return words;
    }
}
