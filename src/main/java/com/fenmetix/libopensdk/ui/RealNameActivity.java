/*
 * Shows the real-name verification form, which collects a name and ID card number and, unless the
 * login type is "Dynamic", a mobile number with an SMS code. Clicks hand the input to a
 * RealNamePresenter built on the thread executor and the main thread, and the presenter reports
 * back through the RealNameView callbacks. captchaDuration starts a countdown on the send button,
 * and onSuccess reports a successful login to the SDK's login callback and closes the form. When
 * the server config value realname_force is "true", the close button is hidden and the back key
 * does nothing, so the form cannot be dismissed from within itself.
 */
package com.fenmetix.libopensdk.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.storage.impl.ResourceRepositoryImpl;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.BaseActivity;
import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.ui.presenter.RealNamePresenter;
import com.fenmetix.libopensdk.ui.presenter.impl.RealNamePresenterImpl;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.ui.ScreenUtil;

public class RealNameActivity extends BaseActivity implements RealNameView {
    private LinearLayout mobileLayout;
    private LinearLayout smsLayout;
    private EditText nameView;
    private EditText idcardView;
    private EditText mobileView;
    private EditText smsView;
    private TextView sendSmsView;
    private ImageView closeView;

    private RealNamePresenter presenter;
    private CountDownTimer timer;
    /**
     * Decides which presenter call realname() makes; hideMobileView clears it when the mobile and
     * SMS rows are hidden.
     */
    private boolean withMobile = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AndroidUtil.getLayoutIdentifier(this, "opensdk_realname_register"));

        // The view is passed in as this, so the presenter's results arrive through the
        // RealNameView methods below.
        presenter = new RealNamePresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(), this,
                new ResourceRepositoryImpl());

        mobileLayout     = (LinearLayout)    findViewById(AndroidUtil.getIdentifier(this, "mobile_layout"));
        smsLayout        = (LinearLayout)    findViewById(AndroidUtil.getIdentifier(this, "sms_layout"));
        nameView         = (EditText)        findViewById(AndroidUtil.getIdentifier(this, "name"));
        idcardView       = (EditText)        findViewById(AndroidUtil.getIdentifier(this, "idcard"));
        mobileView       = (EditText)        findViewById(AndroidUtil.getIdentifier(this, "mobile"));
        smsView          = (EditText)        findViewById(AndroidUtil.getIdentifier(this, "sms"));
        sendSmsView      = (TextView)        findViewById(AndroidUtil.getIdentifier(this, "send_sms"));

        sendSmsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSms();
            }
        });

        Button okBtn = (Button) findViewById(AndroidUtil.getIdentifier(this, "ok"));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realname();
            }
        });

        closeView = (ImageView) findViewById(AndroidUtil.getIdentifier(this, "close"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs after all views are bound, since both methods change view visibility and
        // hideMobileView also changes the window size.
        hideMobileView();
        forceRealName();
    }

    @Override
    public int getWindowWidth() {
        // This is 300 dp converted to pixels; hideMobileView replaces the window size with 300 by
        // 230 dp.
        return ScreenUtil.dip2px(this, 300);
    }

    @Override
    public int getWindowHeight() {
        return ScreenUtil.dip2px(this, 300);
    }

    @Override
    public void onBackPressed() {
        DataManager dm = DataManager.getInstance();
        String force = dm.getConfigInfo().getRealNameConfig("realname_force");
        // Boolean.valueOf gives true only for "true" in any letter case, so a missing or other
        // value lets back close the form as usual.
        Boolean bForce = Boolean.valueOf(force);
        if (!bForce) super.onBackPressed();
    }
    @Override
    public void showProgress() {
        showLoadingDialog();
    }

    @Override
    public void hideProgress() {
        hideLoadingDialog();
    }

    @Override
    public void onSuccess(String response) {
        loginSuccess();
    }

    @Override
    public void onFail(String response) {

    }

    @Override
    public void showClientError(String response) {

    }

    @Override
    public void showServerError(String response) {

    }

    @Override
    public void closePage() {

    }

    @Override
    public void captchaDuration(long duration) {
        UIManager.getInstance().showCustomToast("短信验证码已发送，请注意查收");
        sendSmsView.setClickable(false);
        // The duration is in milliseconds and the timer ticks every second; the send button stays
        // unclickable until onFinish or resetCaptcha restores it.
        timer = new CountDownTimer(duration, 1000) {

            @Override
            public void onTick(long restTime) {
                showCaptchaInterval(restTime);
            }

            @Override
            public void onFinish() {
                resetCaptchaButton();
            }
        };
        timer.start();
    }

    @Override
    public void resetCaptcha() {
        resetCaptchaButton();
    }

    @Override
    public void onDestroy() {
        // The countdown ends with the form, so it no longer holds or updates it.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void resetCaptchaButton() {
        sendSmsView.setClickable(true);

        if (timer != null) {
            timer.cancel();
        }

        // Cancelling first also stops a running countdown when resetCaptcha is called early, so a
        // later onTick cannot overwrite this "resend" label.
        sendSmsView.setText("重新发送");
    }

    private void showCaptchaInterval(long restTime) {
        String result = "";
        // Integer division drops the fraction, so 59500 ms left shows "59".
        result = "" + restTime / 1000;
        sendSmsView.setText(result);
    }

    // 登陆成功
    private void loginSuccess() {
        // Reports LOGIN_SUCCESS with the SDK's current user info and an empty message before the
        // form closes.
        OpenSDKInst.instance().getLoginCallback()
                .onLoginResult(OpenSDKUserAction.LOGIN_SUCCESS.actionCode, OpenSDKInst.instance().getUserInfo(), "");
        finish();
    }

    private void realname() {
        String name = nameView.getText().toString();
        // The credential type is fixed to ID card and the mobile region to "CN"; the mobile and
        // captcha fields are read even when they go unused.
        String credType = "IDCard";
        String credNo = idcardView.getText().toString();
        String mobile = mobileView.getText().toString();
        String captcha = smsView.getText().toString();

        if (withMobile) {
            presenter.realnameWithMobile(name, credType, credNo, mobile, "CN", captcha);
        } else {
            presenter.realname(name, credType, credNo);
        }
    }

    private void requestSms() {
        String mobile = mobileView.getText().toString();
        // The number is sent as typed, with region "CN".
        presenter.requestCaptcha(mobile, "CN");
    }

    private void hideMobileView(){
        // The "Dynamic" login type skips the mobile step: both rows are removed from the layout,
        // the window shrinks from 300 to 230 dp tall, and realname() switches to the call without
        // mobile and captcha.
        if (OpenSDKInst.instance().getOauthType().equals("Dynamic")){
            mobileLayout.setVisibility(View.GONE);
            smsLayout.setVisibility(View.GONE);
            super.setWindowSize(ScreenUtil.dip2px(this, 300), ScreenUtil.dip2px(this, 230));
            withMobile = false;
        }
    }

    private void forceRealName(){
        DataManager dm = DataManager.getInstance();
        String force = dm.getConfigInfo().getRealNameConfig("realname_force");
        Boolean bForce = Boolean.valueOf(force);
        if (bForce) {
            // INVISIBLE, unlike GONE, keeps the button's space in the layout.
            closeView.setVisibility(View.INVISIBLE);
        }
    }
}
