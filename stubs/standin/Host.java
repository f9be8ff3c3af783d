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
        target.performClick();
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
        boolean handled = top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                | top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        if (!handled && top() != null) top().onBackPressed();
        settle(400);
    }

    /** Opens a link as the system would hand it to the app. */
    public void open(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) throw new IllegalArgumentException("no activity opens " + uri);
        intent.setClassName(app, info.activityInfo.name);
        start(intent);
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

    /** Calls a static method of a com.cocos.game class with string arguments, as the scripts' bridge does. */
    public void call(String target, String... args) throws Exception {
        int dot = target.lastIndexOf('.');
        Class<?> type = Class.forName("com.cocos.game." + target.substring(0, dot));
        Class<?>[] params = new Class<?>[args.length];
        java.util.Arrays.fill(params, String.class);
        Method m = type.getMethod(target.substring(dot + 1), params);
        m.invoke(null, (Object[]) args);
        settle(600);
    }

    /** Runs one command line of HostRunner's language. */
    public void command(String line) throws Exception {
        List<String> words = words(line);
        String verb = words.get(0);
        List<String> rest = words.subList(1, words.size());
        switch (verb) {
            case "call": call(rest.get(0), rest.subList(1, rest.size()).toArray(new String[0])); break;
            case "tap": tap(rest.get(0)); break;
            case "type": type(rest.get(0), rest.get(1)); break;
            case "back": back(); break;
            case "open": open(rest.get(0)); break;
            case "launch": start(new Intent(app, PelriTecTaiwanSplashActivity.class)); break;
            case "wait": settle(Long.parseLong(rest.get(0))); break;
            case "screen": for (String s : screen()) System.out.println(s); break;
            case "received": for (String s : new ArrayList<>(backend.received)) System.out.println("[server] " + s); break;
            case "backend": {
                Field f = BackendServer.class.getField(rest.get(0));
                String value = rest.size() > 1 ? rest.get(1) : null;
                f.set(backend, f.getType() == boolean.class ? (Object) Boolean.parseBoolean(value)
                        : f.getType() == int.class ? (Object) Integer.parseInt(value) : value);
                break;
            }
            default: throw new IllegalArgumentException("unknown command " + verb + "; try: call, tap, type, back, open, launch, wait, screen, received, backend");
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
