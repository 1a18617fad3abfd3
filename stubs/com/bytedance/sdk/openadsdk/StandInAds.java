/*
 * Part of the stand-in for the Pangle (ByteDance/CSJ) ad SDK (com.bytedance.sdk.openadsdk); not a
 * class of the real SDK. It builds the placeholder ad views, shows full-screen and pop-up ads in a
 * Dialog, and lets tests find the ad on screen.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

public final class StandInAds {
    /** Background colour of every Pangle placeholder ad. */
    public static final int PLACEHOLDER_COLOR = 0xFFFF9800;

    private static final List<Dialog> sShowing = new ArrayList<Dialog>();

    private StandInAds() {
    }

    /**
     * Test API: the ad dialog (interstitial or reward video) on screen now, the latest one if
     * several are, or null. Dismissing or cancelling it is the user closing the ad.
     */
    public static Dialog showingAd() {
        synchronized (sShowing) {
            for (int i = sShowing.size() - 1; i >= 0; i--) {
                if (sShowing.get(i).isShowing()) {
                    return sShowing.get(i);
                }
            }
            return null;
        }
    }

    /** Runs r later on the main thread, as the SDK's callbacks arrive. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void postDelayed(Runnable r, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }

    static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A plain view in the placeholder colour. width and height are px or
     * ViewGroup.LayoutParams.MATCH_PARENT.
     */
    static View placeholder(Context context, int width, int height) {
        View view = new View(context);
        view.setBackgroundColor(PLACEHOLDER_COLOR);
        if (width > 0) {
            view.setMinimumWidth(width);
        }
        if (height > 0) {
            view.setMinimumHeight(height);
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return view;
    }

    /**
     * Shows content in a dialog over the activity, full screen or as a pop-up. onClosed runs once
     * when the dialog goes away, however it is closed (back key, dismiss, cancel).
     */
    static Dialog show(Activity activity, View content, boolean fullScreen, final Runnable onClosed) {
        final Dialog dialog = fullScreen
                ? new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                : new Dialog(activity);
        if (!fullScreen) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        dialog.setContentView(content);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                synchronized (sShowing) {
                    sShowing.remove(dialog);
                }
                if (onClosed != null) {
                    onClosed.run();
                }
            }
        });
        dialog.show();
        synchronized (sShowing) {
            sShowing.add(dialog);
        }
        return dialog;
    }
}
