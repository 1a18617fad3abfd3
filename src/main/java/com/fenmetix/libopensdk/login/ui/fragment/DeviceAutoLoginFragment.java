/*
 * Shows a temporary-account page with two actions, quick login and binding a mobile number, each
 * forwarded as an event on the shared bus. When the "pay_bind" argument parses as true, the page
 * enters pay-bind mode. In that mode the hint text changes, and the first button is rewired either
 * to report a pay cancel (when the guestNoPay switch is true) or to post a pay event, and then to
 * close the page. The payBindMobile flag set in onCreateView is later read by quickLogin,
 * bindMobile and onBackPressed, so their behaviour depends on the arguments the view was created
 * with.
 */
package com.fenmetix.libopensdk.login.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.constant.OpenSDKPayAction;
import com.fenmetix.libopensdk.event.BindMobileEvent;
import com.fenmetix.libopensdk.event.FragmentEvent;
import com.fenmetix.libopensdk.event.PayEvent;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class DeviceAutoLoginFragment extends BaseFragment {
    public static final String TMP_PAY_BIND = "tmp_pay_bind";
    /**
     * Set only in onCreateView from the "pay_bind" argument; it stays false when there are no
     * arguments or the string is empty.
     */
    private boolean payBindMobile = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(inflater, container, "opensdk_activity_temp_autologin");
        final Button quickLogin = (Button) findView("quick_login");
        quickLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quickLogin();
            }
        });
        Button bindMobile = (Button) findView("bind_mobile");
        bindMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindMobile();
            }
        });
        TextView hintView = (TextView) findView("temporary_hint");
        final Bundle extraData = getArguments();
        if (extraData != null) {
            String payBindStr = extraData.getString("pay_bind");
            if (!TextUtils.isEmpty(payBindStr)) {
                // Boolean.valueOf is true only for "true" in any letter case, so values such as
                // "yes" or "1" leave pay-bind mode off.
                payBindMobile = Boolean.valueOf(payBindStr);
                final boolean guestNoPay = Boolean.valueOf(DataManager.getInstance().getConfigInfo().guestNoPaySwitch());
                if (payBindMobile) {
                    hintView.setText(AndroidUtil.getStringIdentifier(getActivity(), "temporary_pay_hint"));
                    // The default label is "继续支付" and is replaced by "取消" when the guestNoPay
                    // switch is true; the listener below picks its action from the same flag.
                    quickLogin.setText("继续支付");
                    if(guestNoPay){
                        quickLogin.setText("取消");
                    }
                    // Replaces the listener set earlier, so in pay-bind mode this button no longer
                    // calls quickLogin().
                    quickLogin.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if(guestNoPay){
                                payCancel();
                            }else{
                                displayPayActivity();
                            }
                            // Both branches close the page after notifying, so the user never
                            // returns to this screen from this button.
                            finish();
                        }
                    });
                }
            }
        }
        return rootView;
    }

    /**
     * Reports PAY_CANCEL with null data through the pay callback held by OpenSDKInst; it does not
     * close the page by itself.
     */
    private void payCancel(){
        OpenSDKInst.instance().getPayCallback().onPayResult(OpenSDKPayAction.PAY_CANCEL.actionCode, null, "pay cancel");
    }

    /**
     * Posts a PayEvent of type "pay_activity"; what follows is up to the bus subscriber.
     */
    private void displayPayActivity() {
        PayEvent event = new PayEvent();
        event.setPayType("pay_activity");
        BusProvider.getInstance().post(event);
    }

    /**
     * In pay-bind mode this only closes the page; otherwise it posts a FragmentEvent naming
     * QuickLoginFragment so the host can switch to it.
     */
    private void quickLogin() {
        if (payBindMobile) {
            finish();
        } else {
            FragmentEvent event = new FragmentEvent(QuickLoginFragment.class);
            BusProvider.getInstance().post(event);
        }
    }

    /**
     * Passes pay-bind mode on as the string "true" under "pay_bind", the same key and format that
     * onCreateView reads; outside that mode no data is set.
     */
    private void bindMobile() {
        BindMobileEvent event = new BindMobileEvent();
        if (payBindMobile) {
            event.setData("pay_bind", "true");
        }
        BusProvider.getInstance().post(event);
    }

    /**
     * In pay-bind mode back reports a pay cancel and consumes the event; the page is not closed
     * here. Otherwise the host's own back handling applies.
     */
    @Override
    public boolean onBackPressed() {
        if (payBindMobile) {
            payCancel();
        }
        return payBindMobile;
    }
}
