/*
 * Starts WeChat authorization from bus events. CreateEvent stores the activity and creates and
 * registers the IWXAPI with the wechat_app_id meta-data. It must come before the other two
 * handlers, which use both fields. A "WeChatLogin" LoginEvent or a WXOpenidEvent sends a SendAuth
 * request with snsapi_userinfo scope, or shows a toast when WeChat is missing.
 */
package com.fenmetix.opensdk.plugin;

import android.app.Activity;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.event.CreateEvent;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.libopensdk.event.WXOpenidEvent;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.opensdk.wechatlogin.config.CheckUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.data.DataHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatLogin {
    private Activity mActivity;
    private IWXAPI api;

    public WeChatLogin() {
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void onCreate(CreateEvent event) {
        mActivity = (Activity) event.getContext();
        String appID = AndroidUtil.getAppMetaData(mActivity, "wechat_app_id");
        api = WXAPIFactory.createWXAPI(mActivity, appID);
        api.registerApp(appID);
    }

    @Subscribe
    public void login(LoginEvent event) {
        if (event.getLoginType().equalsIgnoreCase("WeChatLogin")) {
            if (CheckUtil.isWeChatAppInstalled(mActivity, api)) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The state is the current time in milliseconds as text, so each request carries
                // its own timestamp.
                req.state = String.valueOf(System.currentTimeMillis());
                api.sendReq(req);
            } else {
                UIManager.getInstance().showCustomToast("请先安装微信");
            }
        }
    }

    @Subscribe
    public void wxOpenid(WXOpenidEvent event) {
        if (CheckUtil.isWeChatAppInstalled(mActivity, api)) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = String.valueOf(System.currentTimeMillis());
            api.sendReq(req);
            // This is the only difference from the login path: isAuthorize is set to "true", after
            // the request is sent and only when WeChat is installed.
            DataHelper.instance().setKeyData("isAuthorize", "true");
        } else {
            UIManager.getInstance().showCustomToast("请先安装微信");
        }
    }
}
