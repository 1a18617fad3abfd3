/*
 * Tests the pieces the login flows rest on, each on its own: RSA-encrypted posts that
 * StandInServer must read or refuse; each ApiHandler on ok, fail, unparsable and network answers;
 * DataManager's list of saved accounts; ClassUtil's package listing; and MainThreadBus's thread
 * and order of delivery. Only the handler and account tests start the SDK with
 * OpenSDKWrapper.onCreate, and the account test calls onDestroy itself to drop what it saved.
 */
package com.fenmetix.opensdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fenmetix.libopensdk.api.ApiHandler;
import com.fenmetix.libopensdk.api.BindHandler;
import com.fenmetix.libopensdk.api.CaptchaInfoHandler;
import com.fenmetix.libopensdk.api.ContractInfoHandler;
import com.fenmetix.libopensdk.api.InitHandler;
import com.fenmetix.libopensdk.api.RealNameHandler;
import com.fenmetix.libopensdk.api.UserHandler;
import com.fenmetix.libopensdk.api.UserStatusHandler;
import com.fenmetix.libopensdk.bus.MainThreadBus;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.utils.ClassUtil;
import com.fenmetix.libopensdk.utils.RSAUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.game.msdzz.StandInTestBase;

import org.json.JSONObject;
import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;

import standin.StandInServer;

/** The rules the login kinds rest on: the RSA wire, the answer handlers, plug-in discovery, the bus. */
public class OpenSDKRulesTest extends StandInTestBase {

    /**
     * Posts q (the ciphertext) and v (the app id) as form fields to a router path and parses the
     * reply as JSON. The "\A" delimiter makes the Scanner return the whole stream as one token.
     */
    private static JSONObject post(String path, String q, String v) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/opensdk-router/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("q=" + URLEncoder.encode(q, "UTF-8") + "&v=" + URLEncoder.encode(v, "UTF-8")).getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    @Test
    public void rsaRequestsAreReadByTheServerAndGarbledOnesRefused() throws Exception {
        Activity a = unityActivity();
        String key = AndroidUtil.getAppMetaData(a, "OPENSDK_PUBLIC_KEY");
        String app = AndroidUtil.getAppMetaData(a, "OPENSDK_APP_ID");
        char[] pad = new char[300]; // three RSA blocks
        Arrays.fill(pad, '码');
        JSONObject params = new JSONObject().put("mobile", "13900139000").put("pad", new String(pad));
        // Each pad character is three bytes in UTF-8, so the plaintext exceeds 900 bytes and must
        // be split across blocks.
        String q = RSAUtil.encryptByPublicKey(params.toString(), key);
        assertEquals("ok", post("open/oauth/sms", q, app).getString("status"));
        assertNotNull(StandInServer.smsCode("13900139000"));

        char[] garbled = q.toCharArray();
        // Flips one character between 'A' and 'B', so the text always changes; the server must
        // answer fail with error_no 1001.
        garbled[20] = garbled[20] == 'A' ? 'B' : 'A';
        JSONObject refused = post("open/oauth/sms", new String(garbled), app);
        assertEquals("fail", refused.getString("status"));
        assertEquals("1001", refused.getString("error_no"));
    }

    /**
     * Wraps the JSON as an ok AResData under the key "jsonData", the input shape a handler reads,
     * and casts the handler's result back.
     */
    private static AResData answer(ApiHandler<?> handler, String json) {
        AResData raw = new AResData() {
        };
        raw.setOk();
        raw.setData("jsonData", json);
        return (AResData) handler.handle(raw);
    }

