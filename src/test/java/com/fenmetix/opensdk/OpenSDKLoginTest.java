package com.fenmetix.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.login.ui.activity.MainLoginActivity;
import com.fenmetix.libopensdk.login.ui.fragment.QuickLoginFragment;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.opensdk.phone.ui.fragment.CaptchaLoginFragment;
import com.fenmetix.opensdk.phone.ui.fragment.MobileLoginFragment;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.game.msdzz.StandInTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** Each login kind from the game's calls (OpenSDKWrapper.onCreate, OpenSDK.init, OpenSDK.login) through the screens. */
public class OpenSDKLoginTest extends StandInTestBase {

    private static final String MOBILE = "13800138000";
    private Activity game;
    private final List<Integer> codes = new ArrayList<>();
    private final List<OpenSDKUserInfo> users = new ArrayList<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private OpenSDKUserInfo saved;

    @Before
    public void createGame() {
        game = unityActivity();
        OpenSDKWrapper.onCreate(game);
        OpenSDKWrapper.onPause(); // releases a login lock left by an earlier test
    }

    @After
    public void destroyGame() {
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
        OpenSDKWrapper.onDestroy();
    }

    private int init(String appKey) {
        final List<Integer> result = new ArrayList<>();
        OpenSDK.init(game, appKey, "gyyx", AndroidUtil.getAppMetaData(game, "OPENSDK_PUBLIC_KEY"), true,
                (code, msg) -> result.add(code));
        await("init result", () -> !result.isEmpty());
        return result.get(0);
    }

    /** Inits and calls OpenSDK.login; returns the login screen the SDK started. */
    private MainLoginActivity login() {
        assertEquals(OpenSDKUserAction.INIT_SUCCESS.actionCode, init(AndroidUtil.getAppMetaData(game, "OPENSDK_APP_ID")));
        codes.clear();
        users.clear();
        OpenSDK.login((code, user, msg) -> {
            codes.add(code);
            users.add(user);
        });
        return started(game, MainLoginActivity.class);
    }

    private <T extends Activity> T started(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(cls.getSimpleName() + " started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        idle();
        return c.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a condition while the clock runs on, so timed steps (the 2 s success delay) pass. */
    private static void await(String what, Callable<Boolean> condition) {
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            return condition.call();
        });
    }

    /** The shown page of this class in the login screen, or null. */
    private static Fragment page(MainLoginActivity a, Class<?> cls) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(cls.getName());
        return f != null && f.isAdded() && !f.isHidden() ? f : null;
    }

    private static Fragment awaitPage(final MainLoginActivity a, final Class<?> cls) {
        await(cls.getSimpleName(), () -> page(a, cls) != null);
        return page(a, cls);
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V view(Fragment f, String id) {
        V v = (V) f.getView().findViewById(AndroidUtil.getIdentifier(f.getActivity(), id));
        assertNotNull(id, v);
        return v;
    }

    private static void click(Fragment f, String id) {
        assertTrue(id + " clicked", view(f, id).performClick());
        idle();
    }

    private static String lastToast() {
        View v = ShadowToast.getLatestToast().getView();
        return ((TextView) v.findViewById(AndroidUtil.getIdentifier(v.getContext(), "loging_hint"))).getText().toString();
    }

    private void awaitResult() {
        await("login result", () -> !codes.isEmpty());
    }

    /** Mobile page → captcha page → the SMS code the stand-in issued. */
    private Fragment mobileLogin(MainLoginActivity a, String mobile) {
        Fragment mobilePage = awaitPage(a, MobileLoginFragment.class);
        ((TextView) view(mobilePage, "account_id")).setText(mobile);
        click(mobilePage, "ok");
        Fragment captcha = awaitPage(a, CaptchaLoginFragment.class);
        await("sms code", () -> StandInServer.smsCode(mobile) != null);
        return captcha;
    }

    private void typeCode(Fragment captcha, String code) {
        ((TextView) view(captcha, "captcha_view")).setText(code);
        idle();
    }

    @Test
    public void initFailsForEmptyKeyAndForAFailureAnswer() {
        assertEquals(OpenSDKUserAction.INIT_FAIL.actionCode, init(""));
        StandInServer.setInitFail(true);
        assertEquals(OpenSDKUserAction.INIT_FAIL.actionCode, init(AndroidUtil.getAppMetaData(game, "OPENSDK_APP_ID")));
    }

    @Test
    public void mobileAndSmsCodeLogsIn() {
        MainLoginActivity a = login();
        Fragment captcha = mobileLogin(a, MOBILE);
        typeCode(captcha, StandInServer.smsCode(MOBILE));
        awaitResult();
        assertEquals(OpenSDKUserAction.LOGIN_SUCCESS.actionCode, (int) codes.get(0));
        OpenSDKUserInfo user = users.get(0);
        assertFalse(user.getOpenId().isEmpty());
        assertFalse(user.getToken().isEmpty());
        assertEquals(MOBILE, user.getNickName());
        assertTrue(OpenSDK.isLogin());
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongSmsCodeIsShownAndThePageStays() {
        MainLoginActivity a = login();
        Fragment captcha = mobileLogin(a, MOBILE);
        String good = StandInServer.smsCode(MOBILE);
        typeCode(captcha, good.equals("000000") ? "111111" : "000000");
        await("error toast", () -> lastToast().contains("验证码"));
        idle();
        assertTrue(codes.isEmpty());
        assertFalse(a.isFinishing());
        assertNotNull(page(a, CaptchaLoginFragment.class));
    }

    /** A mobile login; then the SDK restarts and logs in again. */
    private MainLoginActivity savedAccountLogin() {
        MainLoginActivity a = login();
        typeCode(mobileLogin(a, MOBILE), StandInServer.smsCode(MOBILE));
        awaitResult();
        saved = users.get(0);
        OpenSDKWrapper.onDestroy();
        OpenSDKWrapper.onCreate(game);
        OpenSDKWrapper.onPause();
        return login();
    }

    @Test
    public void savedAccountLogsInWithItsToken() {
        MainLoginActivity a = savedAccountLogin();
        Fragment quick = awaitPage(a, QuickLoginFragment.class);
        assertEquals(MOBILE, ((TextView) view(quick, "account_id")).getText().toString());
        click(quick, "ok");
        awaitResult();
        assertEquals(OpenSDKUserAction.LOGIN_SUCCESS.actionCode, (int) codes.get(0));
        assertEquals(saved.getOpenId(), users.get(0).getOpenId());
    }

    @Test
    public void staleTokenSendsTheUserToMobileLogin() {
        MainLoginActivity a = savedAccountLogin();
        StandInServer.reset(); // the server forgets the account: its token is stale (1013)
        click(awaitPage(a, QuickLoginFragment.class), "ok");
        awaitPage(a, MobileLoginFragment.class);
        assertTrue(codes.isEmpty());
    }
}
