/*
 * Routes account-related LoginEvents from the bus, picking a branch by type name without case.
 * Types that match no branch are ignored. Some branches post FragmentEvents for the matching
 * fragment, "Temporary" calls TemporaryLoginPresenter directly, and "SdkLogin" and "SwitchAccount"
 * start MainLoginActivity from the SDK's current activity with a LOGIN_TYPE extra chosen from
 * stored account data. The constructor registers the instance on the bus.
 */
package com.fenmetix.opensdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.event.FragmentEvent;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.libopensdk.login.ui.activity.MainLoginActivity;
import com.fenmetix.libopensdk.login.ui.fragment.ActivationFragment;
import com.fenmetix.libopensdk.login.ui.fragment.DeviceAutoLoginFragment;
import com.fenmetix.libopensdk.login.ui.fragment.QuickLoginFragment;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.presenter.TemporaryLoginPresenter;

public class QuickLogin {
    public QuickLogin() {
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void login(LoginEvent event) {
        if (event.getLoginType().equalsIgnoreCase("Quick")) {
            this.quickLogin();
        }
        else if (event.getLoginType().equalsIgnoreCase("TemporaryAutoLogin")) {
            // "TemporaryAutoLogin" and "TmpPayBindAccount" open the same fragment and differ only
            // in the pay_bind value, "false" here and "true" below.
            this.temporaryAutoLogin("false");
        }
        else if (event.getLoginType().equalsIgnoreCase("SdkLogin")) {
            this.sdkLogin();
        }
        else if (event.getLoginType().equalsIgnoreCase("SwitchAccount")) {
            this.switchLogin();
        }
        else if (event.getLoginType().equalsIgnoreCase("TmpPayBindAccount")) {
            this.temporaryAutoLogin("true");
        }
        else if (event.getLoginType().equalsIgnoreCase("Activation")) {
            this.activation();
        }
        else if (event.getLoginType().equalsIgnoreCase("Temporary")) {
            new TemporaryLoginPresenter(new ApiClient()).login();
        }
    }

    /**
     * Picks the starting page from the most recent account. With an openId, an oauth type of
     * exactly "Temporary" (compared with case) gives TemporaryAutoLogin and any other type gives
     * Quick. With an empty or null openId the page is Mobile.
     */
    private void sdkLogin()
    {
        Activity activity = OpenSDKInst.instance().getActivity();
        OpenSDKUserInfo userInfo = DataManager.getInstance().getRecentLoginAccount();
        Intent intent = new Intent(activity, MainLoginActivity.class);

        if(!TextUtils.isEmpty(userInfo.getOpenId())) {
            if(userInfo.getOauthType().equals("Temporary")) {
                intent.putExtra("LOGIN_TYPE", "TemporaryAutoLogin");
            }
            else {
                intent.putExtra("LOGIN_TYPE", "Quick");
            }
        }
        else {
            intent.putExtra("LOGIN_TYPE", "Mobile");
        }

        activity.startActivity(intent);
    }

    /**
     * Unlike sdkLogin, this reads the user from OpenSDKInst.loadUserInfo and never picks
     * TemporaryAutoLogin: a saved openId means Quick, otherwise Mobile.
     */
    private void switchLogin()
    {
        Activity activity = OpenSDKInst.instance().getActivity();
        OpenSDKUserInfo userInfo = OpenSDKInst.instance().loadUserInfo();
        Intent intent = new Intent(activity, MainLoginActivity.class);

        if(!TextUtils.isEmpty(userInfo.getOpenId())) {
            intent.putExtra("LOGIN_TYPE", "Quick");
        }
        else {
            intent.putExtra("LOGIN_TYPE", "Mobile");
        }

        activity.startActivity(intent);
    }

    private void quickLogin() {
        FragmentEvent fragmentEvent = new FragmentEvent(QuickLoginFragment.class);
        BusProvider.getInstance().post(fragmentEvent);
    }

    /**
     * payBind is stored as the string "true" or "false" in the event data, not as a boolean.
     */
    private void temporaryAutoLogin(String payBind) {
        FragmentEvent fragmentEvent = new FragmentEvent(DeviceAutoLoginFragment.class);
        fragmentEvent.setData("pay_bind", payBind);
        BusProvider.getInstance().post(fragmentEvent);
    }

    private void activation() {
        FragmentEvent fragmentEvent  = new FragmentEvent(ActivationFragment.class);
        BusProvider.getInstance().post(fragmentEvent);
    }
}
