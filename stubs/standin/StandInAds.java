/*
 * Shared part of the ad stand-ins (Pangle: com.bytedance.sdk.openadsdk, GDT / YLH: com.qq.e.*);
 * not a class of either SDK. It builds the placeholder ad views, shows full-screen and pop-up ads
 * in a Dialog, posts the callbacks on the main Looper, and lets tests find the ad on screen.
 * Pangle's callback order: com.bytedance.sdk.openadsdk.StandInAdNative.
 *
 * Callback order of the GDT stand-ins (all posted to the main Looper, after the call returns):
 * - SplashAD.fetchAndShowIn(container): the placeholder fills the container; onADPresent(),
 *   onADExposure(), onADTick(ms left) each second, then onADDismissed() after SPLASH_SHOW_MILLIS
 *   (5 s). A click on the skip view (if one was given) dismisses at once; a click on the ad gives
 *   onADClicked(). A null container or empty ids give onNoAD(error).
 * - UnifiedBannerView.loadAD(): the placeholder fills the banner view; onADReceive(), onADExposure().
 *   A click gives onADClicked(). After destroy() loadAD does nothing.
 * - RewardVideoAD.loadAD(): onADLoad(), onVideoCached(). showAD() shows a full-screen dialog; the
 *   "video" plays at once: onADShow(), onADExpose(), onVideoComplete(), onReward(), then the dialog
 *   closes itself: onADClose(). A user closing it first (back key, StandInAds.showingAd().dismiss())
 *   gets onADClose() only. Each ad shows once (hasShown); it expires 30 min after the load.
 * - UnifiedInterstitialAD.loadAD(): onADReceive() (an image ad, getAdPatternType() 1, so no video
 *   callbacks). show() (full screen) or showAsPopupWindow() (a 300 x 250 dp pop-up): onADOpened(),
 *   onADExposure(); a click gives onADClicked(); closing it (back key, close(),
 *   StandInAds.showingAd().dismiss()) gives onADClosed(). show before load gives onNoAD(error).
 */
package standin;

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
    /** Background colours of the Pangle and the GDT placeholder ads. */
    public static final int PANGLE_COLOR = 0xFFFF9800;
    public static final int GDT_COLOR = 0xFF2196F3;
    /** How long a splash ad stays before it ends. */
    public static final long SPLASH_SHOW_MILLIS = 5000;

    private static final List<Dialog> sShowing = new ArrayList<Dialog>();

    private StandInAds() {
    }

    /**
     * Test API: the ad dialog (interstitial or reward video, of either SDK) on screen now, the
     * latest one if several are, or null. Dismissing or cancelling it is the user closing the ad.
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

    /** Runs r later on the main thread, as the SDKs' callbacks arrive. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }

    public static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A plain view in the colour that fills its parent. */
    public static View placeholder(Context context, int color) {
        return placeholder(context, color, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** A plain view in the colour; width and height are px or ViewGroup.LayoutParams.MATCH_PARENT. */
    public static View placeholder(Context context, int color, int width, int height) {
        // The SDKs load their ads over the network; here nothing is fetched, and the ad is only
        // this one-colour view, with no image, text or video.
        View view = new View(context);
        view.setBackgroundColor(color);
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
    public static Dialog show(Activity activity, View content, boolean fullScreen, final Runnable onClosed) {
        // Both SDKs show full-screen ads in an activity of their own; here a Dialog goes over the
        // caller's activity instead, so that activity gets no onPause or onStop while the ad is
        // up.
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
                onClosed.run();
            }
        });
        dialog.show();
        synchronized (sShowing) {
            sShowing.add(dialog);
        }
        return dialog;
    }
}
