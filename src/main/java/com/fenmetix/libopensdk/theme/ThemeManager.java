/*
 * Builds themed layout, drawable and colour ids by adding a theme suffix to a base resource name.
 * init picks the suffix once, from the app's SSDK_THEME manifest meta-data. Every static lookup
 * reads that suffix from the lazily created single instance, so init has to run before them. Until
 * it does, the suffix is null, and string concatenation makes "opensdk_bg" into "opensdk_bgnull".
 */
package com.fenmetix.libopensdk.theme;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class ThemeManager {
    private static ThemeManager instance;
    private String color;
    private ThemeManager() {

    }

    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }

        return instance;
    }

    public static int getLayoutId(Activity acx, String name) {
        return AndroidUtil.getLayoutIdentifier(acx, name + getInstance().color);
    }
    public static int getDrawableId(Context acx, String name) {
        return AndroidUtil.getDrawableIdentifier(acx, name + getInstance().color);
    }
    public static int getColorId(Context acx, String name) {
        return AndroidUtil.getColorIdentifier(acx, name + getInstance().color);
    }
    public static int getColor(Context acx, String name) {
        int id = getColorId(acx, name);
        // Below API 23 this uses Resources.getColor(int); from API 23 on, ContextCompat resolves
        // the colour against the context's theme.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? acx.getResources().getColor(id) : ContextCompat.getColor(acx, id);
    }
    public static int getColorRGB(Context acx, String name) {
        return ContextCompat.getColor(acx, getColorId(acx, name));
    }

    /**
     * A missing or empty value, or SSDK_WHITE, gives "_white", and SSDK_BLACK gives "_black", so
     * "opensdk_bg" then resolves to "opensdk_bg_black"; any other value leaves the suffix as it
     * was.
     */
    public void init(Activity acx) {
        String theme = AndroidUtil.getAppMetaData(acx, "SSDK_THEME");

        if (!TextUtils.isEmpty(theme) && !theme.equals("SSDK_WHITE")) {
            if (theme.equals("SSDK_BLACK")) {
                color = "_black";
            }
        } else {
            color = "_white";
        }
    }

    public String getTheme() {
        return color;
    }
}
