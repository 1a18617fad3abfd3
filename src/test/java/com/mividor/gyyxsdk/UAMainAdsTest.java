/*
 * Robolectric tests that call UAMain's static ad methods after UAMain.init, the way the Unity game
 * does, and check three kinds of result: the messages recorded by UnityPlayer, the visibility and
 * children of the overlay containers, and the dialog from StandInAds.showingAd. The GDT tests also
 * check the calls recorded by GDTAction and ActionUtils. initUAMain resets both recorders, builds
 * the activity, runs UAMain.init for channel "gyyx", waits for SDKInitCallback and then clears the
 * messages, so each test sees only what its own calls produced. Callbacks are posted to the paused
 * main looper, so every step is followed by idle, or by idleFor(SPLASH) when a splash must run
 * out. closeAds dismisses every open ad dialog before OpenSDKWrapper.onDestroy.
 */
package com.mividor.gyyxsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.fenmetix.opensdk.OpenSDKWrapper;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.mividor.gyyxsdk.activity.YLHSplashAD;
import com.game.msdzz.StandInTestBase;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each ad job run from UAMain after UAMain.init, as the Unity game calls it.
 */
public class UAMainAdsTest extends StandInTestBase {

    /** How long both stand-ins show a splash before it ends. */
    private static final Duration SPLASH = Duration.ofSeconds(5);

    /**
     * Both fields are set anew in initUAMain for each test. YLHSplashAD.init and the overlay
     * lookups use them.
     */
    private UnityPlayerActivity activity;
    private UnityPlayer player;

