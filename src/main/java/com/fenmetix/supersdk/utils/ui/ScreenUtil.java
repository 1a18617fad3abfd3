/*
 * Converts dp values to pixels for the current display.
 */
package com.fenmetix.supersdk.utils.ui;

import android.content.Context;

public class ScreenUtil {
    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds the result: 10 dp at density 2.75 gives (int) 28.0 =
        // 28.
        return (int) (dpValue * density + 0.5f);
    }
}
