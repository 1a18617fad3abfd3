/*
 * Stand-in for the servers the app talks to, which cannot be had here: the OpenSDK sign-in and
 * order server ("opensdk-router"), the SuperSDK server (user verification, orders) and a plain
 * file host. One JDK HttpServer on 127.0.0.1:18080 answers from what it is sent:
 *   /opensdk-router/...  q = RSA-encrypted JSON params (decrypted with the private key matching
 *                        the manifest's OPENSDK_PUBLIC_KEY), v = app key;
 *   /supersdk/...        clear form fields;
 *   /files/<name>        bytes a test put there with putFile().
 * Accounts, tokens, SMS codes, activation codes and orders live in memory. Payment status comes
 * from the billing stand-in (Billing). Logical errors are HTTP 200 with
 * {"status":"fail","error_no":..,"error_msg":..}; unknown paths are 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class StandInServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18080;

    /** The app key (meta-data OPENSDK_APP_ID) this server knows. */
    private static final String APP_KEY = "opensdk-app-1";

    /** PKCS#8, matches OPENSDK_PUBLIC_KEY (CONTRACTS.md). */
    private static final String PRIVATE_KEY =
            "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgDKEhAGGWOCq6LkQbSszUQNA5fImT/z6VH36F/UYDAceB0KNqVz7CAtu94gwwuW1x/4KME6Y9b0LTvw/uz+OVs+aau1c89Cix67qe7e0q8Cq5OpggMHaPkuyw+hQf95Kh9LQSCbQDPgJ6U2gpA1mUuLdTFv5BWcqZPW4RpZQVGEEeNQLNpuAgORYQNDtYSyrPpwQy1H3FsTQEUFJecdzFTTTkQRfuSOh2fHS+qlapIrMvrAuOFINbBJ4Bq7u00GjP2hOam26JTqqAlBL1jESQqWmaY5oeg00il6EliSYaO3+eOfVwVAQqJdby0rldYFXKmEoHFVNVB+Mt5bfPnGVbUY8DTMDh5NaotnDCJaGCFAMOhHjl+lT8C9oRkSEztTtO24Lnq3fFWVBGg2HVZ8zxAI3iq/A5xLEf5JrDb14DkXRYoDZ4dMNICYH2CRdYGNdwgTOMKDHlqPIXU4MIGW03MId03kiI/kfUWymxCrnELSabfv8OatIzQHLky4Vo86AHsOAgjwiI9K+XQd3zX7scJusarIAtENy8P2L2S22hUHAKKJdwg+mBchCyfkPcp7vg5/RPdRMggDJ6l9R2HW/SKp9cnP7TMTuwJCK7vlru4rE7xQ5Q3a2zLSCr5pvrWVfL1ttrvWCT/AdeQtPZuhl0514K/O82kkVuiTDn8pJxU3mBoBZJKNcphU0U1g0RlWxgO0Od9bggDQ1UJBB13GfIc/obbUuSft2DqcEWGfnDHybk7QICbJYjcpYdSS00i0oHwZRhuQeV+W4yu/8Ns1NY4GGUgDh9jHhehCNi==";

    /** Where the running server is kept, so a second class loader (another test sandbox) can take the port over. */
    private static final String SERVER_PROPERTY = "standin.StandInServer.server";

    // error_no values of the opensdk-router
    private static final String E_REQUEST = "1001";      // q missing or not decryptable
    private static final String E_APP = "1002";          // unknown or empty app key
    private static final String E_PARAM = "1003";        // missing or malformed parameter
    private static final String E_SECURITY = "1004";     // wrong SMS code
    private static final String E_MOBILE_BOUND = "1005"; // mobile belongs to another account / account has a mobile
    private static final String E_ACTIVATION = "1006";   // invalid activation code
    private static final String E_ORDER = "1007";        // unknown order
    private static final String E_PAYMENT = "1008";      // payment check refused (setPaymentFail)
    private static final String E_INIT = "1009";         // init refused (setInitFail)
    private static final String E_OAUTH_TYPE = "1010";   // unknown oauth_type
    private static final String E_TOKEN = "1013";        // unknown or stale open_id/token
    // error_no values of the SuperSDK server (CONTRACTS.md)
    private static final String E_SS_VERIFY = "2001";
    private static final String E_SS_ORDER = "2002";
    private static final String E_SS_CHECK = "2003";

    private static final long TOKEN_LIFETIME = 30L * 24 * 3600 * 1000;

    private static final Object LOCK = new Object();
    private static final SecureRandom random = new SecureRandom();

    private static HttpServer server;
    private static ExecutorService executor;
    private static RSAPrivateKey privateKey;

    // ---- state (guarded by LOCK) ----
    private static final Map<String, Account> accounts = new HashMap<>();          // open_id -> account
    private static final Map<String, String> smsCodes = new HashMap<>();           // mobile -> valid code
    private static final Map<String, String> lastSmsCodes = new HashMap<>();       // mobile -> last code issued
    private static final Map<String, String> activationCodes = new HashMap<>();    // valid code -> device that used it, or ""
    private static final Map<String, Payment> payments = new HashMap<>();          // opensdk order id -> order
    private static final Map<String, String> superUids = new HashMap<>();          // open_id -> SuperSDK uid
    private static final Map<String, Boolean> superOrders = new HashMap<>();       // SuperSDK order id -> paid
    private static final Map<String, byte[]> files = new HashMap<>();
    private static int superUidSerial;
    private static boolean initFail;
    private static int needReal;
    private static boolean activationRequired;
    private static boolean paymentFail;
    private static boolean verifyRefused;
    private static String[] payPlatforms = {"Alipay", "WeChat"};
    private static String guestNickname;

    private static class Account {
        String openId;
        String token;
        long validateTime;
        String oauthType;      // Dynamic, Temporary, QQ, WeChatLogin
        String nickname;
        String mobile = "";
        String platformUid = "";
        int needReal;
        boolean isReal;
    }

    private static class Payment {
        String id;
        String platform;
        String productId;
        String productName;
        String payAmount;
        String currency;
        String cpOrderId;
    }

    // =========================================================================================
    // Test-facing API
    // =========================================================================================

    /**
     * Starts the server on 127.0.0.1:18080. Calling it again is harmless. If a server of another
     * class loader (another Robolectric sandbox) holds the port, it is stopped and this one takes over.
     */
    public static void start() {
        synchronized (LOCK) {
            Object running = System.getProperties().get(SERVER_PROPERTY);
            if (server != null && running == server) {
                return;
            }
            if (running instanceof HttpServer) {
                ((HttpServer) running).stop(0);
                System.getProperties().remove(SERVER_PROPERTY);
            }
            try {
                HttpServer s;
                try {
                    s = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
                } catch (BindException e) {
                    // the port may take a moment to be released after a stop
                    Thread.sleep(200);
                    s = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
                }
                executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
                    private int n;

                    @Override
                    public synchronized Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "standin-server-" + (++n));
                        t.setDaemon(true);
                        return t;
                    }
                });
                s.setExecutor(executor);
                s.createContext("/", new Router());
                startAsDaemon(s);
                server = s;
                System.getProperties().put(SERVER_PROPERTY, s);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server could not start on " + HOST + ":" + PORT, e);
            }
        }
    }

    /**
     * The server's dispatcher thread takes its daemon flag from the thread that starts it; starting
     * it from a daemon thread keeps it from holding the JVM open after a test or example ends.
     */
    private static void startAsDaemon(final HttpServer s) throws InterruptedException {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                s.start();
            }
        }, "standin-server-start");
        t.setDaemon(true);
        t.start();
        t.join();
    }

    public static void stop() {
        synchronized (LOCK) {
            if (server != null) {
                server.stop(0);
                if (System.getProperties().get(SERVER_PROPERTY) == server) {
                    System.getProperties().remove(SERVER_PROPERTY);
                }
                server = null;
            }
            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
        }
    }

    /** Clears accounts, codes, orders, files and settings (and the Billing stand-in's state). */
    public static void reset() {
        synchronized (LOCK) {
            accounts.clear();
            smsCodes.clear();
            lastSmsCodes.clear();
            activationCodes.clear();
            payments.clear();
            superUids.clear();
            superOrders.clear();
            files.clear();
            superUidSerial = 0;
            initFail = false;
            needReal = 0;
            activationRequired = false;
            paymentFail = false;
            verifyRefused = false;
            payPlatforms = new String[]{"Alipay", "WeChat"};
            guestNickname = null;
        }
        Billing.reset();
    }

    /** The last SMS code issued for this mobile, or null. */
    public static String smsCode(String mobile) {
        synchronized (LOCK) {
            return lastSmsCodes.get(mobile);
        }
    }

    /** true: open/sdk/init answers the fail envelope. */
    public static void setInitFail(boolean fail) {
        synchronized (LOCK) {
            initFail = fail;
        }
    }

    /** need_real (0 none, 1 optional, 2 forced) given to accounts created from now on. */
    public static void setNeedReal(int value) {
        synchronized (LOCK) {
            needReal = value;
        }
    }

    /** true: init's code_affect_auth switch is "true" and devices need an activation code. */
    public static void setActivationRequired(boolean required) {
        synchronized (LOCK) {
            activationRequired = required;
        }
    }

    /** Issues a new valid activation code (good for one device). */
    public static String activationCode() {
        synchronized (LOCK) {
            String code;
            do {
                code = randomHex(4).toUpperCase();
            } while (activationCodes.containsKey(code));
            activationCodes.put(code, "");
            return code;
        }
    }

    /** The pay platforms init lists (default "Alipay", "WeChat"). */
    public static void setPayPlatforms(String... platforms) {
        synchronized (LOCK) {
            payPlatforms = platforms.clone();
        }
    }

    /** The nickname new guests get from now on (default "guest" and six digits). */
    public static void setGuestNickname(String nickname) {
        synchronized (LOCK) {
            guestNickname = nickname;
        }
    }

    /** true: open/payments/{orderId} answers the fail envelope. */
    public static void setPaymentFail(boolean fail) {
        synchronized (LOCK) {
            paymentFail = fail;
        }
    }

    /** true: user/verify refuses every user (error_no 2001), as for an account the channel does not know. */
    public static void setVerifyRefused(boolean refused) {
        synchronized (LOCK) {
            verifyRefused = refused;
        }
    }

    /** Serves data at /files/<name>. */
    public static void putFile(String name, byte[] data) {
        synchronized (LOCK) {
            files.put(name, data.clone());
        }
    }

    // =========================================================================================
    // HTTP
    // =========================================================================================

    private static class Router implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getPath();
                String method = exchange.getRequestMethod().toUpperCase();
                Map<String, String> params = new HashMap<>();
                parseForm(exchange.getRequestURI().getRawQuery(), params);
                parseForm(new String(readAll(exchange.getRequestBody()), "UTF-8"), params);

                if (path.startsWith("/files/")) {
                    serveFile(exchange, path.substring("/files/".length()));
                    return;
                }
                JSONObject answer = null;
                if (path.startsWith("/opensdk-router/")) {
                    answer = openSdk(method, trimSlashes(path.substring("/opensdk-router/".length())), params);
                } else if (path.startsWith("/supersdk/")) {
                    answer = superSdk(trimSlashes(path.substring("/supersdk/".length())), params);
                }
                if (answer == null) {
                    send(exchange, 404, "text/plain;charset=utf-8", "not found".getBytes("UTF-8"));
                } else {
                    send(exchange, 200, "application/json;charset=utf-8", answer.toString().getBytes("UTF-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
            } finally {
                exchange.close();
            }
        }
    }

    private static void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] data;
        synchronized (LOCK) {
            data = files.get(name);
        }
        if (data == null) {
            send(exchange, 404, "text/plain;charset=utf-8", "not found".getBytes("UTF-8"));
            return;
        }
        send(exchange, 200, "application/octet-stream", data);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.flush();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** application/x-www-form-urlencoded (or a query string), UTF-8. */
    private static void parseForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.length() == 0) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String trimSlashes(String s) {
        int b = 0;
        int e = s.length();
        while (b < e && s.charAt(b) == '/') {
            b++;
        }
        while (e > b && s.charAt(e - 1) == '/') {
            e--;
        }
        return s.substring(b, e);
    }

    // =========================================================================================
    // opensdk-router
    // =========================================================================================

    /** Returns null for an unknown path. */
    private static JSONObject openSdk(String method, String path, Map<String, String> form) throws JSONException {
        boolean known = path.equals("open/sdk/init") || path.equals("open/oauth") || path.equals("open/oauth/sms")
                || path.equals("open/oauth/binding") || path.equals("open/oauth/realname")
                || path.equals("open/sdk/contract") || path.equals("open/activation_code_status")
                || path.equals("open/payments") || path.startsWith("open/payments/");
        if (!known) {
            return null;
        }
        String appKey = form.get("v");
        if (!APP_KEY.equals(appKey)) {
            return fail(E_APP, "应用不存在");
        }
        String q = form.get("q");
        if (q == null || q.length() == 0) {
            return fail(E_REQUEST, "请求参数错误");
        }
        JSONObject p;
        try {
            p = new JSONObject(decrypt(q));
        } catch (Exception e) {
            return fail(E_REQUEST, "请求参数解密失败");
        }
        String grantApp = p.optString("grant_app", "");
        if (grantApp.length() > 0 && !grantApp.equals(appKey)) {
            return fail(E_APP, "应用不存在");
        }

        synchronized (LOCK) {
            if (path.equals("open/sdk/init")) {
                return init();
            } else if (path.equals("open/oauth")) {
                if ("GET".equals(method)) {
                    return tokenLogin(p);
                }
                return oauth(p);
            } else if (path.equals("open/oauth/sms")) {
                return sms(p);
            } else if (path.equals("open/oauth/binding")) {
                return binding(p);
            } else if (path.equals("open/oauth/realname")) {
                return realname(p);
            } else if (path.equals("open/sdk/contract")) {
                return contract();
            } else if (path.equals("open/activation_code_status")) {
                return activation(p);
            } else if (path.equals("open/payments")) {
                return createPayment(p);
            } else {
                return paymentStatus(path.substring("open/payments/".length()));
            }
        }
    }

    private static String decrypt(String q) throws Exception {
        // a '+' that reached us unescaped in a query string reads as a space
        byte[] data = Base64.getMimeDecoder().decode(q.replace(' ', '+'));
        RSAPrivateKey key = privateKey();
        int block = (key.getModulus().bitLength() + 7) / 8;
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += block) {
            out.write(cipher.doFinal(data, off, block));
        }
        return new String(out.toByteArray(), "UTF-8");
    }

    private static synchronized RSAPrivateKey privateKey() throws Exception {
        if (privateKey == null) {
            byte[] der = Base64.getDecoder().decode(PRIVATE_KEY);
            privateKey = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        }
        return privateKey;
    }

    private static JSONObject init() throws JSONException {
        if (initFail) {
            return fail(E_INIT, "初始化失败，请稍后重试");
        }
        JSONObject initMap = new JSONObject();
        initMap.put("code_affect_auth", switchOf(activationRequired));
        initMap.put("code_affect_pay", switchOf(false));
        initMap.put("usercenter_client_switch", switchOf(false));
        // the real-name page follows each account's need_real; this switch only opens the
        // stand-alone real-name page, which stays off
        JSONObject realname = switchOf(false);
        realname.put("realname_force", needReal == 2 ? "true" : "false");
        initMap.put("realname_client_switch", realname);
        initMap.put("pay_realname_switch", switchOf(false));
        JSONObject pay = new JSONObject();
        pay.put("platform", new JSONArray(Arrays.asList(payPlatforms)));
        initMap.put("android_pay_platform", pay);
        JSONObject auth = switchOf(true);
        auth.put("auth_type", new JSONArray(Arrays.asList("Mobile", "Temporary", "WeChatLogin", "QQ")));
        initMap.put("android_auth_type", auth);
        JSONObject register = switchOf(true);
        register.put("register_type", new JSONArray(Arrays.asList("Mobile")));
        initMap.put("android_register_type", register);

        JSONArray countries = new JSONArray();
        countries.put(country("中国", "CN", "+86"));
        countries.put(country("中国香港", "HK", "+852"));
        countries.put(country("中国台湾", "TW", "+886"));
        countries.put(country("美国", "US", "+1"));

        JSONObject r = ok();
        r.put("init_map", initMap);
        r.put("country", countries);
        return r;
    }

    private static JSONObject switchOf(boolean on) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("switch", on ? "true" : "false");
        return o;
    }

    private static JSONObject country(String name, String code, String number) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("name", name);
        o.put("code", code);
        o.put("number", number);
        return o;
    }

    /** GET open/oauth: log in again with a saved open_id + token. */
    private static JSONObject tokenLogin(JSONObject p) throws JSONException {
        Account a = account(p);
        if (a == null) {
            return staleToken();
        }
        return userJson(a);
    }

    /** POST open/oauth: log in by oauth_type. */
    private static JSONObject oauth(JSONObject p) throws JSONException {
        String type = p.optString("oauth_type", "");
        Account a;
        if (type.equals("Dynamic")) {
            String mobile = p.optString("mobile", "");
            JSONObject refused = checkSms(mobile, p.optString("security", ""));
            if (refused != null) {
                return refused;
            }
            a = accountByMobile(mobile);
            if (a == null) {
                a = newAccount("Dynamic", mobile);
                a.mobile = mobile;
            }
        } else if (type.equals("Temporary")) {
            String nickname = guestNickname;
            while (nickname == null || nicknameTaken(nickname)) {
                nickname = "guest" + digits(6);
            }
            a = newAccount("Temporary", nickname);
        } else if (type.equals("QQ")) {
            String accessToken = p.optString("access_token", "");
            String qqOpenId = p.optString("platform_uid", "");
            if (accessToken.length() == 0 || qqOpenId.length() == 0) {
                return fail(E_PARAM, "QQ授权信息不完整");
            }
            a = accountByPlatform("QQ", qqOpenId);
            if (a == null) {
                a = newAccount("QQ", "QQ用户" + tail(qqOpenId, 6));
                a.platformUid = qqOpenId;
            }
        } else if (type.equals("WeChatLogin")) {
            String code = p.optString("code", "");
            if (code.length() == 0) {
                return fail(E_PARAM, "微信授权码为空");
            }
            String wxOpenId = weChatOpenId(code);
            a = accountByPlatform("WeChatLogin", wxOpenId);
            if (a == null) {
                a = newAccount("WeChatLogin", "微信用户" + tail(wxOpenId, 6));
                a.platformUid = wxOpenId;
            }
        } else {
            return fail(E_OAUTH_TYPE, "不支持的登录方式");
        }
        issueToken(a);
        return userJson(a);
    }

    /** POST open/oauth/sms: issues a 6-digit code for the mobile. */
    private static JSONObject sms(JSONObject p) throws JSONException {
        String mobile = p.optString("mobile", "");
        if (!mobile.matches("\\d{5,15}")) {
            return fail(E_PARAM, "手机号格式不正确");
        }
        // No text message is sent, as a real SMS service would send one; the code is only stored
        // here, and a test reads it with smsCode().
        String code = digits(6);
        smsCodes.put(mobile, code);
        lastSmsCodes.put(mobile, code);
        JSONObject r = ok();
        r.put("interval", "60000");
        return r;
    }

    /** POST open/oauth/binding: the open_id + token account gets the mobile and becomes a mobile account. */
    private static JSONObject binding(JSONObject p) throws JSONException {
        Account a = account(p);
        if (a == null) {
            return staleToken();
        }
        String mobile = p.optString("mobile", "");
        if (a.mobile.length() > 0) {
            return fail(E_MOBILE_BOUND, "该账号已绑定手机号");
        }
        Account other = accountByMobile(mobile);
        if (other != null && other != a) {
            return fail(E_MOBILE_BOUND, "该手机号已绑定其他账号");
        }
        JSONObject refused = checkSms(mobile, p.optString("security", ""));
        if (refused != null) {
            return refused;
        }
        a.mobile = mobile;
        a.oauthType = "Dynamic";
        a.nickname = mobile;
        return userJson(a);
    }

    /** POST open/oauth/realname: records the account as real-named. */
    private static JSONObject realname(JSONObject p) throws JSONException {
        Account a = account(p);
        if (a == null) {
            return staleToken();
        }
        String name = p.optString("real_name", "").trim();
        String cardType = p.optString("card_type", "");
        String cardNumber = p.optString("card_number", "").trim();
        if (name.length() == 0) {
            return fail(E_PARAM, "请输入真实姓名");
        }
        if (!cardType.equals("IDCard") || !cardNumber.matches("\\d{17}[\\dXx]|\\d{15}")) {
            return fail(E_PARAM, "身份证号码格式不正确");
        }
        if (p.has("mobile")) {
            JSONObject refused = checkSms(p.optString("mobile", ""), p.optString("security", ""));
            if (refused != null) {
                return refused;
            }
        }
        a.isReal = true;
        return ok();
    }

    private static JSONObject contract() throws JSONException {
        JSONObject r = ok();
        r.put("considerations_message", "用户协议\n"
                + "1. 本协议是您与游戏运营方之间关于使用游戏账号服务所订立的协议。\n"
                + "2. 请妥善保管您的账号与验证码，因您个人原因造成的账号损失由您自行承担。\n"
                + "3. 未成年人应在监护人指导下使用本服务，并遵守防沉迷相关规定。\n"
                + "4. 我们仅为提供服务之必要收集您的手机号、设备标识等信息，并依法予以保护。");
        return r;
    }

    /**
     * open/activation_code_status: bind_id (device) -> whether the device is activated; with a
     * code, the code is checked and the device activated.
     */
    private static JSONObject activation(JSONObject p) throws JSONException {
        String device = p.optString("bind_id", "");
        if (device.length() == 0) {
            return fail(E_PARAM, "设备标识为空");
        }
        String code = p.optString("code", "").trim();
        if (code.length() > 0) {
            String usedBy = activationCodes.get(code);
            if (usedBy == null || (usedBy.length() > 0 && !usedBy.equals(device))) {
                return fail(E_ACTIVATION, "激活码无效");
            }
            activationCodes.put(code, device);
        }
        boolean active = !activationRequired || activationCodes.containsValue(device);
        JSONObject r = ok();
        r.put("activation_code_status", active ? "true" : "false");
        return r;
    }

    /** POST open/payments: a new order (WAIT) for the logged-in account. */
    private static JSONObject createPayment(JSONObject p) throws JSONException {
        Account a = account(p);
        if (a == null) {
            return staleToken();
        }
        String platform = null;
        for (String known : payPlatforms) {
            if (known.equalsIgnoreCase(p.optString("platform", ""))) {
                platform = known;
            }
        }
        if (platform == null) {
            return fail(E_PARAM, "不支持的支付方式");
        }
        String amount = p.optString("pay_amount", "");
        if (!positive(amount)) {
            return fail(E_PARAM, "订单金额不正确");
        }
        String productId = p.optString("product_id", "");
        if (productId.length() == 0) {
            return fail(E_PARAM, "商品ID为空");
        }
        Payment pay = new Payment();
        pay.id = randomHex(16);
        pay.platform = platform;
        pay.productId = productId;
        pay.productName = p.optString("product_name", "");
        pay.payAmount = amount;
        pay.currency = p.optString("currency", "");
        if (pay.currency.length() == 0) {
            pay.currency = "CNY";
        }
        pay.cpOrderId = p.optString("cp_order_id", "");
        payments.put(pay.id, pay);
        return paymentJson(pay, "WAIT");
    }

    /** POST open/payments/{orderId}: the order's status from the billing stand-in. */
    private static JSONObject paymentStatus(String orderId) throws JSONException {
        if (paymentFail) {
            return fail(E_PAYMENT, "订单查询失败");
        }
        Payment pay = payments.get(orderId);
        if (pay == null) {
            return fail(E_ORDER, "订单不存在");
        }
        return paymentJson(pay, Billing.isPaid(orderId) ? "SUCCESS" : "WAIT");
    }

    private static JSONObject paymentJson(Payment pay, String status) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("id", pay.id);
        o.put("pay_status", status);
        o.put("platform", pay.platform);
        o.put("product_id", pay.productId);
        o.put("product_name", pay.productName);
        o.put("pay_amount", pay.payAmount);
        o.put("currency", pay.currency);
        o.put("cp_order_id", pay.cpOrderId);
        JSONObject r = ok();
        r.put("payment", o);
        return r;
    }

    // ---- accounts ----

    /** The account of open_id + token, or null when unknown, stale or expired. */
    private static Account account(JSONObject p) {
        Account a = accounts.get(p.optString("open_id", ""));
        if (a == null || !a.token.equals(p.optString("token", "")) || a.validateTime < System.currentTimeMillis()) {
            return null;
        }
        return a;
    }

    private static Account newAccount(String oauthType, String nickname) {
        Account a = new Account();
        a.openId = randomHex(16);
        a.oauthType = oauthType;
        a.nickname = nickname;
        a.needReal = needReal;
        accounts.put(a.openId, a);
        return a;
    }

    /** A new token; the previous one goes stale. */
    private static void issueToken(Account a) {
        a.token = randomHex(20);
        a.validateTime = System.currentTimeMillis() + TOKEN_LIFETIME;
    }

    private static Account accountByMobile(String mobile) {
        if (mobile.length() == 0) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    private static Account accountByPlatform(String oauthType, String platformUid) {
        for (Account a : accounts.values()) {
            if (oauthType.equals(a.oauthType) && platformUid.equals(a.platformUid)) {
                return a;
            }
        }
        return null;
    }

    private static boolean nicknameTaken(String nickname) {
        for (Account a : accounts.values()) {
            if (nickname.equals(a.nickname)) {
                return true;
            }
        }
        return false;
    }

    /** null when the code is the one issued for the mobile (it is then used up), else the fail answer. */
    private static JSONObject checkSms(String mobile, String security) throws JSONException {
        if (mobile.length() == 0) {
            return fail(E_PARAM, "请输入手机号");
        }
        String code = smsCodes.get(mobile);
        if (code == null || !code.equals(security.trim())) {
            return fail(E_SECURITY, "验证码错误");
        }
        smsCodes.remove(mobile);
        return null;
    }

    /** The openid WeChat would give for the account the code was issued to. */
    private static String weChatOpenId(String code) {
        // WeChat's own server trades a one-time code for the user's openid, which is the same for
        // every code that user gets. Here the openid is "o" plus the first 27 hex digits of the
        // code's SHA-256, so only the code decides the account. Logging in twice with one code
        // finds the first account again, while each new code makes a new account.
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(code.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder("o");
            for (int i = 0; sb.length() < 28; i++) {
                sb.append(Character.forDigit((d[i] >> 4) & 0xf, 16)).append(Character.forDigit(d[i] & 0xf, 16));
            }
            return sb.substring(0, 28);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject userJson(Account a) throws JSONException {
        JSONObject userInfo = new JSONObject();
        userInfo.put("email", "");
        JSONObject openInfo = new JSONObject();
        openInfo.put("token", a.token);
        openInfo.put("validate_time", a.validateTime);
        openInfo.put("open_id", a.openId);
        JSONObject extra = new JSONObject();
        extra.put("nickname", a.nickname);
        extra.put("avatar", "");
        extra.put("platform_uid", a.platformUid);
        JSONObject user = new JSONObject();
        user.put("user_info", userInfo);
        user.put("open_info", openInfo);
        user.put("extra", extra);

        JSONObject r = ok();
        r.put("is_real", a.isReal ? "true" : "false");
        r.put("need_real", a.needReal);
        r.put("user", user);
        return r;
    }

    private static JSONObject staleToken() throws JSONException {
        return fail(E_TOKEN, "登录信息已失效，请重新登录");
    }

    // =========================================================================================
    // SuperSDK server
    // =========================================================================================

    /** Returns null for an unknown path. */
    private static JSONObject superSdk(String path, Map<String, String> f) throws JSONException {
        synchronized (LOCK) {
            if (path.equals("user/verify")) {
                return verify(f);
            } else if (path.equals("order/create")) {
                return createOrder(f);
            } else if (path.equals("order/check")) {
                return checkOrder(f);
            }
        }
        return null;
    }

    /** uid/token are the OpenSDK open_id/token; answers the SuperSDK user. */
    private static JSONObject verify(Map<String, String> f) throws JSONException {
        JSONObject p = new JSONObject();
        p.put("open_id", value(f, "uid"));
        p.put("token", value(f, "token"));
        Account a = verifyRefused ? null : account(p);
        if (a == null) {
            return fail(E_SS_VERIFY, "用户验证失败");
        }
        String uid = superUids.get(a.openId);
        if (uid == null) {
            superUidSerial++;
            uid = String.valueOf(10000000 + superUidSerial);
            superUids.put(a.openId, uid);
        }
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("token", randomHex(16));
        data.put("openid", a.openId);
        JSONObject r = ok();
        r.put("data", data);
        return r;
    }

    private static JSONObject createOrder(Map<String, String> f) throws JSONException {
        String amount = value(f, "amount");
        String productId = value(f, "product_id");
        if (!positive(amount) || productId.length() == 0) {
            return fail(E_SS_ORDER, "订单参数错误");
        }
        String orderId;
        do {
            orderId = "SS" + System.currentTimeMillis() + digits(4);
        } while (superOrders.containsKey(orderId));
        superOrders.put(orderId, false);

        JSONObject data = new JSONObject();
        data.put("order_id", orderId);
        data.put("product_id", productId);
        data.put("product_name", value(f, "product_name"));
        data.put("product_count", value(f, "product_count").length() == 0 ? "1" : value(f, "product_count"));
        data.put("order_amount", amount);
        data.put("currency", value(f, "currency").length() == 0 ? "CNY" : value(f, "currency"));
        JSONObject r = ok();
        r.put("data", data);
        return r;
    }

    /** SUCCESS when the OpenSDK order sdk_order_id (made for this order) is paid in Billing. */
    private static JSONObject checkOrder(Map<String, String> f) throws JSONException {
        String orderId = value(f, "order_id");
        Boolean paid = superOrders.get(orderId);
        if (paid == null) {
            return fail(E_SS_CHECK, "订单不存在");
        }
        String sdkOrderId = value(f, "sdk_order_id");
        Payment pay = payments.get(sdkOrderId);
        if (!paid && pay != null && (pay.cpOrderId.length() == 0 || pay.cpOrderId.equals(orderId))
                && Billing.isPaid(sdkOrderId)) {
            paid = true;
            superOrders.put(orderId, true);
        }
        JSONObject data = new JSONObject();
        data.put("order_id", orderId);
        data.put("pay_status", paid ? "SUCCESS" : "WAIT");
        JSONObject r = ok();
        r.put("data", data);
        return r;
    }

    // =========================================================================================
    // helpers
    // =========================================================================================

    private static String value(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v.trim();
    }

    private static boolean positive(String amount) {
        try {
            return new BigDecimal(amount.trim()).signum() > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String tail(String s, int n) {
        return s.length() <= n ? s : s.substring(s.length() - n);
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append((char) ('0' + random.nextInt(10)));
        }
        return sb.toString();
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(Character.forDigit((x >> 4) & 0xf, 16)).append(Character.forDigit(x & 0xf, 16));
        }
        return sb.toString();
    }

    private static JSONObject ok() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("status", "ok");
        return o;
    }

    private static JSONObject fail(String errorNo, String errorMsg) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("status", "fail");
        o.put("error_no", errorNo);
        o.put("error_msg", errorMsg);
        return o;
    }
}
