/*
 * Looks up Android resource ids by type and name at run time, so code can reach layouts, strings,
 * drawables and other resources without compile-time R references. Each public method fixes the
 * resource type string and hands off to getResource, which queries the context's package.
 */
package com.pelritec.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.pelritec.game.model.SGVar;

public class PelriTecResourceUtil {
    private final static String TAG = "SGResourceUtil";
    private static boolean sUseResourceUtil = false;

    public static int getDrawable(Context context, String name) {
        return getResource(context, "drawable", name);
    }

    public static int getId(Context context, String name) {
        return getResource(context, "id", name);
    }

    public static int getString(Context context, String name) {
        return getResource(context, "string", name);
    }

    public static int getColor(Context context, String name) {
        return getResource(context, "color", name);
    }

    /**
     * For example, a name with no matching layout returns 0, and a warning logs "sandglass
     * resource layout.<name> is not defined!".
     */
    public static int getLayout(final Context context, final String name) {
        return getResource(context, "layout", name);
    }

    public static int getDimen(Context context, String name) {
        return getResource(context, "dimen", name);
    }

    public static int getStyle(Context context, String name) {
        return getResource(context, "style", name);
    }

    public static int getRaw(Context context, String name) {
        return getResource(context, "raw", name);
    }

    public static int getAnim(Context context, String name) {
        return getResource(context, "anim", name);
    }

    public static int getArray(Context context, String name) {
        return getResource(context, "array", name);
    }

    public static int getMenu(Context context, String name) {
        return getResource(context, "menu", name);
    }

    private static int getResource(Context context, String type, String name) {
        if (SGVar.enableDebug && !sUseResourceUtil) {
            sUseResourceUtil = true;
        }
        // Every lookup first applies the default font scale through updateConfiguration, keeping the
        // rest of the current configuration (locale, orientation). This writes to the context's
        // Resources object rather than only reading from it, so it runs on each call of every
        // method here.
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.fontScale = 1.0f;
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        // getIdentifier returns 0 when nothing matches; that 0 goes back to the caller unchanged
        // after the warning, so callers must check for it before using the id.
        int identifier = resources.getIdentifier(name, type, context.getPackageName());
        if (identifier <= 0) { // 资源不存在时输出警告，提示开发者检查资源
            Log.w(TAG, "sandglass resource " + type + "." + name + " is not defined!");
        }
        return identifier;
    }
}
