/*
 * Shows the saved guest's name and offers two ways forward: posting a BindMobileEvent, or ending
 * the login with OpenSDKInst.loginSuccess. The back key and the ok button both take the second
 * way. No server call is made here; the account shown comes from DataManager's most recent login.
 */
package com.fenmetix.libopensdk.login.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.BindMobileEvent;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.opensdk.OpenSDKInst;

/**
 * Shown after a guest account was created and saved (ToastEvent device_login_success): the guest
 * binds a mobile now, or goes on into the game with the guest account.
 */
public class DeviceBindFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(inflater, container, "opensdk_device_bind");
        // The saved guest's display name, e.g. "游客a1b2c3".
        TextView accountView = (TextView) findView("account_id");
        accountView.setText(DataManager.getInstance().getRecentLoginAccount().getToast());
        Button bindMobile = (Button) findView("bind_mobile");
        bindMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindMobile();
            }
        });
        Button enterGame = (Button) findView("ok");
        enterGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginSuccess();
            }
        });
        return rootView;
    }

    /**
     * Opens BindMobileFragment; device_bind makes its back button return to this page.
     */
    private void bindMobile() {
        // The page is not finished here, so it is still there to return to from the bind page.
        BindMobileEvent event = new BindMobileEvent();
        event.setData("device_bind", "true");
        BusProvider.getInstance().post(event);
    }

    /**
     * The guest account is already saved, so the login ends here with it.
     */
    private void loginSuccess() {
        // The success is reported first, and then the page finishes.
        OpenSDKInst.instance().loginSuccess();
        finish();
    }

    /**
     * Back goes on into the game with the guest account, like the "ok" button.
     */
    @Override
    public boolean onBackPressed() {
        loginSuccess();
        // true consumes the key; loginSuccess has already finished the page.
        return true;
    }
}
