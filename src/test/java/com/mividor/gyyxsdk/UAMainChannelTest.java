/*
 * Robolectric tests of the gyyx channel through UAMain's static calls. They cover init, login,
 * user info, pay, logout and exit, and read each result back as the last payload sent to
 * UnityPlayer for a callback name. Login goes through the SDK's own screens: the number is typed
 * into MainLoginActivity and the SMS code is taken from StandInServer. Pay taps the first type on
 * PayActivity while a Payer on the bus marks the submitted order paid in Billing. UAUtil's
 * debounce and per-action times outlive a test, so afterTheLastTestsActions moves the clock past
 * every earlier test. tearDown pauses and ends the lifecycle and resets Tracking and Billing.
 * initGame must come before login, and login before pay.
 */
package com.mividor.gyyxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenmetix.libopensdk.login.ui.activity.MainLoginActivity;
import com.fenmetix.libopensdk.pay.ui.activity.PayActivity;
import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.bus.Subscribe;
import com.fenmetix.libsupersdk.event.PluginEvent;
import com.game.msdzz.StandInTestBase;
import com.reyun.tracking.sdk.Tracking;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import standin.Billing;
import standin.StandInServer;

/**
 * The gyyx channel from UAMain's static calls, as the Unity game makes them, against the stand-in servers.
 */
public class UAMainChannelTest extends StandInTestBase {
    /**
     * Typed as the account on the login screen. StandInServer.smsCode looks up the code sent to
     * this number.
     */
    private static final String MOBILE = "13800138000";

    /** Plays the player who pays on the platform's page once the SDK has submitted the order. */
    public static class Payer {
        @Subscribe
        public void on(PluginEvent event) {
            // Other plugin events are ignored. Only a successful order submission marks its
            // order_id as paid, which lets the SDK's payment check succeed.
            if ("OPENSDK_PAY_SUB_SUCCESS".equals(event.getParam().get("ext"))) {
                Billing.markPaid(event.getParam().get("order_id"));
            }
        }
    }

    /**
     * Static because JUnit makes a new instance for each test. It counts the tests run so far in
     * this class.
     */
    private static int tests;

    @Before
    public void afterTheLastTestsActions() {
        // UAUtil keeps each action's last time across tests, while each test's clock starts anew:
        // this test's clock goes past the earlier tests' (each runs far less than a day of app time).
        ShadowSystemClock.advanceBy(Duration.ofDays(++tests));
    }

    @After
    public void tearDown() {
        UAMain.lifeCycle("{\"status\":3}");     // pause: OpenSDK drops its login and pay locks
        UAMain.lifeCycle("{\"status\":6}");
        // Runs what the lifeCycle calls posted before the recorders are reset.
        idle();
        Tracking.reset();
        Billing.reset();
    }

    @Test
    public void initLoginUpUserInfoAndLogoutReachUnity() throws Exception {
        UnityPlayerActivity activity = initGame();
        assertEquals("init ok!", last("InitCallback"));
        // Init answers twice: InitCallback with plain text and SDKInitCallback with JSON carrying
        // code 0.
        assertEquals(0, new JSONObject(last("SDKInitCallback")).getInt("code"));

        JSONObject login = login(activity);
        assertEquals(0, login.getInt("code"));
        assertFalse(login.getString("uid").isEmpty());
        assertFalse(login.getString("token").isEmpty());

        UAMain.upUserInfo("{\"ext\":\"CreateRole\",\"roleId\":\"r42\"}");
        // Tracking is reached asynchronously, so the test waits for a setRegisterWithAccountID
        // call whose first argument is the roleId.
        waitFor("CreateRole tracked", () -> tracked("setRegisterWithAccountID", "r42"));

        // Lets 600 ms pass since the last action, so UAUtil does not drop the logout.
        debounce();
        UAMain.logout();
        waitFor("LogoutCallback", () -> last("LogoutCallback") != null);
        assertEquals(0, new JSONObject(last("LogoutCallback")).getInt("code"));
    }

