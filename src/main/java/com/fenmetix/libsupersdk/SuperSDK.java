/*
 * Static entry point for the game. Each call posts one event on the SuperSDK bus and returns at
 * once; plug-ins handle the events, and their results come back later through the listener that
 * init registered.
 */
package com.fenmetix.libsupersdk;

import com.fenmetix.libsupersdk.asdk.PaySDKCallback;
import com.fenmetix.libsupersdk.asdk.UserSDKCallback;
import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.event.ExtendEvent;
import com.fenmetix.libsupersdk.event.InitEvent;
import com.fenmetix.libsupersdk.event.LoginEvent;
import com.fenmetix.libsupersdk.event.LogoutEvent;
import com.fenmetix.libsupersdk.event.PayEvent;
import com.fenmetix.libsupersdk.event.SubmitDataEvent;
import com.fenmetix.libsupersdk.util.LogUtil;

import java.util.Map;

/**
 * SuperSDK 对游戏的静态入口：每个调用在 SuperSDK 总线上发送对应事件，由插件处理；结果经
 * UserSDKCallback / PaySDKCallback 回到 init 时给的 listener。调用 init 之前须先调用
 * SuperSDKWrapper.onCreate。
 */
public class SuperSDK {

    /**
     * 初始化：登记游戏的 listener，发送 InitEvent。结果：onInitSuccess / onInitFail。
     */
    public static void init(SuperSDKListener listener) {
        LogUtil.d("SuperSDK: init");
        // Both callbacks get the listener before InitEvent is posted, so an init result produced
        // while posting already has somewhere to go.
        UserSDKCallback.getInstance().setListener(listener);
        PaySDKCallback.getInstance().setListener(listener);
        BusProvider.getInstance().post(new InitEvent());
    }

    /**
     * 登录。结果：onLoginSuccess / onLoginCancel / onLoginFail。
     */
    public static void login() {
        LogUtil.d("SuperSDK: login");
        // Nothing is returned here; the outcome arrives through the listener's login methods.
        BusProvider.getInstance().post(new LoginEvent());
    }

    /**
     * 注销。结果：onLogoutSuccess（仅在登录过之后）。
     */
    public static void logout() {
        LogUtil.d("SuperSDK: logout");
        BusProvider.getInstance().post(new LogoutEvent());
    }

    /**
     * 支付。
     *
     * @param paymentData cp_order_id, product_id, product_name, product_count, amount, currency, ext ...
     *                    结果：onPaySuccess / onPayCancel / onPayFail
     */
    public static void pay(Map<String, String> paymentData) {
        LogUtil.d("SuperSDK: pay");
        // No keys are checked here; the plug-in that handles the event reads them from it.
        BusProvider.getInstance().post(new PayEvent(paymentData));
    }

    /**
     * 上报角色等数据：ext = CreateRole / login / CreateOrder / Pay，以及 roleId, orderId, orderType,
     * orderAmount, currency 等。无回调。
     */
    public static void submitData(Map<String, String> data) {
        LogUtil.d("SuperSDK: submitData");
        // Nothing reports back, so the game cannot see a failed submission.
        BusProvider.getInstance().post(new SubmitDataEvent(data));
    }

    /**
     * 扩展调用：ext = "GetOpenid"。结果：onExtend。
     */
    public static void extend(Map<String, String> data) {
        LogUtil.d("SuperSDK: extend");
        BusProvider.getInstance().post(new ExtendEvent(data));
    }
}
