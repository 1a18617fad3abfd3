/*
 * Starts the user login flow when initialised. If the activation switch in configuration is on, an
 * ActivationCodePresenterImpl check decides between login and the activation screen; otherwise
 * login starts at once. Login opens MainLoginActivity with a LOGIN_TYPE chosen from the stored
 * user info. The ActivationCodeView callbacks this class implements do nothing.
 */
package com.fenmetix.libopensdk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.storage.impl.ResourceRepositoryImpl;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.asdk.AUserSDK;
import com.fenmetix.libopensdk.login.presenter.impl.ActivationCodePresenterImpl;
import com.fenmetix.libopensdk.login.ui.ActivationCodeView;
import com.fenmetix.libopensdk.login.ui.activity.MainLoginActivity;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.opensdk.OpenSDKInst;

public class OpenSDKUserSDK extends AUserSDK implements ActivationCodeView {

    public OpenSDKUserSDK() {}

    @Override
    public void init(Activity activity) {
        // mActivity is set before either path, since both start activities from it.
        this.mActivity = activity;
        String openId = DataManager.getInstance().getConfigInfo().getCodeAffectAuthConfig("switch");
        // Boolean.valueOf is true only for "true" in any letter case, so an empty, null or other
        // value leads straight to login.
        if(!TextUtils.isEmpty(openId) && Boolean.valueOf(openId)) {
            checkActivationStatus();
        } else {
            this.login();
        }
    }

    private void checkActivationStatus() {
        ActivationCodePresenterImpl presenter = new ActivationCodePresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), new ResourceRepositoryImpl(), this);
        // on leads to login, and off leads to the activation screen with LOGIN_TYPE Activation.
        presenter.checkBind(new CheckActivationStatus() {
            @Override
            public void on() {
                OpenSDKUserSDK.this.login();
            }

            @Override
            public void off() {
                OpenSDKUserSDK.this.activation();
            }
        });
    }

    private void activation() {
        Intent intent = new Intent(mActivity, MainLoginActivity.class);
        intent.putExtra("LOGIN_TYPE", "Activation");
        mActivity.startActivity(intent);
    }

    private void login() {
        OpenSDKUserInfo userInfo = OpenSDKInst.instance().loadUserInfo();
        Intent intent = new Intent(mActivity, MainLoginActivity.class);

        // A non-empty stored openId selects TemporaryAutoLogin for an oauth type of exactly
        // Temporary (case-sensitive) or Quick for any other, and an empty or null one selects
        // Mobile.
        if(!TextUtils.isEmpty(userInfo.getOpenId())) {
            if(userInfo.getOauthType().equals("Temporary")) {
                intent.putExtra("LOGIN_TYPE", "TemporaryAutoLogin");
            } else {
                intent.putExtra("LOGIN_TYPE", "Quick");
            }
        } else {
            intent.putExtra("LOGIN_TYPE", "Mobile");
        }
        mActivity.startActivity(intent);
    }

    @Override
    public void showProgress() {}

    @Override
    public void hideProgress() {}

    @Override
    public void onFail(String msg) {}

    @Override
    public void onSuccess(String msg) {}

    @Override
    public void closePage() {}


}
