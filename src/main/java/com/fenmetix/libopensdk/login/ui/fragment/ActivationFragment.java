/*
 * Collects an activation code and hands it to ActivationCodePresenterImpl, with this page acting
 * as the presenter's view. A non-empty code goes to presenter.bind, and the presenter then calls
 * showProgress, hideProgress and onSuccess or onFail back here. Closing the page or pressing back
 * cancels the login through OpenSDKInst before the page finishes.
 */
package com.fenmetix.libopensdk.login.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.storage.impl.ResourceRepositoryImpl;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.libopensdk.login.presenter.impl.ActivationCodePresenterImpl;
import com.fenmetix.libopensdk.login.ui.ActivationCodeView;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.opensdk.OpenSDKInst;

/**
 * Activation page, shown when the device has no activation code yet. After a code is accepted
 * this login page closes and the normal login starts ("SdkLogin": guest, saved account or mobile,
 * from the most recent account).
 */
public class ActivationFragment extends BaseFragment implements ActivationCodeView {

    private EditText codeView;
    private ActivationCodePresenterImpl presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(inflater, container, "opensdk_activation");
        // A new presenter is made each time the view is created, with this fragment as its view.
        presenter = new ActivationCodePresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(), new ResourceRepositoryImpl(), this);
        // findView looks views up by name, after the line above has set the layout.
        codeView = (EditText) findView("activation_code");
        Button okButton = (Button) findView("ok");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activate();
            }
        });
        ImageView closeView = (ImageView) findView("close");
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel is reported before the page finishes, the same as in onBackPressed.
                loginCancel();
                finish();
            }
        });
        return rootView;
    }

    private void activate() {
        // Surrounding spaces are dropped, so a code made only of spaces counts as empty.
        String code = codeView.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            // An empty code sends no request; only the toast is shown.
            UIManager.getInstance().showCustomToast("激活码不能为空", true);
            return;
        }
        presenter.bind(code);
    }

    /**
     * Back leaves the login like close does.
     */
    @Override
    public boolean onBackPressed() {
        loginCancel();
        finish();
        // true marks the key as handled, so no default back handling follows.
        return true;
    }

    private void loginCancel() {
        OpenSDKInst.instance().loginCancel();
    }

    @Override
    public void showProgress() {
        showLoadingDialog();
    }

    @Override
    public void hideProgress() {
        hideLoadingDialog();
    }

    /**
     * The code was accepted: this login page closes before the login is started again, as the
     * switch-account flow does.
     */
    @Override
    public void onSuccess(String msg) {
        finish();
        // A new LoginEvent carrying only the login type goes to the shared bus.
        LoginEvent event = new LoginEvent();
        event.setLoginType("SdkLogin");
        BusProvider.getInstance().post(event);
    }

    /**
     * The presenter has already shown the server's message; the page stays for another try.
     */
    @Override
    public void onFail(String msg) {
    }

    @Override
    public void closePage() {
        // Lets the presenter close this page without reporting a cancel, unlike the close button.
        finish();
    }
}
