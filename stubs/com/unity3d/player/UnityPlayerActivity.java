/*
 * Stand-in for Unity's launcher activity (com.unity3d.player.UnityPlayerActivity from Unity's
 * classes.jar). Like the real one, its content view is a UnityPlayer kept in mUnityPlayer; no
 * engine runs in it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Unity's own activity also forwards pause, resume, destroy, focus and key events to the player;
 * this stub overrides onCreate only.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }
}
