/*
 * Starts payment for an order and turns bus events into results for the SDK's pay callback. pay
 * picks a path from the configured platform list: with one platform it posts that platform's
 * PayEvent at once. With several it opens PayActivity, or the login screen in bind mode when the
 * user signed in temporarily. It registers on the bus in its constructor and listens for failure,
 * cancel, check and finish events, which drive the loading indicator, statistics and the paying
 * lock in StatusManager.
 */
package com.fenmetix.libopensdk.sdk;

import android.app.Activity;
import android.content.Intent;

import com.fenmetix.libopensdk.asdk.APaySDK;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.constant.OpenSDKPayAction;
import com.fenmetix.libopensdk.event.PayCancelEvent;
import com.fenmetix.libopensdk.event.PayCheckEvent;
import com.fenmetix.libopensdk.event.PayEvent;
import com.fenmetix.libopensdk.event.PayFailEvent;
import com.fenmetix.libopensdk.event.PayFinishedEvent;
import com.fenmetix.libopensdk.event.PayResultEvent;
import com.fenmetix.libopensdk.login.ui.activity.MainLoginActivity;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.manager.StatisticsManager;
import com.fenmetix.libopensdk.manager.StatusManager;
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;
import com.fenmetix.libopensdk.pay.ui.activity.PayActivity;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;

import java.util.ArrayList;

/**
 * 支付选择
 */
public class OpenSDKPaySDK extends APaySDK {
    /**
     * Activity passed to init, used by every Intent and every directly posted PayEvent, so init
     * must run before pay.
     */
    private Activity mActivity;
    /**
     * True once doPay has found exactly one platform, and payFailListener then skips the
     * statistics event.
     */
    private boolean singlePay;
    public OpenSDKPaySDK() {
        BusProvider.getInstance().register(this);
    }

    @Override
    public void init(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void pay(OpenSDKOrderInfo orderInfo) {
        doPay(orderInfo);
    }

    private void singlePay(OpenSDKOrderInfo orderInfo, String payType) {
        PayEvent event = new PayEvent();
        event.setContext(mActivity);
        event.setOrderInfo(orderInfo);
        event.setPayType(payType);
        LogUtil.d("payType@" + payType);
        BusProvider.getInstance().post(event);
    }

    private void doPay(OpenSDKOrderInfo orderInfo) {
        ArrayList<String> payTypeList = DataManager.getInstance().getConfigInfo().getAndPayPlat();
        // A list of one sends that platform's PayEvent directly with no selection screen, while an
        // empty list or more than one entry takes the page path.
        if (payTypeList.size() == 1) {
            singlePay = true;
            singlePay(orderInfo, payTypeList.get(0));
        } else {
            displayPayPage(orderInfo);
        }
    }

    private void displayPayPage(OpenSDKOrderInfo orderInfo) {
        // An oauth type of Temporary, ignoring case, opens MainLoginActivity with LOGIN_TYPE
        // TmpPayBindAccount instead of the selection screen.
        if (OpenSDKInst.instance().getOauthType().equalsIgnoreCase("Temporary")) { //临时登录
            tmpPayAlert();
        } else {
            displayPayActivity(orderInfo);
        }
    }

    private void tmpPayAlert() {
        Intent intent = new Intent(mActivity, MainLoginActivity.class);
        intent.putExtra("LOGIN_TYPE", "TmpPayBindAccount");
        mActivity.startActivity(intent);
    }

    private void displayPayActivity(OpenSDKOrderInfo orderInfo) {
        Intent intent = new Intent(mActivity, PayActivity.class);
        intent.putExtra("opensdk_order_info", orderInfo);
        mActivity.startActivity(intent);
    }

    @Subscribe
    public void startPay(PayEvent event) {
        // PayEvents posted by singlePay and PayActivity also arrive here. Only the type
        // pay_activity is handled, and it reopens the selection screen for the SDK's current
        // order.
        if(event.getPayType().equalsIgnoreCase("pay_activity")) {
            displayPayActivity(OpenSDKInst.instance().getOrderInfo());
        }
    }

    @Subscribe
    public void payFailListener(PayFailEvent event) {
        // In the one-platform flow a failure only reports PAY_FAIL. Otherwise the failure details
        // are first copied into a statistics event.
        if(singlePay) {
            payFail(event.getErrorMsg());
            dismissLoading();
        } else {
            PayResultEvent payResultEvent = new PayResultEvent();
            payResultEvent.setType(event.getType());
            payResultEvent.setDetail(event.getDetail());
            payResultEvent.setOrderId(event.getOrderId());
            payResultEvent.setFailInfo(event.getErrorMsg());
            StatisticsManager.getInstance().post(payResultEvent);
            payFail(event.getErrorMsg());
        }
    }

    /**
     * Posted by PayActivity when its screen is closed or backed out of.
     */
    @Subscribe
    public void onPayCancel(PayCancelEvent event) {
        PayResultEvent payResultEvent = new PayResultEvent();
        payResultEvent.setType("OPENSDK_PAY_CANCEL");
        payResultEvent.setDetail(event.getDetail());
        StatisticsManager.getInstance().post(payResultEvent);
        payCancel();
    }

    /**
     * Two subscribers take PayFinishedEvent: this one releases the paying lock, and closePayPage
     * dismisses the loading indicator.
     */
    @Subscribe
    public void onPayFinish(PayFinishedEvent event) {
        StatusManager.unlockPayingStatus();
    }

    /**
     * An order check shows the loading indicator until a finish, fail or cancel dismisses it.
     */
    @Subscribe
    public void checkOrder(PayCheckEvent event){
        showLoading();
    }

    @Subscribe
    public void closePayPage(PayFinishedEvent event) {
        dismissLoading();
    }

    /**
     * Reports PAY_CANCEL with no data, then clears loading and the paying lock. payFail below
     * follows the same order with PAY_FAIL and the error message.
     */
    private void payCancel() {
        OpenSDKInst.instance().getPayCallback().onPayResult(OpenSDKPayAction.PAY_CANCEL.actionCode, null, "pay cancel");
        dismissLoading();
        StatusManager.unlockPayingStatus();
    }

    private void payFail(String errorMsg) {
        OpenSDKInst.instance().getPayCallback().onPayResult(OpenSDKPayAction.PAY_FAIL.actionCode, null, errorMsg);
        dismissLoading();
        StatusManager.unlockPayingStatus();
    }

    private void dismissLoading() {
        UIManager.getInstance().dismissLoading();
    }

    private void hideLoading() {
        UIManager.getInstance().hideLoading();
    }

    private void showLoading() {
        UIManager.getInstance().showLoading();
    }
}
