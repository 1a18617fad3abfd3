/*
 * Looks up the SDK's drawables, colors and dimensions by name in the host app's package, returning
 * null or 0 when a name is absent. It also pins pages to the default font scale.
 */
package com.fenmetix.libopensdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Resources of the SDK by name (they are merged into the app package).
 */
public class ResourceUtil {

    private ResourceUtil() {
    }

    /**
     * Keeps the SDK pages at their designed text size: resets the activity's font scale to 1.
     */
    public static void fontResize(Activity activity) {
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        // Skipped when the scale is already 1, so no needless configuration update happens; for
        // example a system font scale of 1.3 is forced back to 1.0 for this activity's resources.
        if (config.fontScale != 1.0f) {
            Configuration newConfig = new Configuration(config);
            newConfig.fontScale = 1.0f;
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
    }

    /**
     * The drawable with this name, or null when there is none.
     */
    public static Drawable getDrawable(Context context, String name) {
        int id = getId(context, name, "drawable");
        if (id == 0) {
            return null;
        }
        // ContextCompat resolves the drawable against the context's theme on every API level.
        return ContextCompat.getDrawable(context, id);
    }

    /**
     * The ARGB value of the color with this name, or 0 when there is none.
     */
    public static int getColor(Context context, String name) {
        int id = getId(context, name, "color");
        if (id == 0) {
            // 0 is also transparent black, so a caller cannot tell a missing color from a real
            // 0x00000000.
            return 0;
        }
        return ContextCompat.getColor(context, id);
    }

    /**
     * The dimension with this name in pixels, or 0 when there is none.
     */
    public static float getDimenValue(Context context, String name) {
        int id = getId(context, name, "dimen");
        if (id == 0) {
            return 0f;
        }
        return context.getResources().getDimension(id);
    }

    private static int getId(Context context, String name, String type) {
        if (context == null) {
            return 0;
        }
        // getIdentifier returns 0 for an unknown name, and every getter maps that 0 to its empty
        // value.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
