/*
 * Reports user-action events to GDT action tracking. init starts GDTAction with the given context,
 * an action set id and a key, then logs an app-start action at once. The other methods pass their
 * arguments on to ActionUtils, except onShare, which logs a fixed SHARE action.
 */
package com.mividor.gyyxsdk.activity;

import android.app.Activity;
import android.content.Context;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

public class GDTActionDataReport{
    private Activity mActivity = null;
    private Context mContext = null;

    public void init(Activity windowActivity,Context context){
        mActivity = windowActivity;
        mContext = context;
        GDTAction.init(mContext, "YOUR_USER_ACTION_SET_ID", "YOUR_APP_SECRET_KEY");

        // START_APP is logged on every init call, so calling init twice records two app starts.
        StartApp();
    }
    public void StartApp(){
        GDTAction.logAction("START_APP");
    }
    public void onRegister(String accountType, boolean success){
        ActionUtils.onRegister(accountType, success);
    }
    public void onLogin(String accountType, boolean success){
        ActionUtils.onLogin(accountType, success);
    }
    public void onBindAccount(String accountType, boolean success){
        ActionUtils.onBindAccount(accountType, success);
    }
    public void onQuestFinish(String pageName, String eventName, String questType, int questOrderId, String questInfo, boolean success){
        ActionUtils.onQuestFinish(pageName, eventName, questType, questOrderId, questInfo, success);
    }
    public void onCreateRole(String type){
        ActionUtils.onCreateRole(type);
    }
    public void onUpdateLevel(int level){
        ActionUtils.onUpdateLevel(level);
    }
    public void onShare(String channel,boolean success){
        GDTAction.logAction("SHARE");
    }

}