    @Test
    public void payOfAPaidOrderSucceedsAndAnOrderWithoutItsProductIsRefused() throws Exception {
        UnityPlayerActivity activity = initGame();
        login(activity);
        UAMain.lifeCycle("{\"status\":2}");

        UAMain.pay("{\"channel\":\"gyyx\",\"cp_order_id\":\"cp1\",\"product_id\":\"p1\",\"amount\":\"6\"}");
        idle();
        // Without product_name the order is refused and no PayActivity is started. started() also
        // drains every intent queued so far, so the next wait sees only new starts.
        assertNull(started(activity, PayActivity.class));

        UAMain.pay("{\"channel\":\"gyyx\",\"cp_order_id\":\"cp1\",\"product_id\":\"p1\",\"product_name\":\"60 gems\",\"amount\":\"6\"}");
        // Robolectric does not launch the started activity by itself, so the page is built from
        // the intent the SDK sent and taken through setup.
        PayActivity page = Robolectric.buildActivity(PayActivity.class, waitStarted(activity, PayActivity.class)).setup().get();
        RecyclerView types = page.findViewById(id(page, "pay_page"));
        types.measure(0, 0);
        // RecyclerView creates its item views only on layout. Without these two calls
        // getChildAt(0) would be null.
        types.layout(0, 0, 1000, 1000);
        Payer payer = new Payer();
        BusProvider.getInstance().register(payer);
        try {
            // The tap submits the order. The submission event lets Payer mark it paid, and the SDK
            // then answers Unity with PayCallback.
            types.getChildAt(0).performClick();
            waitFor("PayCallback", () -> last("PayCallback") != null);
        } finally {
            BusProvider.getInstance().unregister(payer);
        }
        JSONObject pay = new JSONObject(last("PayCallback"));
        // The payload is the failure message, so a refusal shows its reason.
        assertEquals(pay.toString(), 0, pay.getInt("code"));
        assertEquals("p1", pay.getString("product_id"));
    }

    @Test
    public void exitTellsUnityAndFinishesTheActivity() {
        UnityPlayerActivity activity = initGame();
        debounce();
        UAMain.exit();
        idle();
        // The payload must be exactly {"code":0}, not just contain code 0.
        assertEquals("{\"code\":0}", last("ExitCallback"));
        assertTrue(activity.isFinishing());
    }

    private static UnityPlayerActivity initGame() {
        UnityPlayerActivity activity = unityActivity();
        UnityPlayer player = (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        UAMain.init(activity, "gyyx", player);
        // Unlike the ad tests, the messages are not cleared, so last() still finds InitCallback
        // and SDKInitCallback.
        waitFor("SDKInitCallback", () -> last("SDKInitCallback") != null);
        return activity;
    }

    /** UAMain.login, then mobile number and SMS code typed on the OpenSDK screens; answers LoginCallback's payload. */
    private static JSONObject login(UnityPlayerActivity activity) throws Exception {
        debounce();
        UAMain.login("{}");
        MainLoginActivity page = Robolectric.buildActivity(MainLoginActivity.class,
                waitStarted(activity, MainLoginActivity.class)).setup().get();
        idle();
        ((EditText) page.findViewById(id(page, "account_id"))).setText(MOBILE);
        page.findViewById(id(page, "ok")).performClick();
        // Both conditions are needed. The code must have been sent, and the screen must have
        // switched to show the captcha field that setText is called on next.
        waitFor("SMS code", () -> StandInServer.smsCode(MOBILE) != null && page.findViewById(id(page, "captcha_view")) != null);
        ((EditText) page.findViewById(id(page, "captcha_view"))).setText(StandInServer.smsCode(MOBILE));
        // The SDK holds a quick answer back until two seconds after the tap: let the clock run.
        waitWhileTimePasses("LoginCallback", () -> last("LoginCallback") != null);
        return new JSONObject(last("LoginCallback"));
    }

    /** Waits until the activity has started an activity of the class (other starts, e.g. permission requests, are skipped). */
    private static Intent waitStarted(Activity activity, Class<?> cls) {
        // A one-element array lets the lambda hand back the intent it found, because a captured
        // local must be effectively final.
        Intent[] intent = new Intent[1];
        waitFor(cls.getSimpleName(), () -> (intent[0] = started(activity, cls)) != null);
        return intent[0];
    }

    private static Intent started(Activity activity, Class<?> cls) {
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so intents of other classes are
        // consumed and not seen again.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            // Implicit intents, such as permission or settings requests, have no component and are
            // skipped.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        return null;
    }

    private static boolean tracked(String method, String arg) {
        for (Object[] call : Tracking.calls()) {
            // Only the first argument is compared; any further arguments are not checked.
            if (call[0].equals(method) && call[1].equals(arg)) {
                return true;
            }
        }
        return false;
    }

    /** The last payload sent to Unity's method, or null. */
    static String last(String method) {
        List<String[]> messages = UnityPlayer.messages();
        // Searches from the end, so when a callback was sent more than once the newest payload
        // wins.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i)[1].equals(method)) {
                return messages.get(i)[2];
            }
        }
        return null;
    }

    /** UAUtil drops a repeat of the same action within 500 ms. */
    static void debounce() {
        // 600 ms is past UAUtil's 500 ms window, and idleFor also runs whatever falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int id(Activity activity, String name) {
        // Gives 0 when there is no such id, and findViewById(0) then gives null.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