    @Before
    public void initUAMain() {
        // The recorders are static and keep their calls across tests. Clearing them before
        // UAMain.init lets gdtActionCallsReachTheSdkWithTheirArguments compare exact counts.
        GDTAction.reset();
        ActionUtils.reset();
        activity = unityActivity();
        // The cast assumes unityActivity puts a UnityPlayer as the first child of the content
        // view. Any other view throws ClassCastException here.
        player = (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        UAMain.init(activity, "gyyx", player);
        // the channel's own SDK init answers later; let it finish before the ad calls
        waitFor("channel init", () -> UnityPlayer.messages().stream().anyMatch(m -> m[1].equals("SDKInitCallback")));
        // Without this clear, the SDKInitCallback and earlier messages would sit at the head of
        // unityCalls(). The reward tests expect exactly ["VideoLoadSuccess:"] after a load.
        UnityPlayer.clearMessages();
    }

    @After
    public void closeAds() {
        // Loops until showingAd gives null, so every ad dialog left open is dismissed, not only
        // the first one.
        for (Dialog d; (d = standin.StandInAds.showingAd()) != null; ) {
            d.dismiss();
        }
        // Runs the callbacks that the dismissals posted before the SDK is torn down.
        idle();
        OpenSDKWrapper.onDestroy();
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock. Delayed work
        // such as a splash timer stays queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(Duration d) {
        // Moves the main looper's clock by d and runs each task that falls due on the way. For
        // example, idleFor(SPLASH) reaches a splash that ends 5 s after it was shown.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** The Unity messages sent so far, as "method:payload", without the UnityLog lines. */
    private static List<String> unityCalls() {
        List<String> calls = new ArrayList<>();
        for (String[] m : UnityPlayer.messages()) {
            // Any message sent to an object other than AndroidSDKListener fails the test here.
            assertEquals("AndroidSDKListener", m[0]);
            if (!m[1].equals("UnityLog")) {
                // An empty payload still keeps the colon, so VideoLoadSuccess with no payload
                // reads "VideoLoadSuccess:".
                calls.add(m[1] + ":" + m[2]);
            }
        }
        return calls;
    }

    private ViewGroup overlay(String id) {
        // The id is looked up by name at run time. If the layout lacks it, findViewById gives null
        // and the test's next call on the container throws.
        return (ViewGroup) activity.findViewById(AndroidUtil.getIdentifier(activity, id));
    }

    @Test
    public void pangleRewardVideoLoadsShowsCompletesAndCloses() {
        UAMain.loadVerticalAD("945000001");
        idle();
        assertEquals(Arrays.asList("VideoLoadSuccess:"), unityCalls());
        UAMain.showVedioAD("945000001");
        idle();
        // Messages are not cleared between load and show, so the earlier VideoLoadSuccess stays at
        // the head of the list.
        assertEquals(Arrays.asList("VideoLoadSuccess:", "VideoShowSuccess:", "VideoComplete:", "VideoonClose:"),
                unityCalls());
    }

    @Test
    public void pangleInteractionAdShowsItself() {
        UAMain.loadInteractionAD("945000002");
        idle();
        // No show call is made: loadInteractionAD alone leaves a dialog open.
        assertNotNull(standin.StandInAds.showingAd());
    }

    @Test
    public void pangleExpressInteractionShowsAndReportsClose() {
        UAMain.loadInteractionExpressAD("945000003");
        idle();
        Dialog ad = standin.StandInAds.showingAd();
        assertNotNull(ad);
        // Nothing is sent to Unity while the ad is showing. The close is reported only once the
        // dialog goes away.
        assertEquals(Arrays.asList(), unityCalls());
        ad.dismiss();
        idle();
        assertEquals(Arrays.asList("CloseInteractionExpressAD:True"), unityCalls());
    }

    @Test
    public void pangleBannerIsAddedAndHidden() {
        ViewGroup container = overlay("express_container");
        UAMain.loadBannerExpressAD("945000004");
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        UAMain.closeBannerAD();
        idle();
        assertEquals(View.GONE, container.getVisibility());
        // Loading again after closeBannerAD must still leave exactly one child, so the old banner
        // view must not stay beside the new one.
        UAMain.loadBannerExpressAD("945000004");
        idle();
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void pangleSplashShowsThenSendsGoToGame() {
        ViewGroup container = overlay("express_splash");
        UAMain.loadSplasAD("887000001");
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        // The splash sends nothing to Unity until its time runs out.
        assertEquals(Arrays.asList(), unityCalls());
        idleFor(SPLASH);
        assertEquals(Arrays.asList("SplashGoToGame:True"), unityCalls());
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void gdtSplashShowsInItsContainerEachTime() {
        // Every permission is granted up front, so no permission request stands in the way of the
        // splash.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewGroup container = overlay("express_lyhplash");
        for (int i = 0; i < 2; i++) {
            // The count is taken before each call. Views are not removed when a splash ends, only
            // hidden, so two rounds leave two more children than at the start.
            int children = container.getChildCount();
            UAMain.showYLHSplasAD();
            idle();
            assertEquals(View.VISIBLE, container.getVisibility());
            assertEquals(children + 1, container.getChildCount());
            idleFor(SPLASH);
            assertEquals(View.GONE, container.getVisibility());
        }
    }

    @Test
    public void gdtSplashWithAPermissionDeniedOpensTheAppsSettingsAndCloses() {
        // Built directly rather than through UAMain so that the test can call
        // onRequestPermissionsResult on this instance.
        YLHSplashAD splash = new YLHSplashAD();
        splash.init(activity, activity, player);
        idle();
        ViewGroup container = overlay("express_lyhplash");
        assertEquals(View.VISIBLE, container.getVisibility());
        // Answers the permission request as the system would, with READ_PHONE_STATE denied.
        splash.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        Intent next;
        do {    // init's permission requests come first
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && !Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(next.getAction()));
        assertNotNull(next);
        // A "package:" URI names this app, so the settings page opened is the app's own details
        // page.
        assertEquals("package:" + activity.getPackageName(), next.getDataString());
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void gdtBannerShowsAgainOnSecondCall() {
        ViewGroup container = overlay("bannerContainer");
        for (int i = 0; i < 2; i++) {
            UAMain.showYLHBannerAD();
            idle();
            // A second call must replace the banner, not add one: the container holds one
            // UnifiedBannerView with one child after each call.
            assertEquals(1, container.getChildCount());
            UnifiedBannerView banner = (UnifiedBannerView) container.getChildAt(0);
            assertEquals(1, banner.getChildCount());
        }
    }

    @Test
    public void gdtRewardVideoLoadsShowsCompletesAndCloses() {
        UAMain.loadYLHRewardVideoAD();
        idle();
        assertEquals(Arrays.asList("VideoLoadSuccess:"), unityCalls());
        UAMain.showYLHRewardVideoAD();
        idle();
        assertEquals(Arrays.asList("VideoLoadSuccess:", "VideoShowSuccess:", "VideoComplete:", "VideoonClose:"),
                unityCalls());
    }

    @Test
    public void gdtInterstitialShowsAfterLoad() {
        UAMain.LoadIADYLHUnifiedInterstitialAD();
        idle();
        // Loading alone shows nothing. The dialog appears only on showYLHUnifiedInterstitialAD.
        assertNull(standin.StandInAds.showingAd());
        UAMain.showYLHUnifiedInterstitialAD();
        idle();
        assertNotNull(standin.StandInAds.showingAd());
    }

    @Test
    public void gdtActionCallsReachTheSdkWithTheirArguments() {
        UAMain.GDTRegister();
        UAMain.GDTLogin();
        UAMain.GDTBindAccount();
        // The quest arguments must reach ActionUtils.onQuestFinish unchanged and in this order.
        UAMain.GDTQuestFinish("main", "boss", "daily", 3, "slay", true);
        UAMain.GDTCreateRole("warrior");
        UAMain.GDTUpdateLevel(12);
        UAMain.GDTShare();
        List<Object[]> calls = ActionUtils.calls();
        // Seven calls give six ActionUtils entries, because GDTShare is recorded by GDTAction as a
        // SHARE action instead.
        assertEquals(6, calls.size());
        // Register, login and bind account all pass the same fixed "YCYX" and true.
        assertArrayEquals(new Object[]{"onRegister", "YCYX", true}, calls.get(0));
        assertArrayEquals(new Object[]{"onLogin", "YCYX", true}, calls.get(1));
        assertArrayEquals(new Object[]{"onBindAccount", "YCYX", true}, calls.get(2));
        assertArrayEquals(new Object[]{"onQuestFinish", "main", "boss", "daily", 3, "slay", true}, calls.get(3));
        assertArrayEquals(new Object[]{"onCreateRole", "warrior"}, calls.get(4));
        assertArrayEquals(new Object[]{"onUpdateLevel", 12}, calls.get(5));
        List<Object[]> actions = GDTAction.calls();
        // The "init" and START_APP entries come before the SHARE entry from GDTShare. The list
        // holds nothing else.
        assertEquals("init", actions.get(0)[0]);
        assertArrayEquals(new Object[]{"logAction", "START_APP"}, actions.get(1));
        assertArrayEquals(new Object[]{"logAction", "SHARE"}, actions.get(2));
        assertEquals(3, actions.size());
    }
}
