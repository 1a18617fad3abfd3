/*
 * Walks each login kind end to end under Robolectric, with a Unity activity playing the game and
 * the test tapping through MainLoginActivity's fragments until the login callback records an
 * answer. Every screen is built by the test from the intent the game or a screen fired, and is
 * kept in the static screens list. That lets await destroy finished screens while it waits, and
 * lets destroyGame tear down the rest. Each test steers StandInServer (init failure, real-name
 * level, activation, reset) and reads the SMS and activation codes it issued. codes and users are
 * filled by the same callback call, so index 0 of each belongs to the same login answer.
 */
package com.fenmetix.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.login.ui.activity.MainLoginActivity;
import com.fenmetix.libopensdk.login.ui.fragment.ActivationFragment;
import com.fenmetix.libopensdk.login.ui.fragment.DeviceAutoLoginFragment;
import com.fenmetix.libopensdk.login.ui.fragment.DeviceBindFragment;
import com.fenmetix.libopensdk.login.ui.fragment.QuickLoginFragment;
import com.fenmetix.libopensdk.login.ui.fragment.RealNameFragment;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.opensdk.phone.ui.fragment.BindMobileFragment;
import com.fenmetix.opensdk.phone.ui.fragment.CaptchaLoginFragment;
import com.fenmetix.opensdk.phone.ui.fragment.GameContractFragment;
import com.fenmetix.opensdk.phone.ui.fragment.MobileLoginFragment;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.game.msdzz.StandInTestBase;
import com.game.msdzz.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** Each login kind from the game's calls (OpenSDKWrapper.onCreate, OpenSDK.init, OpenSDK.login) through the screens. */
public class OpenSDKLoginTest extends StandInTestBase {

    private static final String MOBILE = "13800138000";
    private Activity game;
    /**
     * Cleared by login(), so each login's answer sits at index 0, and an empty list means no
     * answer has come yet.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<OpenSDKUserInfo> users = new ArrayList<>();
    /**
     * Static so that the static helpers started and destroyFinished can reach it; a controller
     * leaves the list only once its screen is finishing.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * The user from a first login, kept so a later login after a restart can be compared by
     * openid.
     */
    private OpenSDKUserInfo saved;

    @Before
    public void createGame() {
        game = unityActivity();
        OpenSDKWrapper.onCreate(game);
        OpenSDKWrapper.onPause(); // releases a login lock left by an earlier test
    }

    @After
    public void destroyGame() {
        // Every screen is finished first, so destroyFinished tears all of them down in one pass
        // before the wrapper itself is destroyed.
        for (ActivityController<?> c : screens) {
            c.get().finish();
        }
        destroyFinished();
        OpenSDKWrapper.onDestroy();
    }

