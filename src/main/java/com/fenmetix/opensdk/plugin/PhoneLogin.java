/*
 * Bridges bus events to the phone-number screens. The constructor registers the instance on the
 * bus. After that, a LoginEvent of type "Mobile" (any case) opens MobileLoginFragment with the
 * event's data and action, and a BindMobileEvent opens BindMobileFragment with its data. Each
 * handler only posts a FragmentEvent for another subscriber to show.
 */
package com.fenmetix.opensdk.plugin;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.event.BindMobileEvent;
import com.fenmetix.libopensdk.event.FragmentEvent;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.opensdk.phone.ui.fragment.BindMobileFragment;
import com.fenmetix.opensdk.phone.ui.fragment.MobileLoginFragment;

import java.util.Map;

public class PhoneLogin {
    public PhoneLogin() {
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void login(LoginEvent event) {
        if (event.getLoginType().equalsIgnoreCase("Mobile")) {
            mobileLogin(event);
        }
    }

    @Subscribe
    public void bindMobile(BindMobileEvent event) {
        // Overload resolution calls the private Map version below, not this handler again.
        bindMobile(event.getData());
    }

    private void mobileLogin(LoginEvent event) {
        FragmentEvent fragmentEvent = new FragmentEvent(MobileLoginFragment.class);
        fragmentEvent.setData(event.getData());
        fragmentEvent.setAction(event.getAction());
        BusProvider.getInstance().post(fragmentEvent);
    }

    private void bindMobile(Map<String, String> data) {
        FragmentEvent event = new FragmentEvent(BindMobileFragment.class);
        event.setData(data);
        BusProvider.getInstance().post(event);
    }
}
