/*
 * Plays the game's side through UAMain: init, lifecycle calls, login, role info, pay and a final
 * lifecycle call. Each step is followed by run or await, which advance the main looper clock in
 * 100 ms steps and print every new UnityPlayer message once. The SDK's screens are built from the
 * intents the game activity started, found by started, and their views are looked up by resource
 * name at runtime.
 */
package com.game.msdzz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenmetix.libopensdk.login.ui.activity.MainLoginActivity;
import com.fenmetix.libopensdk.pay.ui.activity.PayActivity;
import com.mividor.gyyxsdk.UAMain;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import standin.StandInServer;

/**
 * The start: plays the Unity game's part against the stand-in servers and prints every message the Java side
 * sends back to Unity. Run with {@code mvn -B test -Dtest=UnityExample} (the plain test run leaves it out).
 * Where the SDK opens its own screens, it does what a player would: types a mobile number and the SMS code,
 * and picks a pay platform. The stand-in billing leaves the order unpaid, so the pay ends unpaid.
 */
public class UnityExample extends StandInTestBase {
    private static final String MOBILE = "13900139000";
    private int printed;

    @Test
    public void playTheGame() {
        UnityPlayerActivity activity = unityActivity();     // StandInTestBase started the stand-in server
        // The UnityPlayer view is the first child of the activity's content view; init receives
        // it.
        UnityPlayer player = (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        UAMain.init(activity, "gyyx", player);
        await("SDKInitCallback");
        UAMain.lifeCycle("{\"status\":1}");
        UAMain.lifeCycle("{\"status\":2}");

        UAMain.login("{}");
        // started drains the queued intents until one targets MainLoginActivity, then the page is
        // built from it.
        MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class, started(activity, MainLoginActivity.class)).setup().get();
        ((EditText) login.findViewById(id(login, "account_id"))).setText(MOBILE);          // the player types a number
        login.findViewById(id(login, "ok")).performClick();
        // The SMS code exists only after the server has handled the number the ok tap sent.
        run(() -> StandInServer.smsCode(MOBILE) != null);
        ((EditText) login.findViewById(id(login, "captcha_view"))).setText(StandInServer.smsCode(MOBILE));  // and the SMS code
        await("LoginCallback");

        UAMain.upUserInfo("{\"ext\":\"CreateRole\",\"roleId\":\"1001\",\"roleName\":\"hero\",\"serverId\":\"1\"}");
        // A condition that never holds, so this just lets 500 ms of app time pass while printing
        // messages.
        run(() -> false, 5);

        UAMain.pay("{\"channel\":\"gyyx\",\"cp_order_id\":\"cp-1\",\"product_id\":\"gems60\",\"product_name\":\"60 gems\",\"amount\":\"6\"}");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, started(activity, PayActivity.class)).setup().get();
        RecyclerView platforms = pay.findViewById(id(pay, "pay_page"));
        // measure(0, 0) passes unspecified specs; the layout then creates the rows, and child 0 is
        // the first listed platform.
        platforms.measure(0, 0);
        platforms.layout(0, 0, 1000, 1000);
        platforms.getChildAt(0).performClick();                                               // the player picks Alipay
        await("PayCallback");
        UAMain.lifeCycle("{\"status\":3}");
        run(() -> false, 5);
    }

    /** Runs the app (and its clock) until Unity gets the message. */
    private void await(String method) {
        // Polls for up to 200 steps; each message is an array of object, method and argument, so
        // m[1] is the method.
        run(() -> {
            for (String[] m : UnityPlayer.messages()) {
                if (m[1].equals(method)) {
                    return true;
                }
            }
            return false;
        });
    }

    private Intent started(Activity activity, Class<?> cls) {
        // A one-element array lets the lambda store the intent it finds.
        Intent[] intent = new Intent[1];
        run(() -> {
            Intent next;
            // Drains every queued intent, dropping those for other classes and keeping the last
            // match.
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    intent[0] = next;
                }
            }
            return intent[0] != null;
        });
        return intent[0];
    }

    private void run(java.util.concurrent.Callable<Boolean> done) {
        run(done, 200);
    }

    /** Lets the main looper and its clock run (at most `steps` x 100 ms of app time), printing Unity's messages. */
    private void run(java.util.concurrent.Callable<Boolean> done, int steps) {
        try {
            // Stops early once done holds; the extra print after the loop catches messages from
            // the last step.
            for (int i = 0; i < steps && !done.call(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                print();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        print();
    }

    private void print() {
        List<String[]> messages = UnityPlayer.messages();
        // printed marks how far the list has been shown, so each message prints exactly once.
        for (; printed < messages.size(); printed++) {
            String[] m = messages.get(printed);
            System.out.println("Unity <- " + m[0] + "." + m[1] + "(" + m[2] + ")");
        }
    }

    private static int id(Activity activity, String name) {
        // Resolves an id by name at runtime; the result is 0 when no id has that name.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
