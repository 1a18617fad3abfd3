/*
 * Turns a status response wrapper into a User, hands it to OpenSDKInst and starts order querying
 * before returning it. Failure wrappers from ApiClient reach this method too, so the held user is
 * overwritten either way. A private helper chooses between the real-name activity and an immediate
 * login-success callback by a config flag. Another fills OrderManager with one pay-info map under
 * four fixed keys, then clears it.
 */
package com.fenmetix.libopensdk.api;

import android.content.Intent;

import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.manager.OrderManager;
import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.ui.RealNameActivity;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.HashMap;
import java.util.Map;

public class UserStatusHandler implements ApiHandler<User> {

    @Override
    public User handle(AResData resData) {
        /**
         * 根据data回调成User对象
         */
        User user = new User(resData);
        /**
         * User对象传递给OpenSDKInst
         */
        OpenSDKInst.instance().setUser(user);

        // Order querying uses whatever activity OpenSDKInst holds at this moment, after the user
        // has been stored.
        OrderManager.getInstance().initQueryOrder(OpenSDKInst.instance().getActivity());

        return user;
    }

    private void realname(OpenSDKUserInfo userInfo){
        String switchStatus = DataManager.getInstance().getConfigInfo().getRealNameConfig("switch");
        // Only a "true" string, ignoring case, opens RealNameActivity; null or any other text
        // skips straight to the success callback.
        if(Boolean.valueOf(switchStatus)) {
            Intent intent = new Intent(
                    OpenSDKInst.instance().getActivity(), RealNameActivity.class);
            OpenSDKInst
                    .instance()
                    .getActivity()
                    .startActivity(intent);
        }else{
            loginSuccess(userInfo);
        }
    }

    private void loginSuccess(OpenSDKUserInfo userInfo){
        // Reports LOGIN_SUCCESS with an empty message string to the login callback that
        // OpenSDKInst holds.
        OpenSDKInst
                .instance()
                .getLoginCallback()
                .onLoginResult(OpenSDKUserAction.LOGIN_SUCCESS.actionCode, userInfo, "");
    }
    private void testQueryOrder(){
        Map<String,Object> payinfo = new HashMap<String, Object>();
        payinfo.put("platform","AiBeiPay");
        payinfo.put("platform_version", AndroidUtil.getAppMetaData(OpenSDKInst.instance().getActivity(),"AIBEI_VERSION"));
        OrderManager.getInstance().setActivity(OpenSDKInst.instance().getActivity());
        OrderManager.getInstance().addPayInfoToList("57c79a6991ea4fad9199bfbdfafcd537",payinfo);
        OrderManager.getInstance().addPayInfoToList("57c79a6991ea4fad9199bfbdfafcd538",payinfo);
        OrderManager.getInstance().addPayInfoToList("57c79a6991ea4fad9199bfbdfafcd536",payinfo);
        OrderManager.getInstance().addPayInfoToList("215859318677496bb9262b82c35c7cb9",payinfo);
        OrderManager.getInstance().clear();
    }
}
