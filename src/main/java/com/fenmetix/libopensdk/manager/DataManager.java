/*
 * Keeps a process-wide list of up to five signed-in accounts, oldest first and most recent last,
 * and stores it as a JSON array in the "ACCOUNT_LIST" preferences. init must run first: it keeps
 * the Activity that every preferences access goes through, reads the version from app meta-data,
 * loads the saved list, then merges the single account saved under "OpenSDK_Account" so it becomes
 * the most recent entry. Lookups scan the list and return a new empty OpenSDKUserInfo instead of
 * null when nothing matches. addAccount and deleteAccount write the whole list back after they
 * change it.
 */
package com.fenmetix.libopensdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.model.SDKConfigInfo;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {

    private static DataManager instance;
    private Activity mActivity;
    private String version;
    private SDKConfigInfo configInfo;
    /**
     * Order matters: addAccount appends, so the last element is the most recent login.
     * getAccountList hands out this same list, so edits made through it are not saved until the
     * next add or delete.
     */
    private ArrayList<OpenSDKUserInfo> accountList = new ArrayList<>();

    private DataManager() {
    }

    /**
     * Created on first call under the class lock; later calls return the same object.
     */
    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        mActivity = activity;
        version = AndroidUtil.getAppMetaData(activity, "OPENSDK_VERSION");
        loadAccountList();
        // The account stored under "OpenSDK_Account" is added last so it counts as the most
        // recent. When no open id is stored there, addAccount ignores it and nothing is saved.
        addAccount(loadLocalUserInfo());
    }

    public Activity getActivity() {
        return mActivity;
    }

    public String getVersion() {
        return version;
    }

    public SDKConfigInfo getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(SDKConfigInfo info) {
        configInfo = info;
    }

    public OpenSDKUserInfo getRecentLoginAccount() {
        if (accountList.size() > 0) {
            return accountList.get(accountList.size() - 1);
        } else {
            return new OpenSDKUserInfo();
        }
    }

    public OpenSDKUserInfo getTemporaryAccount() {
        for (int i = 0; i < accountList.size(); i++) {
            // Returns the first match in list order, which is the oldest stored account of that
            // type.
            if (accountList.get(i).getOauthType().equals("Temporary")) {
                return accountList.get(i);
            }
        }
        return new OpenSDKUserInfo();
    }

    public OpenSDKUserInfo getWeChatAccount() {
        for (int i = 0; i < accountList.size(); i++) {
            if (accountList.get(i).getOauthType().equals("WeChatLogin")) {
                return accountList.get(i);
            }
        }
        return new OpenSDKUserInfo();
    }

    public OpenSDKUserInfo getQQAccount() {
        for (int i = 0; i < accountList.size(); i++) {
            if (accountList.get(i).getOauthType().equals("QQ")) {
                return accountList.get(i);
            }
        }
        return new OpenSDKUserInfo();
    }

    public OpenSDKUserInfo getAccount(String openId) {
        for (int i = 0; i < accountList.size(); i++) {
            if (accountList.get(i).getOpenId().equals(openId)) {
                return accountList.get(i);
            }
        }
        return new OpenSDKUserInfo();
    }

    public ArrayList<OpenSDKUserInfo> getAccountList() {
        return accountList;
    }

    public void addAccount(OpenSDKUserInfo account) {
        // TextUtils.isEmpty also covers null, so accounts with no open id are never listed or
        // saved.
        if (TextUtils.isEmpty(account.getOpenId())) {
            return;
        }

        // Drops the oldest entry to stay within five; an account already listed only moves.
        if (accountList.size() == 5 && !accountList.contains(account)) {
            accountList.remove(0);
        }

        // Removing an earlier entry with the same open id moves a re-added account to the end
        // instead of duplicating it. For example, adding B to [A, B, C] gives [A, C, B].
        for (int i = 0; i < accountList.size(); i++) {
            if (accountList.get(i).getOpenId().equals(account.getOpenId())) {
                accountList.remove(i);
                break;
            }
        }
        accountList.add(account);
        LogUtil.d("添加新账号：" + account.getNickName());
        saveAccountList();
    }

    /**
     * Saves only when an entry with a matching open id is found; otherwise neither the list nor
     * storage changes.
     */
    public void deleteAccount(OpenSDKUserInfo info) {
        for (int i = 0; i < accountList.size(); i++) {
            if (accountList.get(i).getOpenId().equals(info.getOpenId())) {
                accountList.remove(info);
                saveAccountList();
                break;
            }
        }
    }

    /**
     * Only storage is cleared; accountList keeps its entries, and the next addAccount or
     * deleteAccount writes them back.
     */
    public void clearAccount() {
        SharedPreferences prefs = mActivity.getSharedPreferences("ACCOUNT_LIST", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Each account is serialized with toJson in list order, and the result replaces the whole
     * stored "accountArray" string. apply() writes in the background, so a read straight
     * afterwards may still see the old file.
     */
    private void saveAccountList() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < accountList.size(); i++) {
            array.put(accountList.get(i).toJson());
        }

        SharedPreferences prefs = mActivity.getSharedPreferences("ACCOUNT_LIST", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String accountArray = array.toString();
        editor.putString("accountArray", accountArray);
        editor.apply();

        LogUtil.d("saveAccountList: " + array.toString());
    }


    /**
     * Entries are appended to accountList without clearing it first. If the stored text does not
     * parse as a JSON array, the outer catch leaves the list unchanged; a bad element hits the
     * inner catch and is skipped while the others still load.
     */
    private void loadAccountList() {
        SharedPreferences prefs = mActivity.getSharedPreferences("ACCOUNT_LIST", Context.MODE_PRIVATE);
        String accountArray = prefs.getString("accountArray", "");
        LogUtil.d("loadAccountList: " + accountArray);
        try {
            JSONArray array = new JSONArray(accountArray);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = null;
                try {
                    obj = array.getJSONObject(i);
                    OpenSDKUserInfo info = new OpenSDKUserInfo();
                    info.fromJson(obj);
                    accountList.add(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties only the in-memory list; the stored array stays until the next save.
     */
    public void reset() {
        accountList.clear();
    }

    /**
     * Builds one account from five separate keys in another preferences file; any key that is
     * missing comes back as an empty string.
     */
    private OpenSDKUserInfo loadLocalUserInfo () {
        SharedPreferences prefs = mActivity.getSharedPreferences("OpenSDK_Account", Context.MODE_PRIVATE);
        String openId = prefs.getString("open_id", "");
        String token = prefs.getString("token", "");
        String oauthType = prefs.getString("oauth_type", "");
        String nickName = prefs.getString("nickName", "");
        String tempId = prefs.getString("temp_id", "");
        OpenSDKUserInfo userInfo = new OpenSDKUserInfo(openId, token, tempId, oauthType, nickName);
        LogUtil.d("loadUserInfo: " + oauthType);
        return userInfo;
    }
}
