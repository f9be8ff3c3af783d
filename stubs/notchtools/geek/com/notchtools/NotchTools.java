/*
 * Stand-in for NotchTools (notchtools.geek.com.notchtools, a notch-screen helper that is not
 * served), with the four calls the SDK's screens make: it tells whether the display has a cutout,
 * puts an activity in full screen (laid out into the cutout or kept below it) and reports the
 * cutout's height, the safe top inset, to the callback once the window is attached.
 */
package notchtools.geek.com.notchtools;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import notchtools.geek.com.notchtools.core.NotchProperty;
import notchtools.geek.com.notchtools.core.OnNotchCallBack;

public class NotchTools {
    private static final NotchTools INSTANCE = new NotchTools();

    private NotchTools() {
    }

    public static NotchTools getFullScreenTools() {
        return INSTANCE;
    }

    public boolean isNotchScreen(Window window) {
        return notchHeight(window) > 0;
    }

    /** Full screen with the content laid out into the cutout; the callback pads it. */
    public void fullScreenUseStatusForActivityOnCreate(Activity activity, OnNotchCallBack callBack) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
        }
        fullScreen(activity);
        notifyNotch(window, callBack);
    }

    /** Full screen with the content kept clear of the status bar area. */
    public void fullScreenDontUseStatusForActivityOnCreate(Activity activity, OnNotchCallBack callBack) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        notifyNotch(activity.getWindow(), callBack);
    }

    public void fullScreenUseStatusForOnWindowFocusChanged(Activity activity) {
        fullScreen(activity);
    }

    private void fullScreen(Activity activity) {
        Window window = activity.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** The height is known once the decor view is attached; a screen without a cutout reports nothing. */
    private void notifyNotch(Window window, OnNotchCallBack callBack) {
        if (callBack == null) {
            return;
        }
        window.getDecorView().post(() -> {
            int height = notchHeight(window);
            if (height > 0) {
                callBack.onNotchPropertyCallback(new NotchProperty(height));
            }
        });
    }

    private int notchHeight(Window window) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        WindowInsets insets = window.getDecorView().getRootWindowInsets();
        if (insets == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            insets = window.getWindowManager().getCurrentWindowMetrics().getWindowInsets();
        }
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
