/*
 * Lets the SDK find its resources by name at run time through Resources.getIdentifier in the host
 * app's package, with one helper per resource type that only fixes the type. It also reads
 * manifest meta-data as text. Lookups that cannot be made return 0 or null instead of throwing.
 */
package com.fenmetix.supersdk.utils.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fenmetix.supersdk.utils.LogUtil;

/** Resource ids looked up by name in the app's own package, and the app's manifest meta-data. */
public class AndroidUtil {

    /** Id of a resource of the given type ("id", "layout", "style", ...); 0 when not found. */
    public static int getIdentifier(Context context, String name, String defType) {
        if (context == null || name == null) {
            return 0;
        }
        // The context's own package is searched, so a name matches only resources built into the
        // app, and getIdentifier returns 0 for an unknown name.
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    /** R.id */
    public static int getIdentifier(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutIdentifier(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStringIdentifier(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getAnimIdentifier(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static int getDimenIdentifier(Context context, String name) {
        return getIdentifier(context, name, "dimen");
    }

    public static int getDrawableIdentifier(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getColorIdentifier(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    /** Dimension in pixels of the named dimen resource; 0 when there is none. */
    public static float getDimenValue(Context context, String name) {
        int id = getDimenIdentifier(context, name);
        if (id == 0) {
            LogUtil.e("dimen not found: " + name);
            return 0;
        }
        // getDimension converts the unit to pixels for the current screen, so 10dp at a density of
        // 2.0 yields 20.0.
        return context.getResources().getDimension(id);
    }

    /**
     * The &lt;application&gt; meta-data value as text. Android keeps "true" as a Boolean and numbers
     * as Integer/Float, so the stored value is turned into its text. Null for a missing key or a
     * null context.
     */
    public static String getAppMetaData(Context context, String key) {
        if (context == null) {
            return null;
        }
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A null meta-data bundle means the app declares no meta-data, and then every key
            // answers null.
            Object value = metaData == null ? null : metaData.get(key);
            // For example, android:value="123" is stored as Integer 123 and returned as "123", and
            // a stored Boolean true comes back as "true".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("getAppMetaData " + key, e);
            return null;
        }
    }
}
