/*
 * Drives OpenSDK.pay through the SDK's own screens under Robolectric, against StandInServer and
 * Billing. Each test logs in with startAndLogin, calls pay, opens the activity the game started
 * next, and taps views on it. Every pay callback appends to codes, infos and messages at the same
 * index, so the nth result is read from all three lists. Every page that open builds is kept in
 * pages: open prunes the finishing ones, and tearDown destroys the rest and then calls
 * OpenSDKWrapper.onDestroy, so the next test starts with no page or SDK state left.
 */
package com.fenmetix.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmetix.libopensdk.constant.OpenSDKPayAction;
import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.login.ui.activity.MainLoginActivity;
import com.fenmetix.libopensdk.manager.StatusManager;
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;
import com.fenmetix.libopensdk.model.OpenSDKPayInfo;
import com.fenmetix.libopensdk.pay.ui.activity.PayActivity;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.game.msdzz.R;
import com.game.msdzz.StandInTestBase;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.Billing;
import standin.StandInServer;

/** OpenSDK.pay end to end: the chooser, the pay plug-in, the order check, cancel, guest pay-bind, pending orders. */
public class OpenSDKPayTest extends StandInTestBase {

    /**
     * Typed on the mobile page; StandInServer.smsCode is looked up by this same string, so the two
     * must match.
     */
    private static final String MOBILE = "13800138000";

    /**
     * Set by startAndLogin; the SDK starts every page from this activity, so tests read the next
     * started intent from its shadow.
     */
    private UnityPlayerActivity game;
    /**
     * Login result codes in arrival order; startAndLogin checks index 0, and the pending-order
     * test logs in a second time into the same list.
     */
    private final List<Integer> loginCodes = new ArrayList<>();
    private final List<Integer> codes = new ArrayList<>();
    /**
     * Entries may be null: an unpaid order's wait-check result carries no pay info.
     */
    private final List<OpenSDKPayInfo> infos = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    /**
     * Order ids the Billing submit listener received, matched later against the reported order id
     * or the saved pending file.
     */
    private final List<String> submitted = new ArrayList<>();

    /** The SDK's pages this test opened; a device destroys them once finished, so they leave the bus. */
    private final List<ActivityController<?>> pages = new ArrayList<>();

    @After
    public void tearDown() {
        // Pages are destroyed before OpenSDKWrapper.onDestroy, so no leftover page stays
        // subscribed when the next test begins.
        for (ActivityController<?> page : pages) {
            page.pause().stop().destroy();
        }
        OpenSDKWrapper.onDestroy();
    }

    @Test
    public void paidOrderChosenOnThePayPageEndsInPaySuccessWithItsOrderId() {
        startAndLogin(false);
        // Runs when the SDK hands an order to Billing; marking it paid right away makes the later
        // check report success.
        Billing.setSubmitListener(id -> {
            submitted.add(id);
            Billing.markPaid(id); // the user pays on the platform's page
        });
        OpenSDKOrderInfo order = order("100");
        pay(order);
        // This consumes the intent from the queue, so payPage can't fetch it again; the intent is
        // opened directly instead.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals("gem_60", ((OpenSDKOrderInfo) intent.getSerializableExtra("opensdk_order_info")).getProductId());
        PayActivity page = open(PayActivity.class, intent);
        assertEquals("60 gems", ((TextView) shown(page, R.id.product)).getText().toString());
        assertEquals("100", ((TextView) shown(page, R.id.price)).getText().toString());

        // Index 0 is the first listed pay type. The chooser closes at once, and the result comes
        // later from the order check, hence waitFor.
        choose(page, 0);
        assertTrue(page.isFinishing());
        waitFor("pay result", () -> !codes.isEmpty());
        assertEquals(OpenSDKPayAction.PAY_SUCCESS.actionCode, (int) codes.get(0));
        // The reported order id is the one Billing received, not the cp order id set in order.
        assertEquals(submitted.get(0), infos.get(0).getOrderId());
        assertEquals("100", infos.get(0).getPayAmount());
        // The paying flag is clear once a result has been delivered, so another pay may begin.
        assertFalse(StatusManager.isPaying());
    }

    @Test
    public void oneConfiguredPayTypeSkipsTheChooserAndAnUnpaidOrderWaitsForCheck() {
        // With one platform configured, no chooser is started and the order goes straight to that
        // platform.
        StandInServer.setPayPlatforms("Alipay");
        startAndLogin(false);
        pay(order("6"));
        assertNull(shadowOf(game).getNextStartedActivity());
        waitFor("pay result", () -> !codes.isEmpty());
        // No listener marks the order paid, so the check ends in wait-check and the pay info is
        // null.
        assertEquals(OpenSDKPayAction.PAY_WAIT_CHECK.actionCode, (int) codes.get(0));
        assertNull(infos.get(0));
    }

