/*
 * These Robolectric tests drive OpenSDK until it opens one of its screens, then check that
 * screen's views. A test runs initSdk, may store an account in DataManager, then calls login or
 * pay. openStarted takes the activity the game was asked to start and builds it from that intent.
 * It idles the main looper and requires each id to resolve through AndroidUtil.getIdentifier and
 * find a view. The saved account's oauth type and the StandInServer settings decide which page
 * type appears. Every controller is kept in opened so teardown can end it.
 */
package com.fenmetix.libopensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.fenmetix.libopensdk.base.BaseDialogFragment;
import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.isdk.BackHandledInterface;
import com.fenmetix.libopensdk.login.ui.activity.MainLoginActivity;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.pay.ui.activity.PayActivity;
import com.fenmetix.libopensdk.ui.RealNameActivity;
import com.fenmetix.opensdk.OpenSDK;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.OpenSDKWrapper;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.game.msdzz.StandInTestBase;
import com.mividor.gyyxsdk.UAMain;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Each screen host opens as the SDK opens it, with every view its code looks up.
 */
public class ScreenHostsTest extends StandInTestBase {

    private Activity game;
    /**
     * Each controller a test builds is kept here, so closeScreens can end every screen even when
     * an assertion fails midway.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        // The wrapper is paused and destroyed only after the screens' own teardown, matching the
        // onCreate that initSdk ran.
        OpenSDKWrapper.onPause();
        OpenSDKWrapper.onDestroy();
    }

    /** The game's activity after OpenSDKWrapper.onCreate and a successful OpenSDK.init. */
    private void initSdk() {
        game = unityActivity();
        OpenSDKWrapper.onCreate(game);
        final List<Integer> codes = new ArrayList<>();
        // The callback only records result codes. The app id and public key are read from the
        // app's manifest meta-data.
        OpenSDK.init(game, AndroidUtil.getAppMetaData(game, "OPENSDK_APP_ID"), "gyyx",
                AndroidUtil.getAppMetaData(game, "OPENSDK_PUBLIC_KEY"), true, (code, msg) -> codes.add(code));
        // init answers asynchronously, so the test waits for a code and then requires the first
        // one to be INIT_SUCCESS.
        waitFor("init result", () -> !codes.isEmpty());
        assertEquals(OpenSDKUserAction.INIT_SUCCESS.actionCode, (int) codes.get(0));
    }

    private void saveAccount(String oauthType) {
        // The fourth argument is the account's oauth type. Dynamic and Temporary lead to different
        // login pages in the tests below.
        DataManager.getInstance().addAccount(new OpenSDKUserInfo("open1", "token1", "player1", oauthType, "player1", true, 0));
    }

    private void login() {
        // The result callback is ignored; these tests only look at the activity that login starts.
        OpenSDK.login((code, userInfo, msg) -> { });
    }

    private void pay() {
        // The saved user is loaded and marked logged in directly, so pay starts without going
        // through the login screens.
        OpenSDKInst.instance().loadUserInfo();
        OpenSDKInst.instance().setLogin(true);
        OpenSDKOrderInfo order = new OpenSDKOrderInfo();
        order.setProductName("60 gems");
        order.setOrderAmount("6.00");
        OpenSDK.pay(order, (code, payInfo, msg) -> { });
    }

