/*
 * Gives each test a running StandInServer reset to a clean state, with Unity's recorded messages
 * cleared, plus polling waits that run Robolectric's main looper while answers arrive on other
 * threads.
 */
package com.game.msdzz;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Shared set-up of the tests that run against the stand-in server: starts it with a clean state and
 * waits for answers that arrive on other threads while the main looper runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestBase {

    static {
        // On a device Retrofit hands its answers to the main thread; it takes the device's way when the VM says so.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Before
    public void startServer() {
        // start comes first so that reset acts on a running server, even after a test stopped it.
        StandInServer.start();
        StandInServer.reset();
        UnityPlayer.clearMessages();
    }

    protected static UnityPlayerActivity unityActivity() {
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        // A ten-second wall-clock limit, checked after each idle.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                // idle runs the tasks already due without moving the looper clock.
                shadowOf(Looper.getMainLooper()).idle();
                if (System.currentTimeMillis() > end) {
                    // fail throws an AssertionError, which is not an Exception, so it passes the
                    // catch below unwrapped.
                    fail("timed out waiting for " + what);
                }
                // The pause lets the server and network threads make progress between polls.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Exceptions thrown by the condition fail the test as assertion errors.
            throw new AssertionError(e);
        }
    }

    /** Like waitFor, but the main looper's clock runs on too (the login pages hold a quick success back for a moment). */
    protected static void waitWhileTimePasses(String what, Callable<Boolean> condition) {
        waitFor(what, () -> {
            // Each poll moves the looper clock 100 ms, so delayed tasks also run; the ten-second
            // wall limit still applies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }
}
