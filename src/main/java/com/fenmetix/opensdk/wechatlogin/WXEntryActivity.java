/*
 * WeChat delivers its answers by intent, and onCreate and onNewIntent both pass the intent to the
 * WeChat API, which calls onReq or onResp on this activity. onResp reads and clears the
 * isAuthorize flag. A successful auth code then goes either to wxOpenid or to login, and a cancel
 * or an error is shown as a toast. The requests outlive the activity, since onResp finishes right
 * after starting them and their callbacks use only singletons.
 */
package com.fenmetix.opensdk.wechatlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenmetix.libopensdk.api.ApiHandler;
import com.fenmetix.libopensdk.architecture.domain.configuration.Config;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.isdk.IWXOpenidCallback;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.manager.StatisticsManager;
import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.presenter.OAuthLoginPresenter;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.data.DataHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives WeChat's answer to the SendAuth request of WeChatLogin (the app declares the subclass
 * <package>.wxapi.WXEntryActivity). The auth code is exchanged on the server (POST open/oauth,
 * oauth_type "WeChatLogin"): for OpenSDK.getWXOpenid ("isAuthorize" set) the WeChat openid goes to
 * the game's callback, otherwise it is a WeChat login that ends through the toast events. The page
 * has no UI and finishes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * DataHelper key marking that the current auth answer belongs to an openid request; only the
     * exact text "true" counts.
     */
    private static final String IS_AUTHORIZE = "isAuthorize";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from the manifest meta-data wechat_app_id, read as text, so a value
        // Android stored as a number is still passed as its text.
        api = WXAPIFactory.createWXAPI(this, AndroidUtil.getAppMetaData(this, "wechat_app_id"), false);
        // An intent that is not a WeChat message has nothing to handle.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that getIntent() returns it from now on.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the page just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // The flag belongs to this one answer, whatever its result.
            boolean authorize = "true".equals(DataHelper.instance().getKeyData(IS_AUTHORIZE));
            if (authorize) {
                // Reset before the result is checked, so a cancelled or failed openid request
                // cannot turn the next WeChat login into an openid request.
                DataHelper.instance().setKeyData(IS_AUTHORIZE, "false");
            }

            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The cast holds because the type was checked as COMMAND_SENDAUTH above.
                String code = ((SendAuth.Resp) resp).code;
                if (authorize) {
                    wxOpenid(code);
                } else {
                    login(code);
                }
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                LogUtil.d("微信取消授权");
                UIManager.getInstance().showCustomToast("微信登录取消");
            } else {
                LogUtil.d("微信授权失败：" + resp.errCode + " " + resp.errStr);
                UIManager.getInstance().showCustomToast("微信登录授权失败");
            }
        }
        // Every answer closes the page, including response types other than SendAuth.
        finish();
    }

    /**
     * WeChat login: waiting, then success or failure as toast events for MainLoginActivity.
     */
    private void login(String code) {
        StatisticsManager.getInstance().setLoginDetail("WECHAT");
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        // A fresh ApiClient serves as the repository each time; the rest is the shared oauth login
        // with the type WeChatLogin.
        new OAuthLoginPresenter(new ApiClient()).login("WeChatLogin", "微信", map, "login_success");
    }

    /**
     * OpenSDK.getWXOpenid: the same exchange, but no login ends here; the WeChat openid is the
     * platform_uid of the answer.
     */
    private void wxOpenid(String code) {
        // Builds the same common fields as OAuthLoginPresenter.login by hand, because that method
        // would make the user current and post login events.
        Map<String, Object> map = new HashMap<>();
        map.put("oauth_type", "WeChatLogin");
        map.put("code", code);
        map.put("target_id", OpenSDKInst.instance().getDeviceId());
        map.put("login_version", "2");
        // Parsed by an inline handler that wraps the response data in a User.
        new ApiClient().doPost(Config.LOGIN, OpenSDKUtil.transform(map), new ConnectApi.Callback<User>() {
            @Override
            public void onResponse(User user) {
                IWXOpenidCallback callback = OpenSDKInst.instance().getWxOpenidCallback();
                if (user.isOk()) {
                    // The exchange logs that WeChat account in anew and its earlier token goes
                    // stale: for the current account the new token is kept, so its saved login works.
                    OpenSDKUserInfo account = OpenSDKInst.instance().getUserInfo();
                    // Only when the exchanged account is the one logged in; another WeChat account
                    // leaves the current user and the saved accounts unchanged.
                    if (user.getOpenId().equals(account.getOpenId())) {
                        OpenSDKInst.instance().setUser(user);
                        account.setToken(user.getToken());
                        DataManager.getInstance().addAccount(account);
                    }
                    if (callback != null) {
                        // The game receives the answer's platform_uid rather than its open_id.
                        // With no callback set, the result is dropped.
                        callback.onResult(user.getPlatformUid());
                    }
                } else {
                    LogUtil.d("获取微信openid失败：" + user.getErrorMsg());
                    // On failure the game's callback is never called; only a toast shows the
                    // server's message.
                    UIManager.getInstance().showCustomToast(user.getErrorMsg());
                }
            }
        }, new ApiHandler<User>() {
            @Override
            public User handle(AResData resData) {
                return new User(resData);
            }
        });
    }
}
