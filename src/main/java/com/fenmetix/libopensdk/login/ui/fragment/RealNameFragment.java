/*
 * Collects a real name and ID card number, optionally with a mobile number and SMS code, and
 * submits them through RealNamePresenter, which answers through the RealNameView methods here. The
 * withMobile flag picks which presenter call realname() makes; hideMobileView clears it for
 * "Dynamic" oauth. A captcha request starts a CountDownTimer that shows the remaining seconds on
 * the send control until it is reset or the page is destroyed. Success, the close icon, and back
 * (unless the recent account's needReal is 2) each call OpenSDKInst.loginSuccess() and close the
 * page.
 */
package com.fenmetix.libopensdk.login.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.storage.impl.ResourceRepositoryImpl;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.ui.RealNameView;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.libopensdk.ui.presenter.RealNamePresenter;
import com.fenmetix.libopensdk.ui.presenter.impl.RealNamePresenterImpl;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.ui.ScreenUtil;

public class RealNameFragment extends BaseFragment implements RealNameView {

    private LinearLayout mobileLayout, smsLayout;
    private EditText nameView, idcardView, mobileView, smsView;
    private TextView sendSmsView;
    private ImageView closeView;
    /**
     * Created anew by each captchaDuration call; resetCaptchaButton and onDestroy cancel the
     * latest one.
     */
    private CountDownTimer timer;

    /**
     * True by default; hideMobileView sets it to false for "Dynamic" oauth, and realname() then
     * skips the mobile number and SMS code.
     */
    private boolean withMobile = true;
    private RealNamePresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(inflater, container, "opensdk_realname_register");
        // Passes this fragment as the view, so results come back through onSuccess,
        // captchaDuration, resetCaptcha and the other overrides.
        presenter = new RealNamePresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this, new ResourceRepositoryImpl());
        mobileLayout = (LinearLayout) findView("mobile_layout");
        smsLayout = (LinearLayout) findView("sms_layout");
        nameView = (EditText) findView("name");
        idcardView = (EditText) findView("idcard");
        mobileView = (EditText) findView("mobile");
        smsView = (EditText) findView("sms");
        sendSmsView = (TextView) findView("send_sms");
        sendSmsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSms();
            }
        }
        );
        Button okButton = (Button) findView("ok");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realname();
            }
        }
        );
        closeView = (ImageView) findView("close");
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginSuccess();
            }
        }
        );
        // Both of these need the views found above. hideMobileView also reads rootView's layout
        // params.
        hideMobileView();
        forceRealName();
        return rootView;
    }

    @Override
    public boolean onBackPressed() {
        if (DataManager.getInstance().getRecentLoginAccount().needReal() != 2) {
            loginSuccess();
            return true;
        }
        return true;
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
    public void showClientError(String errorMsg) {

    }

    @Override
    public void showServerError(String errorMsg) {

    }

    @Override
    public void onSuccess(String response) {
        loginSuccess();
    }

    @Override
    public void onFail(String errorMsg) {

    }

    @Override
    public void captchaDuration(long duration) {
        UIManager.getInstance().showCustomToast("短信验证码已发送，请注意查收");
        sendSmsView.setClickable(false);
        timer = new CountDownTimer(duration, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                showCaptchaInterval(millisUntilFinished);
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
        // The countdown ends with the page, so it no longer holds or updates it.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void closePage() {

    }

    /**
     * Cancelling here also stops the timer when a reset arrives from the presenter before the
     * countdown ends.
     */
    private void resetCaptchaButton() {
        sendSmsView.setClickable(true);
        if (timer != null) {
            timer.cancel();
        }
        sendSmsView.setText("重新发送");
    }

    /**
     * Integer division truncates, so 59999 ms shows "59".
     */
    private void showCaptchaInterval(long duration) {
        String text = (duration / 1000) + "";
        sendSmsView.setText(text);
    }

    private void loginSuccess() {
        OpenSDKInst.instance().loginSuccess();
        finish();
    }

    /**
     * The ID type is always "IDCard" and the region passed with the mobile number is "CN"; the
     * fields are sent as typed, without local checks.
     */
    private void realname() {
        String realname = nameView.getText().toString();
        String idcardType = "IDCard";
        String idcardNo = idcardView.getText().toString();
        String mobile = mobileView.getText().toString();
        String smsCode = smsView.getText().toString();
        if (this.withMobile) {
            this.presenter.realnameWithMobile(realname, idcardType, idcardNo, mobile, "CN", smsCode);
        } else {
            this.presenter.realname(realname, idcardType, idcardNo);
        }
    }

    private void requestSms() {
        String mobile = mobileView.getText().toString();
        this.presenter.requestCaptcha(mobile, "CN");
    }

    /**
     * For "Dynamic" oauth it hides the mobile and SMS rows and shrinks the root to 250 dp high to
     * fit the shorter form.
     */
    private void hideMobileView() {
        if (OpenSDKInst.instance().getOauthType().equals("Dynamic")) {
            mobileLayout.setVisibility(View.GONE);
            smsLayout.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.height = ScreenUtil.dip2px(getActivity(), 250);
            rootView.setLayoutParams(params);
            this.withMobile = false;
        }
    }

    /**
     * When needReal is 2 the close icon is hidden but keeps its space (INVISIBLE), so this page
     * can only be left by completing real-name submission.
     */
    private void forceRealName() {
        if (DataManager.getInstance().getRecentLoginAccount().needReal() == 2) {
            closeView.setVisibility(View.INVISIBLE);
        }
    }

}