    /** Opens the activity the game was asked to start and checks that each id names a view on it. */
    private Activity openStarted(Class<? extends Activity> cls, String... ids) {
        // peek leaves the intent queued. getNextStartedActivity then removes it, so a later call
        // would see the next start instead.
        waitFor("started activity", () -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup runs create, start, resume and visible. Idling the looper afterwards lets posted
        // work finish before any view is looked up.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        assertViews(controller.get().getWindow().getDecorView(), ids);
        return controller.get();
    }

    private static void assertViews(View root, String... ids) {
        for (String id : ids) {
            int res = AndroidUtil.getIdentifier(root.getContext(), id);
            // An id of 0 means the name is not in the resources at all. Checking that apart from a
            // missing view keeps the two failures distinct.
            assertNotEquals(id, 0, res);
            assertNotNull(id, root.findViewById(res));
        }
    }

    private Activity openLogin(String type, String... ids) {
        Activity page = openStarted(MainLoginActivity.class, ids);
        // The page type is read back from the MainLoginActivity.TYPE extra of the intent that
        // started it.
        assertEquals(type, page.getIntent().getStringExtra(MainLoginActivity.TYPE));
        assertViews(page.getWindow().getDecorView(), "content");
        // the loading dialog MainLoginActivity builds in onCreate, shown later while a saved account logs in
        View dialog = page.getLayoutInflater().inflate(AndroidUtil.getLayoutIdentifier(page, "opensdk_login_loading_dialog"), null);
        assertViews(dialog, "toast_layout", "loging_hint", "switch_account", "progress");
        return page;
    }

    @Test
    public void mobileLoginWithoutSavedAccount() {
        initSdk();
        login();
        // With no saved account, login opens the Mobile page type.
        openLogin("Mobile", "account_id", "account_input_frame", "country_code_view", "country_code", "ok", "back",
                "close", "other_login_type", "more_login_line", "more_login_type");
    }

    @Test
    public void quickLoginWithSavedAccount() {
        initSdk();
        saveAccount("Dynamic");
        login();
        // A saved Dynamic account turns the same login into the Quick page.
        openLogin("Quick", "account_type", "account_input_frame", "account_id", "ok", "close", "other_login");
    }

    @Test
    public void temporaryAutoLoginWithSavedGuest() {
        initSdk();
        saveAccount("Temporary");
        login();
        // A saved Temporary account gives TemporaryAutoLogin.
        openLogin("TemporaryAutoLogin", "quick_login", "bind_mobile", "temporary_hint");
    }

    @Test
    public void guestPayOpensBindAccountPage() {
        initSdk();
        saveAccount("Temporary");
        // Paying with only a Temporary account saved opens MainLoginActivity as TmpPayBindAccount
        // rather than PayActivity.
        pay();
        openLogin("TmpPayBindAccount", "quick_login", "bind_mobile", "temporary_hint");
    }

    @Test
    public void activationPageWhenServerAsksForCode() {
        // StandInServer is switched before init, so login without a saved account shows the
        // Activation page.
        StandInServer.setActivationRequired(true);
        initSdk();
        login();
        openLogin("Activation", "activation_code", "ok", "close");
    }

    @Test
    public void payPageForAccountWithTwoPlatforms() {
        initSdk();
        saveAccount("Dynamic");
        // With a Dynamic account saved, the same pay opens PayActivity directly.
        pay();
        openStarted(PayActivity.class, "close_pay", "product", "price", "pay_page", "pay_name", "pay_icon", "pay_item");
    }

    @Test
    public void realNameActivityOpens() {
        initSdk();
        // RealNameActivity is built on its own without an intent; initSdk has only set the SDK up
        // beforehand.
        ActivityController<RealNameActivity> controller = Robolectric.buildActivity(RealNameActivity.class).setup();
        opened.add(controller);
        assertViews(controller.get().getWindow().getDecorView(), "mobile_layout", "sms_layout", "name", "idcard", "mobile", "sms", "send_sms",
                "ok", "close");
    }

    @Test
    public void uaMainInitInflatesAdOverlays() {
        // The intent carries custom_skip_btn. UAMain.init gets the UnityPlayer found as the first
        // child of the content view, and the looper is idled so anything init posted has run
        // before the ids are checked.
        Intent intent = new Intent().putExtra("custom_skip_btn", true);
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup().get();
        UnityPlayer player = (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        UAMain.init(activity, "gyyx", player);
        shadowOf(Looper.getMainLooper()).idle();
        assertViews(activity.getWindow().getDecorView(), "express_splash", "express_container", "express_lyhplash", "skip_view", "bannerContainer");
    }

    /** A host of the SDK's pages, as MainLoginActivity is: it keeps the page that takes back. */
    public static class Host extends FragmentActivity implements BackHandledInterface {
        /**
         * The page is set through BackHandledInterface.setCurrentFragment. The field is
         * package-private so the test can read it after recreate.
         */
        Fragment current;

        @Override
        public void setCurrentFragment(Fragment fragment) {
            current = fragment;
        }
    }

    @Test
    public void aRecreatedHostIsToldItsRetainedPage() {
        for (Fragment page : new Fragment[]{new BaseFragment(), new BaseDialogFragment()}) {
            ActivityController<Host> host = Robolectric.buildActivity(Host.class).setup();
            // commitNow attaches the fragment synchronously, so it is in place before recreate.
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            host.recreate();
            // assertSame requires the very instance added before recreate, so this passes only if
            // the page survives recreation and reports itself to the new Host.
            assertSame(page, host.get().current);
            // Each loop ends its own host, so the BaseFragment and BaseDialogFragment cases share
            // no activity.
            host.pause().stop().destroy();
        }
    }
}
