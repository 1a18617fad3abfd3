/*
 * IChannel lists the operations a channel takes from the bridge. None returns a value, because
 * each result is reported later.
 */
package com.mividor.gyyxsdk.channel;

import org.json.JSONObject;

/**
 * 渠道接口：UAMain 在 UI 线程上调用；结果由渠道经 UAMain.callUnity 发回 Unity。
 */
public interface IChannel {
    void login(JSONObject params);

    void logout();

    void exit();

    /**
     * 上报用户/角色信息
     */
    void upUserInfo(JSONObject params);

    /**
     * @param status 生命周期代码（各渠道定义）
     */
    void lifeCycle(int status);
}
