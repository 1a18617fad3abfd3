/*
 * Fills login and pay result events with the current user's open id, the SDK version and the login
 * or order context stored here, reading the user and version from OpenSDKInst, then hands them to
 * the callback given to setup. Without a callback the events are still built but go nowhere. The
 * setters must run before the events are sent, because the values are read at send time.
 */
package com.fenmetix.libopensdk.manager;

import com.fenmetix.libopensdk.event.LoginResultEvent;
import com.fenmetix.libopensdk.event.PayResultEvent;
import com.fenmetix.libopensdk.isdk.IStatisticsCallback;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.opensdk.OpenSDKInst;

public class StatisticsManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no lock.
     */
    private static StatisticsManager instance = new StatisticsManager();

    public static StatisticsManager getInstance() {
        return instance;
    }

    private IStatisticsCallback callback;

    /**
     * 登录类型
     */
    private String loginType = "";

    /**
     * 登录详细信息
     */
    private String loginDetail = "";
    private String cpOrderId = "";

    /**
     * 开始登录时的时间戳
     */
    private long beginLoginTimestamp = 0L;

    private StatisticsManager() {
    }

    public void setup(IStatisticsCallback callback) {
        this.callback = callback;
    }

    public void post(PayResultEvent event) {
        if (event == null) {
            return;
        }

        // The uid is set only when user info exists. cpOrderId stays empty after reset until
        // setCpOrderId is called again.
        if (OpenSDKInst.instance().getUserInfo() != null) {
            event.setUid(OpenSDKInst.instance().getUserInfo().getOpenId());
        }
        event.setVersion(OpenSDKInst.instance().getVersion());
        event.setCpOrderId(cpOrderId);

        if (callback != null) {
            callback.receivePayEvent(event);
        }
    }

    public void post(LoginResultEvent event) {
        if (event == null) {
            return;
        }

        // For the "Temporary" oauth type (any letter case) the event is dropped unless the user
        // has a non-empty open id. Other types are sent without setting a uid here.
        if (OpenSDKInst.instance().getOauthType().equalsIgnoreCase("Temporary")) {
            OpenSDKUserInfo userInfo = OpenSDKInst.instance().getUserInfo();
            if (userInfo != null && !userInfo.getOpenId().equalsIgnoreCase("")) {
                event.setUid(userInfo.getOpenId());
            } else {
                return;
            }
        }

        event.setVersion(OpenSDKInst.instance().getVersion());
        event.setDetail(loginDetail);

        if (callback != null) {
            callback.receiveLoginEvent(event);
        }
    }

    public void loginSuccessStatistics() {
        LoginResultEvent loginResultEvent = new LoginResultEvent();
        OpenSDKUserInfo userInfo = OpenSDKInst.instance().getUserInfo();
        if (userInfo != null && !userInfo.getOpenId().equalsIgnoreCase("")) {
            loginResultEvent.setUid(userInfo.getOpenId());
        } else {
            return;
        }
        loginResultEvent.setVersion(OpenSDKInst.instance().getVersion());
        loginResultEvent.setDetail(loginDetail);
        loginResultEvent.setType(loginType);
        // The rate time is the event's timestamp minus beginLoginTimestamp; for example 10500 and
        // 10000 give 500. If setBeginLoginTimestamp was never called, the start is 0 and the
        // result is the raw timestamp.
        loginResultEvent.setRateTime(loginResultEvent.getTimestamp() - beginLoginTimestamp);

        if (callback != null) {
            callback.receiveLoginEvent(loginResultEvent);
        }
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    /**
     * Clears only the order id; the login type, detail and start time keep their values.
     */
    public void reset() {
        cpOrderId = "";
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getLoginDetail() {
        return loginDetail;
    }

    public void setLoginDetail(String loginDetail) {
        this.loginDetail = loginDetail;
    }

    public long getBeginLoginTimestamp() {
        return beginLoginTimestamp;
    }

    /**
     * Stores the current time in milliseconds as the start point for loginSuccessStatistics.
     */
    public void setBeginLoginTimestamp() {
        beginLoginTimestamp = System.currentTimeMillis();
    }
}