    @Test
    public void refusedOrderAndFailedCheckEndInPayFail() {
        startAndLogin(false);
        // the server refuses to create the order: the plug-in's PayFailEvent
        pay(order("0"));
        // The amount "0" makes order creation fail; the message below is the text the callback
        // delivers for that refusal.
        choose(payPage(), 1);
        waitFor("pay result", () -> !codes.isEmpty());
        assertEquals(OpenSDKPayAction.PAY_FAIL.actionCode, (int) codes.get(0));
        assertEquals("订单金额不正确", messages.get(0));

        // the order is created but its check answers with the fail envelope
        StandInServer.setPaymentFail(true);
        pay(order("6"));
        choose(payPage(), 1);
        // Each callback adds one code, so a size of 2 marks the second result, which is read at
        // index 1.
        waitFor("second pay result", () -> codes.size() == 2);
        assertEquals(OpenSDKPayAction.PAY_FAIL.actionCode, (int) codes.get(1));
        assertEquals("订单查询失败", messages.get(1));
    }

    @Test
    public void secondPayWhileOneRunsIsIgnoredAndClosingThePageCancelsAndUnlocks() {
        startAndLogin(false);
        pay(order("6"));
        PayActivity page = payPage();
        // A pay while one is running starts no page, as the null next intent shows.
        pay(order("7"));
        assertNull(shadowOf(game).getNextStartedActivity());

        shown(page, R.id.close_pay).performClick();
        assertTrue(page.isFinishing());
        // The ignored pay produced no callback: the only code is the cancel, recorded
        // synchronously by the click, with no waitFor.
        assertEquals(1, codes.size());
        assertEquals(OpenSDKPayAction.PAY_CANCEL.actionCode, (int) codes.get(0));

        // The cancel released the paying lock, so a new pay opens a chooser again.
        pay(order("8"));
        assertNotNull(payPage());
    }