    /**
     * Reuses the game activity and takes the app key as given, so an empty key can be tried;
     * waiting through await destroys finished screens meanwhile.
     */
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
        // Clearing here means a second login in the same test, after a restart or logout, reads
        // its own answer at index 0.
        codes.clear();
        users.clear();
        OpenSDK.login((code, user, msg) -> {
            codes.add(code);
            users.add(user);
        });
        return started(game, MainLoginActivity.class);
    }

    /**
     * Robolectric does not launch started activities, so this takes the next intent the source
     * started, checks that it targets cls, and builds and sets up the activity itself. The wait
     * covers intents fired late by asynchronous steps; a different class fails at once instead of
     * being skipped.
     */
    private <T extends Activity> T started(Activity from, Class<T> cls) {
        final Intent[] next = new Intent[1];
        await(cls.getSimpleName() + " started", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, next[0]).setup();
        screens.add(c);
        // Runs the main-looper tasks the new screen posted during setup before the caller inspects
        // it.
        idle();
        return c.get();
    }

    private static void idle() {
        // Runs the tasks now due on the main looper; delayed ones wait until the clock moves,
        // which await provides.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As Android does, a finished screen is destroyed (and so leaves the bus). */
    private static void destroyFinished() {
        // Walks from the end so remove(i) does not shift indices still to visit; each finishing
        // controller goes through pause, stop and destroy in lifecycle order.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (screens.get(i).get().isFinishing()) {
                screens.remove(i).pause().stop().destroy();
            }
        }
    }

    /** Waits for a condition while the clock runs on, so timed steps (the 2 s success delay) pass. */
    private static void await(String what, Callable<Boolean> condition) {
        waitWhileTimePasses(what, () -> {
            if (condition.call()) {
                return true;
            }
            // Between polls, screens the SDK has finished are destroyed, because the awaited
            // condition may depend on that teardown.
            destroyFinished();
            return false;
        });
    }

    /** The shown page of this class in the login screen, or null. */
    private static Fragment page(MainLoginActivity a, Class<?> cls) {
        // Fragments are looked up with their class name as tag; one that is detached or hidden
        // counts as not shown, so awaitPage waits through page switches.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(cls.getName());
        return f != null && f.isAdded() && !f.isHidden() ? f : null;
    }

    private static Fragment awaitPage(final MainLoginActivity a, final Class<?> cls) {
        // The lambda cannot hand out what it found, so the page is looked up again once it is
        // known to be shown.
        await(cls.getSimpleName(), () -> page(a, cls) != null);
        return page(a, cls);
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V view(Fragment f, String id) {
        // Ids are resolved by name at run time; the cast is unchecked, so asking for the wrong
        // view type fails with a ClassCastException in the caller.
        V v = (V) f.getView().findViewById(AndroidUtil.getIdentifier(f.getActivity(), id));
        assertNotNull(id, v);
        return v;
    }

    private static void click(Fragment f, String id) {
        // performClick returns false when the view has no click listener, so a button that does
        // nothing fails the test here.
        assertTrue(id + " clicked", view(f, id).performClick());
        idle();
    }

    /** Whether an SDK toast with this text has been shown (toasts of answers that cross may come in any order). */
    private static boolean toastShown(String text) {
        // Scans every toast shown so far rather than only the latest, and reads its text from the
        // SDK's loging_hint view.
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View v = toast.getView();
            if (text.equals(((TextView) v.findViewById(AndroidUtil.getIdentifier(v.getContext(), "loging_hint"))).getText().toString())) {
                return true;
            }
        }
        return false;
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
        // The captcha page can appear before StandInServer has recorded the code, hence this
        // second wait.
        await("sms code", () -> StandInServer.smsCode(mobile) != null);
        return captcha;
    }

    /** Taps the item of the mobile page's grid of other login kinds. */
    private static void gridClick(Fragment mobilePage, String kind) {
        RecyclerView grid = view(mobilePage, "more_login_type");
        // The grid gets a fixed 900 by 300 px measure and layout pass so RecyclerView creates its
        // item views; without it getChildCount stays zero.
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 300);
        // Items are matched by label text, taken from the string resource opensdk_ plus the kind,
        // and the click goes to the inner item view.
        String label = mobilePage.getString(AndroidUtil.getStringIdentifier(mobilePage.getActivity(), "opensdk_" + kind));
        int nameId = AndroidUtil.getIdentifier(mobilePage.getActivity(), "name");
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (label.equals(((TextView) item.findViewById(nameId)).getText().toString())) {
                item.findViewById(AndroidUtil.getIdentifier(mobilePage.getActivity(), "item")).performClick();
                idle();
                return;
            }
        }
        // Reached when no laid-out item carries the label, which also covers an item that falls
        // outside the 900 by 300 area.
        fail("no grid item " + kind);
    }

    /** A new guest from the grid; the login screen then offers DeviceBindFragment. */
    private Fragment newGuest(MainLoginActivity a) {
        gridClick(awaitPage(a, MobileLoginFragment.class), "temporary");
        return awaitPage(a, DeviceBindFragment.class);
    }

    /** After a restart, as in a new process: the SDK has no user type of its own yet. */
    private MainLoginActivity restartAndLogin() {
        // The order matters: the oauth type is blanked after onDestroy and before onCreate, and
        // onPause again releases the login lock, as in createGame.
        OpenSDKWrapper.onDestroy();
        OpenSDKInst.instance().setOauthType("");
        OpenSDKWrapper.onCreate(game);
        OpenSDKWrapper.onPause();
        return login();
    }

    private void mobileLoginWithCode(MainLoginActivity a) {
        typeCode(mobileLogin(a, MOBILE), StandInServer.smsCode(MOBILE));
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // A bare package with a one-byte signature is registered in the shadow package manager;
        // the QQ test relies on this to turn its second tap into a login.
        info.signatures = new Signature[]{new Signature(new byte[]{1})};
        shadowOf(game.getPackageManager()).installPackage(info);
    }

    /** WeChat answers a SendAuth.Req the way the WeChat app does: it starts <package>.wxapi.WXEntryActivity. */
    private void weChatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The response is packed as a Resp bundle plus the token key, then sent through
        // MMessageActV2 to the game's own package.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = game.getPackageName();
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(game, args));
        // The WXEntryActivity built from that intent must finish right after taking the answer.
        assertTrue(started(game, WXEntryActivity.class).isFinishing());
    }

    private void assertLoggedIn(String oauthType) {
        // Only the first answer is checked, and the oauth type tells which login kind produced it.
        awaitResult();
        assertEquals(OpenSDKUserAction.LOGIN_SUCCESS.actionCode, (int) codes.get(0));
        assertEquals(oauthType, users.get(0).getOauthType());
    }

    private void typeCode(Fragment captcha, String code) {
        ((TextView) view(captcha, "captcha_view")).setText(code);
        idle();
    }

    @Test
    public void initFailsForEmptyKeyAndForAFailureAnswer() {
        // An empty app key alone gives INIT_FAIL; with a real key, setInitFail makes
        // StandInServer's answer the failing one.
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
        // A mobile login must return a non-empty openid and token, use the mobile as nickname, and
        // finish the login screen.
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
        // Picks a six-digit code that is certain to differ from the issued one: 111111 if the real
        // code is 000000, else 000000.
        typeCode(captcha, good.equals("000000") ? "111111" : "000000");
        await("the wrong code's answer and the page shown again",
                () -> toastShown("验证码错误") && page(a, CaptchaLoginFragment.class) != null);
        // A wrong code must never reach the game's callback.
        assertTrue(codes.isEmpty());
        assertFalse(a.isFinishing());
    }

    /** A mobile login; then the SDK restarts and logs in again. */
    private MainLoginActivity savedAccountLogin() {
        MainLoginActivity a = login();
        typeCode(mobileLogin(a, MOBILE), StandInServer.smsCode(MOBILE));
        awaitResult();
        // Kept so tests can check that the quick login after the restart returns the same openid.
        saved = users.get(0);
        return restartAndLogin();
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
        // The stale token leads back to the mobile page without any callback answer.
        awaitPage(a, MobileLoginFragment.class);
        assertTrue(codes.isEmpty());
    }

    @Test
    public void guestFromTheGridBindsLaterOrGoesOn() {
        MainLoginActivity a = login();
        Fragment bind = newGuest(a);
        // The guest text must start with the guest prefix and appear on the bind page; backing out
        // of BindMobileFragment returns to DeviceBindFragment, whose ok logs in as Temporary.
        String guest = OpenSDKInst.instance().getUserInfo().getToast();
        assertTrue(guest, guest.startsWith("游客"));
        assertEquals(guest, ((TextView) view(bind, "account_id")).getText().toString());
        click(bind, "bind_mobile");
        click(awaitPage(a, BindMobileFragment.class), "back");
        click(awaitPage(a, DeviceBindFragment.class), "ok");
        awaitResult();
        assertEquals(OpenSDKUserAction.LOGIN_SUCCESS.actionCode, (int) codes.get(0));
        assertEquals("Temporary", users.get(0).getOauthType());
        assertFalse(users.get(0).getToken().isEmpty());
    }

    @Test
    public void savedGuestAfterARestartLogsInAsGuest() {
        newGuest(login());
        saved = OpenSDKInst.instance().getUserInfo();
        MainLoginActivity a = restartAndLogin();
        // After the restart a saved guest lands on DeviceAutoLoginFragment, and the oauth type
        // reads Temporary again even though restartAndLogin blanked it.
        Fragment auto = awaitPage(a, DeviceAutoLoginFragment.class);
        assertEquals("Temporary", OpenSDKInst.instance().getOauthType());
        click(auto, "quick_login");
        click(awaitPage(a, QuickLoginFragment.class), "ok");
        awaitResult();
        assertEquals(OpenSDKUserAction.LOGIN_SUCCESS.actionCode, (int) codes.get(0));
        assertEquals(saved.getOpenId(), users.get(0).getOpenId());
        assertEquals("Temporary", users.get(0).getOauthType());
    }

    @Test
    public void savedGuestBindsAMobile() {
        newGuest(login());
        MainLoginActivity a = restartAndLogin();
        // Binding a mobile from a saved guest must end as a Dynamic login with the mobile as
        // nickname.
        click(awaitPage(a, DeviceAutoLoginFragment.class), "bind_mobile");
        Fragment bindPage = awaitPage(a, BindMobileFragment.class);
        ((TextView) view(bindPage, "account_id")).setText(MOBILE);
        click(bindPage, "ok");
        Fragment captcha = awaitPage(a, CaptchaLoginFragment.class);
        await("sms code", () -> StandInServer.smsCode(MOBILE) != null);
        typeCode(captcha, StandInServer.smsCode(MOBILE));
        awaitResult();
        assertEquals(OpenSDKUserAction.LOGIN_SUCCESS.actionCode, (int) codes.get(0));
        assertEquals(MOBILE, users.get(0).getNickName());
        assertEquals("Dynamic", users.get(0).getOauthType());
    }

    @Test
    public void forcedRealNameHidesCloseAndLogsInOnceSent() {
        // Level 2 forces real-name entry: close is invisible and back does not end the login;
        // optionalRealNameCanBeClosed uses level 1, where close works.
        StandInServer.setNeedReal(2);
        MainLoginActivity a = login();
        mobileLoginWithCode(a);
        Fragment real = awaitPage(a, RealNameFragment.class);
        assertEquals(View.INVISIBLE, view(real, "close").getVisibility());
        // While real name is forced, back must neither cancel nor report any result.
        a.onBackPressed();
        idle();
        assertTrue(codes.isEmpty());
        ((TextView) view(real, "name")).setText("张三");
        ((TextView) view(real, "idcard")).setText("11010119900307001X");
        click(real, "ok");
        assertLoggedIn("Dynamic");
    }

    @Test
    public void optionalRealNameCanBeClosed() {
        StandInServer.setNeedReal(1);
        MainLoginActivity a = login();
        mobileLoginWithCode(a);
        click(awaitPage(a, RealNameFragment.class), "close");
        assertLoggedIn("Dynamic");
    }

    @Test
    public void contractLinkShowsTheServersText() {
        MainLoginActivity a = login();
        // The contract link sits on the captcha page, and closing the contract must show that page
        // again.
        click(mobileLogin(a, MOBILE), "game_contract_view");
        Fragment contract = awaitPage(a, GameContractFragment.class);
        TextView text = view(contract, "textview_game_contract");
        // The text arrives from StandInServer after the page is shown, so it is awaited.
        await("contract text", () -> text.getText().toString().startsWith("用户协议"));
        click(contract, "close_game_contract");
        assertNotNull(page(a, CaptchaLoginFragment.class));
    }

    @Test
    public void activationCodeLetsTheLoginGoOn() {
        // Activation comes before any login page; a bad code only shows a refusal toast and keeps
        // the screen, while a good one finishes it and a new MainLoginActivity opens on the mobile
        // page.
        StandInServer.setActivationRequired(true);
        MainLoginActivity a = login();
        Fragment activation = awaitPage(a, ActivationFragment.class);
        ((TextView) view(activation, "activation_code")).setText("NOPE");
        click(activation, "ok");
        await("refusal", () -> toastShown("激活码无效"));
        assertFalse(a.isFinishing());
        ((TextView) view(activation, "activation_code")).setText(StandInServer.activationCode());
        click(activation, "ok");
        await("activation", a::isFinishing);
        awaitPage(started(game, MainLoginActivity.class), MobileLoginFragment.class);
    }

    @Test
    public void qqLogsInOnceQQIsInstalled() {
        MainLoginActivity a = login();
        Fragment mobilePage = awaitPage(a, MobileLoginFragment.class);
        // Without QQ installed the tap only shows a toast; after install the same tap logs in,
        // with a nickname supplied by StandInServer.
        gridClick(mobilePage, "qq");
        assertTrue(toastShown("请先安装QQ"));
        install("com.tencent.mobileqq");
        gridClick(mobilePage, "qq");
        assertLoggedIn("QQ");
        assertTrue(users.get(0).getNickName().startsWith("QQ用户"));
    }

    @Test
    public void weChatAnswerLogsInAndGivesTheOpenidToGetWXOpenid() {
        MainLoginActivity a = login();
        gridClick(awaitPage(a, MobileLoginFragment.class), "wechatlogin");
        weChatAnswers("wx-code-1");
        assertLoggedIn("WeChatLogin");
        String openId = users.get(0).getOpenId();
        String platformUid = users.get(0).getPlatformUid();
        // The platform uid, not the openid, is what getWXOpenid must hand back below.
        assertFalse(platformUid.isEmpty());

        // WeChat is installed only now; the login above went through without it.
        install("com.tencent.mm");
        final List<String> openids = new ArrayList<>();
        OpenSDK.getWXOpenid(openids::add);
        weChatAnswers("wx-code-1");
        await("openid", () -> !openids.isEmpty());
        assertEquals(platformUid, openids.get(0));
        // The openid request must not reach the login callback a second time.
        assertEquals(1, codes.size());

        // Asking for the openid leaves the saved WeChat login usable.
        OpenSDK.logout();
        // Logout then onResume let login() run again, and the saved WeChat account must still be
        // offered on QuickLoginFragment.
        OpenSDKWrapper.onResume(game);
        click(awaitPage(login(), QuickLoginFragment.class), "ok");
        assertLoggedIn("WeChatLogin");
        assertEquals(openId, users.get(0).getOpenId());
    }

    @Test
    public void switchAccountFromTheLoadingDialogThenBackCancels() {
        MainLoginActivity a = savedAccountLogin();
        click(awaitPage(a, QuickLoginFragment.class), "ok");
        Dialog loading = ShadowDialog.getLatestDialog();
        View dialog = loading.getWindow().getDecorView();
        // Switching account from the loading dialog must finish this screen and start a new one on
        // the quick login page.
        assertTrue(dialog.findViewById(AndroidUtil.getIdentifier(a, "switch_account")).performClick());
        idle();
        assertTrue(a.isFinishing());
        MainLoginActivity next = started(game, MainLoginActivity.class);
        awaitPage(next, QuickLoginFragment.class);
        long t0 = System.currentTimeMillis();
        // Lets 1500 ms of clock time pass, so a late answer from the abandoned request would have
        // reached codes by now.
        await("the abandoned login's answer", () -> System.currentTimeMillis() > t0 + 1500);
        assertTrue(codes.toString(), codes.isEmpty());
        assertTrue(shadowOf(loading).hasBeenDismissed());
        // Only after the abandoned answer was dropped does back on the new screen report
        // LOGIN_CANCEL.
        next.onBackPressed();
        idle();
        assertEquals(OpenSDKUserAction.LOGIN_CANCEL.actionCode, (int) codes.get(0));
    }

    @Test
    public void aShortGuestNameIsShownWhole() {
        StandInServer.setGuestNickname("g12");
        newGuest(login());
        // A three-character nickname comes back with the guest prefix added and nothing cut off.
        assertEquals("游客g12", OpenSDKInst.instance().getUserInfo().getToast());
    }

    @Test
    public void closeCancelsTheLogin() {
        MainLoginActivity a = login();
        click(awaitPage(a, MobileLoginFragment.class), "close");
        // Close reports LOGIN_CANCEL with no wait, so the answer is already in codes after the
        // click, and it also finishes the screen.
        assertEquals(OpenSDKUserAction.LOGIN_CANCEL.actionCode, (int) codes.get(0));
        assertTrue(a.isFinishing());
    }
}
