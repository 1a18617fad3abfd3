package com.fenmetix.libsupersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.fenmetix.libopensdk.login.ui.activity.MainLoginActivity;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.model.PayInfo;
import com.fenmetix.opensdk.OpenSDK;
import com.fenmetix.opensdk.OpenSDKInst;
import com.game.msdzz.StandInTestBase;
import com.reyun.tracking.sdk.Tracking;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * SuperSDK jobs from the game's calls (SuperSDKWrapper / SuperSDK) to the game's listener, through
 * the plug-ins AndOpenSDK and AndReYun, OpenSDK's screens and the stand-in servers.
 */
public class SuperSDKTest extends StandInTestBase {
    private static final String MOBILE = "13800138000";

    /** The game's listener: keeps each call in order. */
    static class Game implements SuperSDKListener {
        final List<String> calls = new ArrayList<>();
        AResData user;
        AResData extend;
        PayInfo paid;
        ErrorInfo error;

        boolean has(String call) {
            return calls.contains(call);
        }

        public void onInitSuccess() { calls.add("initSuccess"); }
        public void onInitFail(ErrorInfo e) { error = e; calls.add("initFail"); }
        public void onLoginSuccess(AResData u) { user = u; calls.add("loginSuccess"); }
        public void onLoginCancel() { calls.add("loginCancel"); }
        public void onLoginFail(ErrorInfo e) { error = e; calls.add("loginFail"); }
        public void onLogoutSuccess() { calls.add("logoutSuccess"); }
        public void onExtend(AResData d) { extend = d; calls.add("extend"); }
        public void onPaySuccess(PayInfo p) { paid = p; calls.add("paySuccess"); }
        public void onPayCancel() { calls.add("payCancel"); }
        public void onPayFail(ErrorInfo e) { error = e; calls.add("payFail"); }
    }

    private final Game game = new Game();
    private Activity activity;

    /** The game's start: its activity, ReYun's permissions granted, onCreate, init. */
    private void start() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        activity = unityActivity();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Tracking.reset();
        SuperSDKWrapper.onCreate(activity);
        SuperSDK.init(game);
        waitFor("init result", () -> game.has("initSuccess") || game.has("initFail"));
    }

    @After
    public void end() {
        SuperSDKWrapper.onPause();
        SuperSDKWrapper.onDestroy();
    }

    private static View view(Activity a, String id) {
        View v = a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
        assertNotNull(id, v);
        return v;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** SuperSDK login, then mobile + SMS code on OpenSDK's login screens as a user would. */
    private void loginOnScreens() {
        SuperSDK.login();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainLoginActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(MainLoginActivity.class, intent).setup().get();
        idle();
        ((EditText) view(screen, "account_id")).setText(MOBILE);
        view(screen, "ok").performClick();
        idle();
        waitFor("SMS code", () -> StandInServer.smsCode(MOBILE) != null);
        ((EditText) view(screen, "captcha_view")).setText(StandInServer.smsCode(MOBILE));
        // OpenSDK holds a quick answer back for a moment (a delayed post), so the clock moves on too.
        waitFor("login result", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return game.has("loginSuccess") || game.has("loginFail");
        });
    }

    @Test
    public void initSucceeds() {
        start();
        assertEquals("[initSuccess]", game.calls.toString());
    }

    @Test
    public void initFailsWhenAManifestKeyIsMissing() throws Exception {
        Activity a = unityActivity();
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName())
                .applicationInfo.metaData.remove("OPENSDK_PUBLIC_KEY");
        activity = a;
        SuperSDKWrapper.onCreate(a);
        SuperSDK.init(game);
        waitFor("init result", () -> !game.calls.isEmpty());
        assertEquals("[initFail]", game.calls.toString());
        assertEquals("SDK_INIT_FAILED", game.error.getErrorName());
    }

    @Test
    public void loginVerifiesOnTheServerAndLogoutClearsTheUser() {
        start();
        loginOnScreens();
        assertTrue(game.calls.toString(), game.has("loginSuccess"));
        String openId = OpenSDKInst.instance().getUserInfo().getOpenId();
        assertEquals(openId, game.user.getData("openid"));
        assertTrue(game.user.getData("uid"), game.user.getData("uid").matches("\\d+"));
        assertFalse(game.user.getData("token").isEmpty());
        assertEquals(MOBILE, game.user.getExtra("nickName"));
        assertSame(game.user, DataManager.getInstance().getUserInfo());

        SuperSDK.logout();
        waitFor("logout", () -> game.has("logoutSuccess"));
        assertEquals(null, DataManager.getInstance().getUserInfo());
        assertFalse(OpenSDK.isLogin());
    }
}
