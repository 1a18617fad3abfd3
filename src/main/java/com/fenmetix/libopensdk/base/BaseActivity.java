/*
 * Base for the SDK's floating activities. onCreate sets up an undimmed, untitled window sized from
 * the window_width and window_height dimens, registers the activity with ActivityTaskUtil, applies
 * the stored locale when needed, creates a progress dialog and registers a bus listener for
 * network events. onDestroy releases the dialog, the listener and the task entry. The loading
 * dialog is shown only while online and follows offline and online events. Helpers pick a themed
 * layout by meta-data, add a fragment by class name, toggle view visibility and clickability, and
 * hide the soft keyboard on outside touches.
 */
package com.fenmetix.libopensdk.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.event.NetworkOfflineEvent;
import com.fenmetix.libopensdk.event.NetworkOnlineEvent;
import com.fenmetix.libopensdk.utils.LocaleUtil;
import com.fenmetix.libopensdk.utils.NetworkUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.ActivityTaskUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class BaseActivity extends FragmentActivity {

    private BaseProgressDialog progressDialog = null;
    public static final String EXTRA_PLAYLOAD_ACTIVITY = "extra_playload_activity";
    protected Object busEventListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window w = this.getWindow();
        // FLAG_DIM_BEHIND is set with a dim amount of 0, so whatever lies behind the window stays
        // visible without darkening.
        w.setDimAmount(0.0f);
        w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // requestWindowFeature must come before any content is set or Android throws, so
        // subclasses must call setView after this super.onCreate, not before.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityTaskUtil.addActivity(this);
        LogUtil.d(getClass().getName() + "@onCreate");
        if (!LocaleUtil.isSetValue()) {
            LogUtil.d("Locale: "+LocaleUtil.getSetLocale().getDisplayLanguage());
            LocaleUtil.updateResources(getApplicationContext(), LocaleUtil.getSetLocale());
        }
        setWindowSize(getWindowWidth(), getWindowHeight());
        progressDialog = new BaseProgressDialog(this);
        // Only this wrapper is registered on the bus; it forwards each event to the activity's own
        // methods, so subclasses can override onNetworkOffline and onNetworkOnline.
        busEventListener = new Object() {
            @Subscribe
            public void onNetworkOffline(NetworkOfflineEvent networkOfflineEvent) {
                BaseActivity.this.onNetworkOffline(networkOfflineEvent);
            }

            @Subscribe
            public void onNetworkOnline(NetworkOnlineEvent networkOnlineEvent) {
                BaseActivity.this.onNetworkOnline(networkOnlineEvent);
            }
        };
        BusProvider.getInstance().register(busEventListener);
    }

    /**
     * 设置View
     *
     * @param view_name 视图名称，不需要带后缀
     */
    public void setView(String view_name) {
        String theme = AndroidUtil.getAppMetaData(this, "SSDK_THEME");
        String suffix = "";
        // Example: view_name "login" with no SSDK_THEME meta-data, or with "SSDK_WHITE", loads
        // "login_white"; "SSDK_BLACK" loads "login_black"; any other value loads "login"
        // unchanged.
        if(TextUtils.isEmpty(theme) || theme.equals("SSDK_WHITE")){
            suffix = "_white";
        }else if(theme.equals("SSDK_BLACK")){
            suffix = "_black";
        }
        int view_id = AndroidUtil.getLayoutIdentifier(this, view_name + suffix);
        setContentView(view_id);
    }

    /**
     * set window width
     *
     * @param width
     * @param height
     */
    public void setWindowSize(int width, int height) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = width;
        lp.height = height;
        LogUtil.d("window's width: " + String.valueOf(width));
        LogUtil.d("window's height: " + String.valueOf(height));
        this.getWindow().setAttributes(lp);
        // Touches outside the window do not finish the activity; onTouchEvent uses them to close
        // the keyboard instead.
        this.setFinishOnTouchOutside(false);
    }

    /**
     * Reads the "window_width" dimen in pixels; onCreate passes it to setWindowSize.
     */
    public int getWindowWidth() {
        return this.getResources().getDimensionPixelSize(AndroidUtil.getDimenIdentifier(this, "window_width"));
    }

    public int getWindowHeight() {
        return this.getResources().getDimensionPixelSize(AndroidUtil.getDimenIdentifier(this, "window_height"));
    }

    public Fragment initLoginFragment(String clz, int containerId){
        FragmentManager fm = this.getSupportFragmentManager();
        Fragment fragment = null;
        try {
            // A fragment already in the container, such as one restored after recreation, is
            // reused instead of adding a duplicate.
            fragment = fm.findFragmentById(containerId);
            if (fragment == null) {
                // Requires a public no-arg constructor; a missing class, a non-Fragment class or a
                // failed constructor is logged, and null is returned.
                fragment = (Fragment) Class.forName(clz).newInstance();
                // commit only schedules the transaction, so the returned fragment is not yet
                // attached when this method returns.
                fm.beginTransaction().add(containerId, fragment).commit();
                this.setVisible(containerId);
            }
        }catch (Exception e){
            LogUtil.d("OpenSDK", e.toString());
        }
        return fragment;
    }

    public void setVisible(int id){
        // findViewById returns null for an id that is not in this layout, which makes this call
        // throw.
        this.findViewById(id).setVisibility(View.VISIBLE);
    }

    public void setInVisible(int id){
        this.findViewById(id).setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!LocaleUtil.isSetValue()) {
            LogUtil.d("Configuration Locale: " + LocaleUtil.getSetLocale().toString().replace("_", "-"));
            LocaleUtil.updateResources(getApplicationContext(), LocaleUtil.getSetLocale());
            // Stores the locale as a hyphenated tag, for example zh_CN becomes "zh-CN"; ApiClient
            // sends this value as Accept-Language.
            OpenSDKInst.instance().setLanguage(LocaleUtil.getSetLocale().toString().replace("_","-"));
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtil.d("Orientation changes to portrait");
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtil.d("Orientation changes to landscape");
        }
    }

    @Override
    public void onDestroy() {
      LogUtil.d(getClass().getName() + "@onDestroy");
        // The dialog is dismissed before super.onDestroy, while the window is still attached; the
        // bus listener and task entry are removed afterwards.
        progressDialog.dismissLoadingDialog();
        super.onDestroy();
        BusProvider.getInstance().unregister(busEventListener);
        ActivityTaskUtil.removeActivity(this);
    }

    @Override
    public void onPause() {
        LogUtil.d(getClass().getName() + "@onPause");
        // Pausing only hides the dialog so it can be shown again later; destruction dismisses it.
        progressDialog.hideLoadingDialog();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 打开进度条
     */
    public void showLoadingDialog() {
        if (progressDialog != null && NetworkUtil.isOnline(this)) {
            progressDialog.showLoadingDialog();
        }
    }

    /**
     * 设置进度条隐藏
     */
    public void hideLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.hideLoadingDialog();
        }
    }

    /**
     * 设置进度条隐藏
     */
    public void dismissLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.dismissLoadingDialog();
        }
    }

    @Subscribe
    public void onNetworkOffline(NetworkOfflineEvent networkOfflineEvent) {
        LogUtil.d("networkOfflineEvent");
        hideLoadingDialog();
    }

    @Subscribe
    public void onNetworkOnline(NetworkOnlineEvent networkOnlineEvent) {
        LogUtil.d("networkOnlineEvent");
        // Coming back online shows the spinner again, mirroring the offline handler that hides it.
        showLoadingDialog();
    }

    public void lockClick(View v) {
        if (v != null) {
            v.setClickable(false);
        }
    }

    public void unlockClick(View v) {
        if (v != null) {
            v.setClickable(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 点击窗口外部，收起软键盘
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){
        int action= event.getAction();
        // ACTION_OUTSIDE marks a touch outside this window; the event is still passed on to super.
        if(MotionEvent.ACTION_OUTSIDE == action){
            hideSoftKeyboard();
        }
        return super.onTouchEvent(event);
    }


    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }

    }
}
