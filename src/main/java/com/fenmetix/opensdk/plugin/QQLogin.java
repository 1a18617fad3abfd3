/*
 * Handles QQ login over the event bus. A LoginCreateEvent must come first: it stores the activity
 * and creates the Tencent client from the QQ_APP_ID manifest meta-data, and both fields are used
 * by login and the listener. A "QQ" LoginEvent starts authorization, the activity result is passed
 * back into the SDK, and loginListener reads openid, token and expiry from the reply before giving
 * openid and token to QQLoginPresenter for the server login.
 */
package com.fenmetix.opensdk.plugin;

import android.app.Activity;
import android.content.Intent;

import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.event.LoginActivityResultEvent;
import com.fenmetix.libopensdk.event.LoginCreateEvent;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.opensdk.presenter.QQLoginPresenter;
import com.fenmetix.opensdk.qq.config.CheckUtil;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLogin {
    private Activity mActivity;
    private Tencent mTencent;

    public QQLogin() {
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void onCreate(LoginCreateEvent event) {
        mActivity = (Activity) event.getContext();
        mTencent = Tencent.createInstance(AndroidUtil.getAppMetaData(mActivity,
                "QQ_APP_ID"), mActivity.getApplicationContext());
    }

    @Subscribe
    public void login(LoginEvent event) {
        // The type is compared without case. When QQ is not installed the user only sees a toast
        // and no request is made.
        if (event.getLoginType().equalsIgnoreCase("QQ")) {
            if (CheckUtil.isQQInstalled(mActivity)) {
                mTencent.login(mActivity, "all", loginListener);
            } else {
                UIManager.getInstance().showCustomToast("请先安装QQ");
            }
        }
    }

    @Subscribe
    public void onActivityResult(LoginActivityResultEvent event) {
        int requestCode = event.getRequestCode();
        int resultCode = event.getResultCode();
        Intent data = event.getIntent();
        // Only these two request codes go to the SDK, which then calls loginListener; any other
        // result is ignored here.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
    }

    private IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            JSONObject object = (JSONObject) o;
            LogUtil.d("QQ授权成功");

            try {
                // All three fields are required. If any one is missing, getString throws and the
                // flow drops to the catch block, so no server login is attempted.
                String openID = object.getString("openid");
                String accessToken = object.getString("access_token");
                String expires = object.getString("expires_in");
                // The expiry is stored as the string the reply carries. The token and openid are
                // set on the client before the presenter call.
                mTencent.setAccessToken(accessToken, expires);
                mTencent.setOpenId(openID);
                new QQLoginPresenter(new ApiClient()).login(openID, accessToken);
            } catch (JSONException e) {
                // Shows the same failure toast as onError, so a malformed reply looks like a
                // refused authorization to the user.
                LogUtil.d("QQ授权成功解析失败：" + e.toString());
                UIManager.getInstance().showCustomToast("QQ登录授权失败");
            }
        }

        @Override
        public void onError(UiError uiError) {
            LogUtil.d("QQ授权失败：" + uiError.toString());
            UIManager.getInstance().showCustomToast("QQ登录授权失败");
        }

        @Override
        public void onCancel() {
            LogUtil.d("QQ取消授权");
            UIManager.getInstance().showCustomToast("QQ登录取消");
        }
    };
}