    @Test
    public void guestGetsThePayBindPageAndGoesOnToTheChooserOrBindsAMobileFirst() {
        // A guest login makes pay open the pay-bind page rather than the chooser.
        startAndLogin(true);
        pay(order("6"));
        MainLoginActivity bindPage = payBindPage();
        assertEquals("继续支付", ((TextView) shown(bindPage, R.id.quick_login)).getText().toString());
        // On the pay-bind page, quick_login goes on to the chooser without binding.
        shown(bindPage, R.id.quick_login).performClick();
        choose(payPage(), 0);
        waitFor("pay result", () -> !codes.isEmpty());
        assertEquals(OpenSDKPayAction.PAY_WAIT_CHECK.actionCode, (int) codes.get(0));

        pay(order("6"));
        bindPage = payBindPage();
        // Binding a mobile through the SMS code turns the account's oauth type into "Dynamic"
        // before the chooser opens.
        shown(bindPage, R.id.bind_mobile).performClick();
        typeMobileAndCode(bindPage);
        // The chooser intent only appears after the looper clock advances. Peeking leaves the
        // intent queued for payPage.
        waitWhileTimePasses("chooser after binding", () -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals("Dynamic", OpenSDKInst.instance().getUserInfo().getOauthType());
        choose(payPage(), 0);
        waitFor("second pay result", () -> codes.size() == 2);
        assertEquals(OpenSDKPayAction.PAY_WAIT_CHECK.actionCode, (int) codes.get(1));
    }

    @Test
    public void pendingOrderIsRecheckedAfterTheNextLogin() throws Exception {
        startAndLogin(false);
        // the check of this order gets no answer: the server is gone once the platform took it
        Billing.setSubmitListener(id -> {
            submitted.add(id);
            // Stopping the server inside the listener means the platform has the order but its
            // check never gets an answer.
            StandInServer.stop();
        });
        pay(order("6"));
        choose(payPage(), 0);
        // Waits until the order was submitted and paying has ended; no callback arrives, because
        // the check got no answer.
        waitFor("check without answer", () -> !submitted.isEmpty() && !StatusManager.isPaying());
        assertTrue(codes.isEmpty());
        // An order left unchecked is saved in the app's files directory, with its order id inside.
        File saved = new File(game.getFilesDir(), "opensdk_payInfo.json");
        assertTrue(read(saved).contains(submitted.get(0)));

        StandInServer.start();
        // The server is back and the SDK resumed; the login below goes through the quick page's ok
        // button.
        OpenSDKWrapper.onResume(game);
        OpenSDK.login((code, userInfo, message) -> loginCodes.add(code));
        MainLoginActivity quick = loginPage();
        shown(quick, R.id.ok).performClick();
        // After the new login the pending order is checked again and dropped from the file; read
        // runs again on every poll.
        waitFor("order rechecked", () -> !read(saved).contains(submitted.get(0)));
    }

    // ---- helpers ----

    /** Starts the SDK as the game does and logs in through the screens: a guest, or a mobile with its SMS code. */
    private void startAndLogin(boolean guest) {
        game = unityActivity();
        OpenSDKWrapper.onCreate(game);
        OpenSDKWrapper.onResume(game);
        final List<Integer> initCodes = new ArrayList<>();
        // The app id and public key come from the manifest meta-data. The init callback may come
        // on another thread, so its code is collected and waited for before login.
        OpenSDK.init(game, AndroidUtil.getAppMetaData(game, "OPENSDK_APP_ID"), "gyyx",
                AndroidUtil.getAppMetaData(game, "OPENSDK_PUBLIC_KEY"), true, (code, msg) -> initCodes.add(code));
        waitFor("init", () -> !initCodes.isEmpty());
        OpenSDK.login((code, userInfo, message) -> loginCodes.add(code));
        MainLoginActivity login = loginPage();
        if (guest) {
            // Item 0 of the more_login_type list is tapped for a guest; once ok and bind_mobile
            // are both visible, ok goes on as a guest.
            itemView((RecyclerView) shown(login, R.id.more_login_type), 0).performClick();
            waitFor("guest account", () -> shown(login, R.id.ok) != null && shown(login, R.id.bind_mobile) != null);
            shown(login, R.id.ok).performClick();
        } else {
            typeMobileAndCode(login);
        }
        // The login pages hold a quick success back, so the looper clock has to run before the
        // callback arrives.
        waitWhileTimePasses("login", () -> !loginCodes.isEmpty());
        assertEquals(OpenSDKUserAction.LOGIN_SUCCESS.actionCode, (int) loginCodes.get(0));
    }


    /** The mobile page, then the code page: types the number, then the code the server sent. */
    private void typeMobileAndCode(Activity page) {
        // shown only finds visible views, so this waits until the mobile page is the one on
        // screen.
        waitFor("mobile page", () -> shown(page, R.id.account_id) != null);
        ((TextView) shown(page, R.id.account_id)).setText(MOBILE);
        shown(page, R.id.ok).performClick();
        // Both the server's code and the visible captcha field must exist. No button is tapped
        // after typing the code; callers then only wait, so filling the field is what moves login
        // on.
        waitFor("sms code", () -> StandInServer.smsCode(MOBILE) != null && shown(page, R.id.captcha_view) != null);
        ((TextView) shown(page, R.id.captcha_view)).setText(StandInServer.smsCode(MOBILE));
    }

    private void pay(OpenSDKOrderInfo order) {
        // Each callback appends to all three lists, keeping them aligned by index.
        OpenSDK.pay(order, (code, payInfo, message) -> {
            codes.add(code);
            infos.add(payInfo);
            messages.add(message);
        });
    }

    /**
     * Every field is fixed except the amount: the tests use "0" (refused), "6" and "100".
     */
    private static OpenSDKOrderInfo order(String amount) {
        OpenSDKOrderInfo order = new OpenSDKOrderInfo();
        order.setCpOrderId("cp-1");
        order.setProductId("gem_60");
        order.setProductName("60 gems");
        order.setProductCount("1");
        order.setOrderAmount(amount);
        order.setCurrency("CNY");
        return order;
    }

    private MainLoginActivity loginPage() {
        // Consumes the next started intent, which must target MainLoginActivity.
        return open(MainLoginActivity.class, shadowOf(game).getNextStartedActivity());
    }

    private MainLoginActivity payBindPage() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        // The same activity serves login and pay-bind; this extra marks the pay-bind case.
        assertEquals("TmpPayBindAccount", intent.getStringExtra("LOGIN_TYPE"));
        MainLoginActivity page = open(MainLoginActivity.class, intent);
        // The page fills its views after start, so quick_login is awaited before use.
        waitFor("pay-bind page", () -> shown(page, R.id.quick_login) != null);
        return page;
    }

    private PayActivity payPage() {
        return open(PayActivity.class, shadowOf(game).getNextStartedActivity());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // The intent must target the expected class; otherwise the test fails here rather than on
        // a later view lookup.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Iterates over a copy because finished pages are removed inside the loop.
        for (ActivityController<?> old : new ArrayList<>(pages)) {
            if (old.get().isFinishing()) { // gone by now on a device
                old.pause().stop().destroy();
                pages.remove(old);
            }
        }
        // setup runs the create, start and resume steps, so views exist once this returns.
        ActivityController<T> page = Robolectric.buildActivity(type, intent).setup();
        pages.add(page);
        return page.get();
    }

    /** Taps a pay type on the chooser (in the order init lists them: 0 Alipay, 1 WeChat). */
    private static void choose(PayActivity page, int index) {
        itemView((RecyclerView) shown(page, R.id.pay_page), index).performClick();
    }

    private static View itemView(RecyclerView list, int position) {
        // RecyclerView only creates item views during layout, so it is measured and laid out at
        // exactly 1000 by 1000 first; a position that isn't laid out gives a null holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view with this id on the page the user sees (hidden pages keep their views). */
    private static View shown(Activity page, int id) {
        // Returns the first visible match in depth-first order from the decor view, or null when
        // none is shown.
        List<View> found = new ArrayList<>();
        collect(page.getWindow().getDecorView(), id, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View view, int id, List<View> found) {
        // isShown is false when the view or any ancestor is hidden, which skips the views of pages
        // kept in the back stack.
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private static String read(File file) throws Exception {
        // Reads the whole file as UTF-8; a missing file throws.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
