package com.fenmetix.supersdk.utils.ui;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtil {
    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        float density = resources.getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
