/*
 * Robolectric tests of SuperSDK from end to end. start builds the game activity, grants the
 * permissions the Tracking plug-in uses and clears Tracking's recorded calls. It then runs
 * SuperSDKWrapper.onCreate and SuperSDK.init with a Game listener and waits for an init result.
 * Game appends each callback name to calls, so a test can assert the whole sequence as one string.
 * Logins are played on MainLoginActivity with a phone number and the SMS code StandInServer
 * issues. A Payer on SuperSDK's bus marks submitted orders paid in Billing. The After method
 * pauses and destroys the wrapper and clears the submit config.
 */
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
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.fenmetix.libopensdk.login.ui.activity.MainLoginActivity;
import com.fenmetix.libopensdk.manager.StatusManager;
import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.bus.Subscribe;
import com.fenmetix.libsupersdk.event.PluginEvent;
import com.fenmetix.libsupersdk.util.DataHelper;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.model.PayInfo;
import com.fenmetix.opensdk.OpenSDK;
import com.fenmetix.opensdk.OpenSDKInst;
import com.game.msdzz.StandInTestBase;
import com.fenmetix.supersdk.network.http.HttpBuilder;
import com.fenmetix.supersdk.network.http.ICallback;
import com.reyun.tracking.sdk.Tracking;
import com.sun.net.httpserver.HttpServer;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import standin.Billing;
import standin.StandInServer;

/**
 * SuperSDK jobs from the game's calls (SuperSDKWrapper / SuperSDK) to the game's listener, through
 * the plug-ins AndOpenSDK and AndReYun, OpenSDK's screens and the stand-in servers.
 */
public class SuperSDKTest extends StandInTestBase {
    /**
     * The phone number typed on the login screen. StandInServer's SMS code is looked up by it, and
     * it comes back as the user's nickName extra.
     */
    private static final String MOBILE = "13800138000";

    /** The game's listener: keeps each call in order. */
    static class Game implements SuperSDKListener {
        /**
         * Callback names in arrival order. Tests compare calls.toString() with strings such as
         * "[initSuccess, loginFail]".
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Each field holds the payload of the latest callback of its kind. error is shared by the
         * three fail callbacks.
         */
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
        activity = unityActivity();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Tracking.reset();
        SuperSDKWrapper.onCreate(activity);
        SuperSDK.init(game);
        // Either outcome ends the wait. Tests that need success check calls afterwards.
        waitFor("init result", () -> game.has("initSuccess") || game.has("initFail"));
    }

    @After
    public void end() {
        SuperSDKWrapper.onPause();
        SuperSDKWrapper.onDestroy();
        // The submit config is cleared here as well as inside the test, so a test that failed
        // before resetting it cannot affect the next one.
        DataHelper.instance().setSubmitConfig(null);
    }

