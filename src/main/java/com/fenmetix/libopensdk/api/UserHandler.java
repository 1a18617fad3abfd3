/*
 * Builds a User from each response wrapper the network layer delivers, stores it on the
 * OpenSDKInst singleton, starts order querying with the current activity, and returns it.
 * ApiClient passes its network-failure wrapper to the same method, so the stored user is replaced
 * after a failed request as well. Two private helpers sit beside it. One opens the real-name
 * screen or reports login success, depending on a config switch. The other queues pay info under
 * fixed order keys and then clears the queue.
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

public class UserHandler implements ApiHandler<User> {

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

        // Runs after setUser, so order querying starts once the new user is already held by
        // OpenSDKInst.
        OrderManager.getInstance().initQueryOrder(OpenSDKInst.instance().getActivity());

        return user;
    }

    private void realname(OpenSDKUserInfo userInfo){
        String switchStatus = DataManager.getInstance().getConfigInfo().getRealNameConfig("switch");
        // Boolean.valueOf is true only for "true" in any letter case; "1", "yes" or a null config
        // value all give false and go to loginSuccess.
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