    @Test
    public void handlersReadOkFailUnparsableAndNetworkAnswers() {
        OpenSDKWrapper.onCreate(unityActivity()); // the handlers read the SDK's activity and settings
        String user = "{\"status\":\"ok\",\"is_real\":\"true\",\"need_real\":2,\"user\":{\"user_info\":{\"email\":\"\"},"
                + "\"open_info\":{\"token\":\"t1\",\"validate_time\":1,\"open_id\":\"o1\"},\"extra\":{\"nickname\":\"n1\"}}}";
        ApiHandler<?>[] handlers = {new UserHandler(), new UserStatusHandler(), new BindHandler(), new InitHandler(),
                new CaptchaInfoHandler(), new ContractInfoHandler(), new RealNameHandler()};
        // oks[i] is the minimal ok answer for handlers[i]; the two arrays must stay aligned by
        // index.
        String[] oks = {user, user, user, "{\"status\":\"ok\",\"init_map\":{}}", "{\"status\":\"ok\",\"interval\":\"60000\"}",
                "{\"status\":\"ok\",\"considerations_message\":\"c\"}", "{\"status\":\"ok\"}"};
        // An unparsable answer must become a fail whose error number is this code as a string.
        String parseError = String.valueOf(OpenSDKErrorAction.SDK_JSON_PARSE_ERROR.actionCode);
        // Reused on every pass; it is set to network fail just before each handle call.
        AResData offline = new AResData() {
        };
        for (int i = 0; i < handlers.length; i++) {
            String name = handlers[i].getClass().getSimpleName();
            assertTrue(name, answer(handlers[i], oks[i]).isOk());
            AResData fail = answer(handlers[i], "{\"status\":\"fail\",\"error_no\":\"1013\",\"error_msg\":\"stale\"}");
            assertTrue(name, fail.isFail());
            assertEquals(name, "1013", fail.getErrorNo());
            assertEquals(name, "stale", fail.getErrorMsg());
            AResData bad = answer(handlers[i], "<html>");
            assertTrue(name, bad.isFail());
            assertEquals(name, parseError, bad.getErrorNo());
            offline.setNetworkFail();
            offline.setError(OpenSDKErrorAction.SDK_NETWORK_ERROR, "offline");
            // Handed straight to handle, not through answer: a network fail has no JSON, and each
            // handler must keep its message.
            AResData network = (AResData) handlers[i].handle(offline);
            assertTrue(name, network.isNetworkFail());
            assertEquals(name, "offline", network.getErrorMsg());
        }
        // UserHandler also stores its result as the SDK's current user, the very same object,
        // reading need_real as 2.
        AResData loggedIn = answer(new UserHandler(), user);
        assertSame(loggedIn, OpenSDKInst.instance().getUser());
        assertEquals("o1", OpenSDKInst.instance().getUser().getOpenId());
        assertEquals(2, OpenSDKInst.instance().getUser().needReal());
    }

    private static OpenSDKUserInfo account(String openId) {
        return new OpenSDKUserInfo(openId, "t-" + openId, "n-" + openId, "Dynamic");
    }

    @Test
    public void savedAccountsKeepFiveAndAnAccountAddedAgainOnlyMoves() {
        OpenSDKWrapper.onCreate(unityActivity());
        DataManager accounts = DataManager.getInstance();
        // "o3" is added twice; the second add moves it to the end, so five entries remain in the
        // order o1, o2, o4, o5, o3.
        for (String id : new String[]{"o1", "o2", "o3", "o4", "o5", "o3"}) {
            accounts.addAccount(account(id));
        }
        List<String> ids = new ArrayList<>();
        for (OpenSDKUserInfo u : accounts.getAccountList()) {
            ids.add(u.getOpenId());
        }
        // Runs before the asserts, so the saved accounts are cleared even when one fails.
        OpenSDKWrapper.onDestroy(); // the next tests start with no saved account
        assertEquals(Arrays.asList("o1", "o2", "o4", "o5", "o3"), ids);
        // Accounts are equal by open id alone: a different token, name and type still collapse
        // into one set entry.
        assertEquals(1, new HashSet<>(Arrays.asList(account("o1"), new OpenSDKUserInfo("o1", "t2", "n2", "QQ"))).size());
    }

    @Test
    public void classUtilListsOnlyTopLevelClassesOfThePackage() {
        Activity a = unityActivity();
        // Names come without the package prefix; the loop below checks that no nested or
        // sub-package class is listed.
        List<String> names = Arrays.asList(ClassUtil.getClassesOfPackage(a.getApplication(), "com.fenmetix.opensdk"));
        assertTrue(names.toString(), names.containsAll(Arrays.asList("OpenSDK", "OpenSDKInst", "OpenSDKWrapper")));
        for (String name : names) {
            assertFalse(name, name.contains("$") || name.contains("."));
        }
        // An unknown package gives an empty array, not null.
        assertArrayEquals(new String[0], ClassUtil.getClassesOfPackage(a.getApplication(), "com.fenmetix.nothing"));
    }

    /**
     * first posts a second event while it is still being delivered, so seen shows both the thread
     * and the order in which the handlers ran.
     */
    public static class Recorder {
        final List<String> seen = new ArrayList<>();
        final MainThreadBus bus;

        Recorder(MainThreadBus bus) {
            this.bus = bus;
        }

        @Subscribe
        public void first(StringBuilder event) {
            // Records whether delivery happens on the main looper.
            seen.add("first " + event + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : " off main"));
            bus.post(Integer.valueOf(2)); // re-entrant: delivered after this handler returns
            seen.add("first done");
        }

        @Subscribe
        public void second(Integer event) {
            seen.add("second " + event);
        }
    }

    @Test
    public void busDeliversOnMainInPostingOrder() throws Exception {
        MainThreadBus bus = new MainThreadBus();
        Recorder r = new Recorder(bus);
        bus.register(r);
        // Posted from a worker thread: nothing arrives until the main looper is idled.
        Thread worker = new Thread(() -> bus.post(new StringBuilder("1")));
        worker.start();
        worker.join();
        assertTrue(r.seen.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("first 1 on main", "first done", "second 2"), r.seen);
        bus.unregister(r);
        // After unregister, nothing more arrives, so seen stays at three entries.
        bus.post(Integer.valueOf(3));
        assertEquals(3, r.seen.size());
    }
}