    /**
     * Pairs alternate key and value: map("a","1","b","2") gives {a=1, b=2}. An odd count throws
     * ArrayIndexOutOfBoundsException at the last key.
     */
    private static Map<String, String> map(String... keyValues) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put(keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /** The Tracking calls after the first one named first, as text. */
    private static String trackingFrom(String first) {
        List<String> calls = new ArrayList<>();
        for (Object[] call : Tracking.calls()) {
            // Skips everything before the first call with that name, then keeps all later calls
            // whatever their names. With A, B, A, C and first B the result is "[[B], [A], [C]]".
            if (!calls.isEmpty() || call[0].equals(first)) {
                calls.add(Arrays.toString(call));
            }
        }
        return calls.toString();
    }

    /** Plays the player on the pay platform's page: pays each order as OpenSDK submits it (its OpenSDKReport). */
    public static class Payer {
        @Subscribe
        public void onReport(PluginEvent event) {
            // Only the OPENSDK_PAY_SUB_SUCCESS report carries the order to mark. Marking that
            // order_id paid in Billing lets the payment check that follows find it paid.
            if ("OPENSDK_PAY_SUB_SUCCESS".equals(event.getParam().get("ext"))) {
                Billing.markPaid(event.getParam().get("order_id"));
            }
        }
    }

    private static View view(Activity a, String id) {
        // The view is found by resource name in the app package. A missing one fails with an
        // assertion naming the id.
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
        // SuperSDK.login asks the game activity to start MainLoginActivity. The test builds that
        // screen from the recorded intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainLoginActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainLoginActivity> controller = Robolectric.buildActivity(MainLoginActivity.class, intent).setup();
        Activity screen = controller.get();
        idle();
        ((EditText) view(screen, "account_id")).setText(MOBILE);
        // Tapping ok requests an SMS code, which StandInServer issues asynchronously for the typed
        // number.
        view(screen, "ok").performClick();
        idle();
        waitFor("SMS code", () -> StandInServer.smsCode(MOBILE) != null);
        ((EditText) view(screen, "captcha_view")).setText(StandInServer.smsCode(MOBILE));
        // OpenSDK holds a quick answer back for a moment (a delayed post), so the clock moves on too.
        waitWhileTimePasses("login result", () -> game.has("loginSuccess") || game.has("loginFail"));
        // The screen ends as the system would end it, so it leaves OpenSDK's bus.
        controller.pause().stop().destroy();
    }

    @Test
    public void initSucceeds() {
        start();
        // init alone produces exactly one callback.
        assertEquals("[initSuccess]", game.calls.toString());
    }

    @Test
    public void initFailsWhenAManifestKeyIsMissing() {
        Activity a = unityActivity();
        // OPENSDK_PUBLIC_KEY is removed from the app's meta-data before onCreate. init then
        // reports initFail named SDK_INIT_FAILED.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName())
                .applicationInfo.metaData.remove("OPENSDK_PUBLIC_KEY");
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
        // The SuperSDK user carries OpenSDK's openid, a numeric uid, a non-empty token and the
        // typed number as nickName. DataManager holds the very same object.
        assertEquals(openId, game.user.getData("openid"));
        assertTrue(game.user.getData("uid"), game.user.getData("uid").matches("\\d+"));
        assertFalse(game.user.getData("token").isEmpty());
        assertEquals(MOBILE, game.user.getExtra("nickName"));
        assertSame(game.user, DataManager.getInstance().getUserInfo());

        SuperSDK.logout();
        waitFor("logout", () -> game.has("logoutSuccess"));
        // logout empties DataManager's user and OpenSDK's login state.
        assertEquals(null, DataManager.getInstance().getUserInfo());
        assertFalse(OpenSDK.isLogin());
    }

    @Test
    public void verifyRefusedGivesLoginFail() {
        start();
        // With verification refused, the screens still complete OpenSDK's login. SuperSDK,
        // however, reports loginFail and keeps no user.
        StandInServer.setVerifyRefused(true);
        loginOnScreens();
        assertEquals("[initSuccess, loginFail]", game.calls.toString());
        assertEquals("SDK_LOGIN_FAILED", game.error.getErrorName());
        assertTrue(game.error.getErrorMsg(), game.error.getErrorMsg().contains("2001"));
        assertEquals(null, DataManager.getInstance().getUserInfo());
    }

    @Test
    public void payCreatesTheServerOrderPaysThroughOpenSDKAndChecksIt() {
        StandInServer.setPayPlatforms("Alipay");
        start();
        // This first pay runs before any login and is expected to fail with GET_ORDERID_ERROR.
        SuperSDK.pay(map("cp_order_id", "cp-0", "product_id", "gem6", "product_name", "Gems", "amount", "0"));
        waitFor("refused order", () -> game.has("payFail"));
        assertEquals("GET_ORDERID_ERROR", game.error.getErrorName());

        loginOnScreens();
        Payer payer = new Payer();
        // Payer is on the bus only around the second pay and is removed in finally, so it cannot
        // mark orders in later tests.
        BusProvider.getInstance().register(payer);
        try {
            SuperSDK.pay(map("cp_order_id", "cp-1", "product_id", "gem6", "product_name", "Gems",
                    "product_count", "1", "amount", "6", "currency", "CNY"));
            // More than three calls means a pay result has arrived after initSuccess, payFail and
            // loginSuccess.
            waitFor("pay result", () -> game.calls.size() > 3);
        } finally {
            BusProvider.getInstance().unregister(payer);
        }
        assertEquals("[initSuccess, payFail, loginSuccess, paySuccess]", game.calls.toString());
        // The server's order id starts with SS, and the amount reported back is the 6 that was
        // sent.
        assertTrue(game.paid.getOrderId(), game.paid.getOrderId().startsWith("SS"));
        assertEquals("6", game.paid.getOrderAmount());
    }

    @Test
    public void submitDataReachesReYunWithTheScaledAmount() {
        start();
        // While this config is set, the CreateOrder and Pay amounts of 6 are expected in Tracking
        // as 65.0. Once it is cleared, o3 is expected as 6.0.
        DataHelper.instance().setSubmitConfig(map("eun_ft", "10", "eun_os", "5"));
        SuperSDK.submitData(map("ext", "CreateRole", "roleId", "r1"));
        SuperSDK.submitData(map("ext", "login", "roleId", "r1"));
        SuperSDK.submitData(map("ext", "CreateOrder", "orderId", "o1", "currency", "CNY", "orderAmount", "6"));
        // An empty orderType is expected to appear as novalue.
        SuperSDK.submitData(map("ext", "Pay", "orderId", "o1", "orderType", "", "currency", "CNY", "orderAmount", "6"));
        // The FREE order o2 is expected to produce no setPayment call at all.
        SuperSDK.submitData(map("ext", "Pay", "orderId", "o2", "orderType", "FREE", "currency", "CNY", "orderAmount", "6"));
        DataHelper.instance().setSubmitConfig(null);
        SuperSDK.submitData(map("ext", "Pay", "orderId", "o3", "orderType", "Alipay", "currency", "CNY", "orderAmount", "6"));
        assertEquals("[[setRegisterWithAccountID, r1], [setLoginSuccessBusiness, r1], [setOrder, o1, CNY, 65.0], "
                        + "[setPayment, o1, novalue, CNY, 65.0], [setPayment, o3, Alipay, CNY, 6.0]]",
                trackingFrom("setRegisterWithAccountID"));
    }

    /** OpenSDKWrapper's own events on OpenSDK's bus show that each lifecycle call reached it. */
    public static class OpenSDKEvents {
        /**
         * Events in arrival order, compared as one string.
         */
        final List<String> events = new ArrayList<>();

        @com.fenmetix.libopensdk.bus.Subscribe
        public void on(com.fenmetix.libopensdk.event.PauseEvent e) { events.add("pause"); }
        @com.fenmetix.libopensdk.bus.Subscribe
        public void on(com.fenmetix.libopensdk.event.StopEvent e) { events.add("stop"); }
        @com.fenmetix.libopensdk.bus.Subscribe
        public void on(com.fenmetix.libopensdk.event.RestartEvent e) { events.add("restart"); }
        @com.fenmetix.libopensdk.bus.Subscribe
        public void on(com.fenmetix.libopensdk.event.StartEvent e) { events.add("start"); }
        @com.fenmetix.libopensdk.bus.Subscribe
        public void on(com.fenmetix.libopensdk.event.ActivityResultEvent e) { events.add("result " + e.getRequestCode()); }
        @com.fenmetix.libopensdk.bus.Subscribe
        public void on(com.fenmetix.libopensdk.event.DestroyEvent e) { events.add("destroy"); }
    }

    @Test
    public void lifecycleReachesOpenSDKAndDestroyEndsReYun() {
        start();
        SuperSDK.login();
        // SuperSDK.login sets StatusManager's logging flag at once, before any screen is built.
        assertTrue(StatusManager.isLogging());
        SuperSDKWrapper.onResume();
        assertFalse("onResume releases the login lock", StatusManager.isLogging());

        OpenSDKEvents opensdk = new OpenSDKEvents();
        // Registered after login and onResume, so only the wrapper calls below are recorded. It is
        // unregistered before the asserts.
        com.fenmetix.libopensdk.bus.BusProvider.getInstance().register(opensdk);
        SuperSDKWrapper.onPause();
        SuperSDKWrapper.onStop();
        SuperSDKWrapper.onRestart();
        SuperSDKWrapper.onStart();
        // Request code 7 reaches OpenSDK unchanged and shows up as "result 7".
        SuperSDKWrapper.onActivityResult(7, Activity.RESULT_OK, new Intent());
        SuperSDKWrapper.onDestroy();
        com.fenmetix.libopensdk.bus.BusProvider.getInstance().unregister(opensdk);
        assertEquals("[pause, stop, restart, start, result 7, destroy]",
                opensdk.events.toString());
        // onDestroy also leaves exitSdk as the last recorded Tracking call and clears
        // OpenSDKInst's activity.
        assertEquals("[[exitSdk]]", trackingFrom("exitSdk"));
        assertEquals(null, OpenSDKInst.instance().getActivity());
    }

    @Test
    public void reYunStartsWhetherThePermissionsAreGrantedOrNot() {
        activity = unityActivity();
        Tracking.reset();
        SuperSDKWrapper.onCreate(activity);
        // No permission is granted here. No initWithKeyAndChannelId is recorded after onCreate
        // until the permission request returns.
        idle();
        assertEquals("[]", trackingFrom("initWithKeyAndChannelId"));
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("permissions asked", asked);
        // Every requested permission is answered with -1, which is
        // PackageManager.PERMISSION_DENIED. Tracking must still be started with its app key.
        Intent denied = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES,
                        asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{-1, -1, -1});
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, denied);
        idle();
        assertTrue(trackingFrom("initWithKeyAndChannelId"), trackingFrom("initWithKeyAndChannelId").contains("reyun-app-key-1"));
    }

    @Test
    public void extendGetOpenidAnswersWithTheWeChatOpenid() {
        start();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("00")};  // not WeChat's: the SDK sends nothing
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        // GetOpenid starts the openid flow. The lines below supply the auth answer with a code.
        SuperSDK.extend(map("ext", "GetOpenid"));

        // WeChat's part: it answers the auth request with a code, through the SDK's own channel.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-1";
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = activity.getPackageName();
        answer.content = "weixin://sendresp?appid=wx00standin00001";
        answer.bundle = new Bundle();
        // The response goes into the bundle together with the token key that MMessageActV2 sends
        // with it.
        resp.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // send asks the activity to start one of the app's own activities. Building
        // WXEntryActivity from that recorded intent delivers the code to the SDK.
        assertTrue(MMessageActV2.send(activity, answer));
        Robolectric.buildActivity(com.game.msdzz.wxapi.WXEntryActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        // The openid arrives asynchronously after the code, through onExtend.
        waitFor("openid", () -> game.has("extend"));
        assertTrue(game.extend.getData("openid"), game.extend.getData("openid").matches("o[0-9a-f]{27}"));
    }

    /** The network layer's JSON post, against a server that answers the Content-Type it was sent. */
    @Test
    public void postJsonIsSentAsJson() throws Exception {
        // Port 0 lets the system choose a free port. The handler writes the request's Content-Type
        // header back as the body.
        HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", exchange -> {
            // String.valueOf turns a missing header into the text "null", so the assertion fails
            // instead of the handler throwing.
            byte[] type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, type.length);
            exchange.getResponseBody().write(type);
            exchange.close();
        });
        echo.start();
        try {
            final List<String> answers = new ArrayList<>();
            Map<String, Object> body = new HashMap<>();
            body.put("uid", "1");
            new HttpBuilder.Builder(unityActivity()).baseURL("http://127.0.0.1:" + echo.getAddress().getPort() + "/").build()
                    .doPostJson("echo", body, new ICallback() {
                        public void onSuccess(String result) { answers.add(result); }
                        public void onFailure(com.fenmetix.supersdk.network.constants.ErrorInfo e) { answers.add("failure"); }
                    });
            waitFor("answer", () -> !answers.isEmpty());
            // startsWith still accepts a charset suffix after application/json.
            assertTrue(answers.get(0), answers.get(0).startsWith("application/json"));
        } finally {
            // Stopping in finally frees the port even when the assertion fails.
            echo.stop(0);
        }
    }
}
