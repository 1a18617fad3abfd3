/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer from Unity's
 * classes.jar). It is not the engine: it is a plain FrameLayout that the ad helpers add their
 * overlays to, and UnitySendMessage does not reach any C# script. Each message is logged and kept
 * in a static list, so tests and the example can read what the Java side sent to "Unity".
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    /**
     * The activity that hosts the player; UnityPlayerActivity sets it in onCreate.
     */
    public static Activity currentActivity;

    // Each entry is {gameObject, method, message}. Messages come from the UI thread and from
    // worker threads (the APK download), hence the lock.
    private static final List<String[]> sMessages = new ArrayList<String[]>();

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Delivers a message to a GameObject's method in the real engine; here it is logged and kept.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (sMessages) {
            sMessages.add(new String[]{gameObject, method, message});
        }
        Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }

    /**
     * Test API: a copy of every message sent so far, oldest first, each {gameObject, method, message}.
     */
    public static List<String[]> messages() {
        synchronized (sMessages) {
            return new ArrayList<String[]>(sMessages);
        }
    }

    /**
     * Test API: forgets the messages sent so far.
     */
    public static void clearMessages() {
        synchronized (sMessages) {
            sMessages.clear();
        }
    }
}
