/*
 * Captcha page for logging in or for binding a mobile number. On open it reads the mobile number,
 * country code and mode flags from its arguments and asks the presenter for a code. When the code
 * field is complete, it sends either a login or a bind request. The presenter gets this fragment
 * as its LoginView and can call captchaDuration to start a per-second resend countdown in
 * timerView, or resetCaptcha to restore the resend text. The timer field is shared by the
 * countdown, the reset path and onDestroy.
 */
package com.fenmetix.opensdk.phone.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.storage.impl.ResourceRepositoryImpl;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.FragmentEvent;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.libopensdk.utils.ResourceUtil;
import com.fenmetix.opensdk.phone.presenter.LoginPresenter;
import com.fenmetix.opensdk.phone.presenter.impl.LoginPresenterImpl;
import com.fenmetix.opensdk.phone.ui.LoginView;
import com.fenmetix.supersdk.utils.LogUtil;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;

public class CaptchaLoginFragment extends BaseFragment implements LoginView {
    /**
     * Argument keys. BindMobileFragment uses these same constants and also puts pay_bind as a
     * plain key.
     */
    public static final String MOBILE_KEY = "mobile_key";
    public static final String COUNTRY_KEY = "country_key";
    public static final String BIND_MOBILE = "bind_mobile";
    private LoginPresenter presenter;
    private TextView timerView;
    private CountDownTimer timer;
    private VerificationCodeEditText captchaEditView;
    private String mobile;
    private String countryCode;
    /**
     * Chooses bind over login on completed input; it is true only when the argument string parses
     * as true.
     */
    private boolean bindMobile = false;
    private boolean tmpPayBindAccount = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(inflater, container, "opensdk_captcha_page");
        // The presenter must exist before requestCaptcha runs at the end of this method.
        presenter = new LoginPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(),
                this, new ResourceRepositoryImpl());
        TextView mobileView = (TextView) findView("mobile_view");
        Bundle bundle = getArguments();
        // Without arguments, mobile and countryCode stay null and go to the presenter as null, and
        // both flags stay false.
        if (bundle != null) {
            mobile = bundle.getString(MOBILE_KEY);
            if (!TextUtils.isEmpty(mobile)) {
                mobileView.setText("发送至" + mobile);
            }
            if (bundle.containsKey(BIND_MOBILE)) {
                bindMobile = Boolean.valueOf(bundle.getString(BIND_MOBILE));
            } else {
                bindMobile = false;
            }
            if(bundle.containsKey("pay_bind")){
                tmpPayBindAccount = Boolean.valueOf(bundle.getString("pay_bind"));
            }else{
                tmpPayBindAccount = false;
            }

            countryCode = bundle.getString(COUNTRY_KEY);
        }

        timerView = (TextView) findView("time_view");
        timerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCaptcha();
            }
        });
        captchaEditView = (VerificationCodeEditText) findView("captcha_view");
        captchaEditView.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onInputCompleted(CharSequence charSequence) {
                // Each completed input sends one request, either bind or login; the code is read
                // back from the field rather than taken from charSequence.
                if (bindMobile) {
                    bind();
                } else {
                    login();
                }
            }
        });

        TextView contractView = (TextView) findView("game_contract_view");
        contractView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayContract();
            }
        });

        ImageView backView = (ImageView) findView("back");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // Runs last so the request sees the mobile number, country code and bind flag parsed
        // above.
        requestCaptcha();
        return rootView;
    }

    private void requestCaptcha() {
        presenter.requestCaptcha(mobile, countryCode, bindMobile);
    }

    private void login() {
        String captcha = captchaEditView.getText().toString();
        presenter.captchaLogin(mobile, captcha, countryCode);
    }

    private void bind() {
        String captcha = captchaEditView.getText().toString();
        presenter.bind(mobile, captcha, countryCode, tmpPayBindAccount);
    }

    @Override
    public void showProgress() {
        super.showLoadingDialog();
    }

    @Override
    public void hideProgress() {
        super.hideLoadingDialog();
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void captchaDuration(long duration) {
        UIManager.getInstance().showCustomToast("短信验证码已发送，请注意查收", true);
        final int disabledTextColor = ResourceUtil.getColor(getActivity(), "edit_hint_color");
        // duration is in milliseconds and is counted down in 1000 ms steps; the resend view stays
        // disabled and greyed while it runs.
        timer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerView.setEnabled(false);
                timerView.setTextColor(disabledTextColor);
                showCaptchaInterval(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Enabled again here when the countdown runs out, before the resend text is
                // restored.
                timerView.setEnabled(true);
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
        // The countdown ends with the page, so it no longer holds or updates it.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void showClientError(String info) {

    }

    @Override
    public void showServerError(String info) {

    }

    @Override
    public void onSuccess(String info) {

    }

    @Override
    public void onFail(String info) {

    }

    private void resetCaptchaButton() {
        // Cancelling first stops any later tick from writing the countdown over the resend text.
        if (timer != null) {
            timer.cancel();
        }
        // A detached fragment has no activity to read colors from, so the view update is skipped.
        if (getActivity() == null) {
            LogUtil.d("activity为null");
            return;
        }
        final int enableButtonTextColor = ResourceUtil.getColor(getActivity(), "title");
        timerView.setTextColor(enableButtonTextColor);
        timerView.setText("重新发送");
        // Clears the entered code, so a new code must be typed in full.
        captchaEditView.setText("");
    }

    private void showCaptchaInterval(long millisUntilFinished) {
        // Integer division drops the fraction, so 59,500 ms left shows as 59s.
        String text = millisUntilFinished / 1000 + "s";
        timerView.setText(text);
    }

    private void displayContract() {
        // Asks for the contract page through the bus with a FragmentEvent naming
        // GameContractFragment.
        FragmentEvent event = new FragmentEvent(GameContractFragment.class);
        BusProvider.getInstance().post(event);
    }


    private void back(){
        // Cancels the countdown and clears the code before leaving the page.
        resetCaptcha();
        popBackStack();
    }

}
