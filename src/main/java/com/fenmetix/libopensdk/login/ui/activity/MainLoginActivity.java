/*
 * Hosts the login flow. onCreate registers on the event bus, puts a blank fragment in the content
 * container, builds the loading dialog and posts a LoginEvent for the requested login type.
 * FragmentEvents from the bus then add, show, hide or pop fragments in that container. ToastEvents
 * drive the dialog and, on success, store the account and choose between real-name verification
 * and finishing. displaySuccessToast is set when a login starts waiting; while it is false, later
 * success and failure events are only logged.
 */
package com.fenmetix.libopensdk.login.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.event.FragmentEvent;
import com.fenmetix.libopensdk.event.LoginActivityResultEvent;
import com.fenmetix.libopensdk.event.LoginCreateEvent;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.libopensdk.event.LoginFinishEvent;
import com.fenmetix.libopensdk.event.LoginResultEvent;
import com.fenmetix.libopensdk.event.ToastEvent;
import com.fenmetix.libopensdk.isdk.BackHandledInterface;
import com.fenmetix.libopensdk.isdk.IBackPressed;
import com.fenmetix.libopensdk.isdk.ISwitchAccountListener;
import com.fenmetix.libopensdk.login.ui.FragmentFractory;
import com.fenmetix.libopensdk.login.ui.fragment.BlankFragment;
import com.fenmetix.libopensdk.login.ui.fragment.DeviceAutoLoginFragment;
import com.fenmetix.libopensdk.login.ui.fragment.DeviceBindFragment;
import com.fenmetix.libopensdk.login.ui.fragment.RealNameFragment;
import com.fenmetix.libopensdk.login.ui.fragment.ToastFragment;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.manager.StatisticsManager;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.Map;

public class MainLoginActivity extends FragmentActivity implements BackHandledInterface {

    /**
     * Fragment last passed to setCurrentFragment; it is null until then. It decides how Back
     * behaves and is the fragment hidden when another one is added.
     */
    private Fragment mCurrentFragment;
    private TextView loginHint;
    private AlertDialog dialog;
    /**
     * False until a "login_waiting" toast arrives, and reset when the user taps switch account. It
     * gates what the success, guest-success and failure events do.
     */
    private boolean displaySuccessToast = false; //是否显示登录成功弹窗
    private Button switchButton;
    /**
     * Resolved by resource name in onCreate. Every fragment added in receiveFragment goes into
     * this container.
     */
    private int contentId;
    /**
     * Key for the login type in the launching intent and in ToastEvent data read for statistics.
     */
    public static final String TYPE = "LOGIN_TYPE";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before any post lets this activity's own subscribers receive events posted
        // during onCreate.
        BusProvider.getInstance().register(this);
        setContentView(AndroidUtil.getLayoutIdentifier(this, "opensdk_login_page"));

        contentId = AndroidUtil.getIdentifier(this, "content");

        //初始化一个空的fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Added with no tag and no back stack entry, so popping the back stack never removes it.
        BlankFragment blankFragment = new BlankFragment();
        transaction.add(contentId, blankFragment);
        transaction.commit();

        LoginCreateEvent loginCreateEvent = new LoginCreateEvent();
        // Carries this activity as context to whoever handles the creation event.
        loginCreateEvent.setContext(this);
        BusProvider.getInstance().post(loginCreateEvent);
        // Must run before any "login_waiting" toast, because showLoginDialog uses switchButton and
        // loginHint without a null check.
        createDialog(this);
        String loginType = "";
        LoginEvent loginEvent = new LoginEvent();
        // With no TYPE extra the type defaults to "Mobile". If getIntent() returned null,
        // loginType stays "" and no button data is set.
        if (getIntent() != null) {
            if (getIntent().hasExtra(TYPE)) {
                loginType = getIntent().getStringExtra(TYPE);
            } else {
                loginType = "Mobile";
            }
        }
        // Mobile login opened here hides back and shows close; gotoMobileLogin sets the opposite
        // pair.
        if (loginType.equalsIgnoreCase("Mobile")) {
            //隐藏掉回退按钮
            loginEvent.setData("back_button", "false");
            loginEvent.setData("close_button", "true");
        }
        loginEvent.setLoginType(loginType);
        BusProvider.getInstance().post(loginEvent);

    }

    @Override
    public void onDestroy() {
        // Unregistering here stops bus events from reaching a destroyed activity and keeps the bus
        // from holding on to it. The login dialog, perhaps only hidden, goes with the activity.
        BusProvider.getInstance().unregister(this);
        dimissLoginDialog();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        //取消activity的过渡动画
        overridePendingTransition(0, 0);

    }

    @Override
    public void onBackPressed() {
        // No fragment has reported itself yet, so default back handling applies.
        if (mCurrentFragment == null) {
            super.onBackPressed();
            return;
        }
        // Classes are compared by name; on the device auto-login page Back closes the whole
        // activity, whatever the back stack holds.
        if (mCurrentFragment.getClass().getName().equalsIgnoreCase(DeviceAutoLoginFragment.class.getName())) {
            finish();
            return;
        } else {
            // Every other fragment passed to setCurrentFragment must implement IBackPressed, or
            // this cast throws ClassCastException. A true result means the fragment consumed the
            // press.
            if (!(((IBackPressed) mCurrentFragment)).onBackPressed()) {
                // When the fragment did not consume Back, an empty back stack gets the default
                // behaviour; otherwise one entry is popped at once.
                if (this.getFragmentManager().getBackStackEntryCount() == 0) {
                    super.onBackPressed();
                } else {
                    getFragmentManager().popBackStackImmediate();
                    LogUtil.d("onBackPressed: " + mCurrentFragment.getClass().getSimpleName());
                }
            }
        }

    }

    //第三方登录回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Third-party login results reach their handlers through the bus, posted before the
        // superclass sees them.
        LoginActivityResultEvent loginActivityResultEvent = new LoginActivityResultEvent(requestCode, resultCode, data);
        BusProvider.getInstance().post(loginActivityResultEvent);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void receiveFragment(FragmentEvent fe) {
        String action = fe.getAction();
        Class cls = fe.getFragmentClass();
        Map<String, String> data = fe.getData();
        String type = fe.getType();

        int contentId = this.contentId;
        // The class name doubles as the fragment tag. It matches the tag given in the default
        // branch, so a fragment added once is found and reused instead of created again.
        String fragmentName = cls.getName();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        LogUtil.d("返回栈数量：" + fm.getBackStackEntryCount());
        ft.setCustomAnimations(0, 0,  0, 0);
        if (mCurrentFragment != null)
            LogUtil.d("currentFragment: " + mCurrentFragment.getClass().getSimpleName());
        Fragment newFragment = fm.findFragmentByTag(fragmentName);

        // Each branch first makes sure newFragment exists through FragmentFractory. If the factory
        // returns null, the handler returns without committing anything.
        switch (action) {
            case "pop":
                if (newFragment == null) {
                    newFragment = FragmentFractory.createFragment(cls, data);
                    if (newFragment == null) {
                        LogUtil.d(cls.getName() + " not exists");
                        return;
                    }
                }
                // "pop" and "remove" both pop the top back stack entry immediately; the fragment
                // resolved above is not added.
                fm.popBackStackImmediate();
                break;
            case "remove":
                if (newFragment == null) {
                    newFragment = FragmentFractory.createFragment(cls, data);
                    if (newFragment == null) {
                        LogUtil.d(cls.getName() + " not exists");
                        return;
                    }
                }
                fm.popBackStackImmediate();
                break;
            // Only resolves the fragment; the transaction committed below then carries no
            // operation for it.
            case "replace":
                if (newFragment == null) {
                    newFragment = FragmentFractory.createFragment(cls, data);
                    if (newFragment == null) {
                        LogUtil.d(cls.getName() + " not exists");
                        return;
                    }
                }
                break;
            case "show":
                if (newFragment == null) {
                    newFragment = FragmentFractory.createFragment(cls, data);
                    if (newFragment == null) {
                        LogUtil.d(cls.getName() + " not exists");
                        return;
                    }
                }
                // Shows the current fragment rather than newFragment; a failed login uses this to
                // bring back the page hidden by "login_waiting".
                ft.show(mCurrentFragment);
                break;
            case "hide":
                if (newFragment == null) {
                    newFragment = FragmentFractory.createFragment(cls, data);
                    if (newFragment == null) {
                        LogUtil.d(cls.getName() + " not exists");
                        return;
                    }
                }
                // Hides whatever page is current so the loading dialog stands alone; with no
                // current fragment nothing is hidden.
                if (mCurrentFragment != null) {
                    ft.setTransition(FragmentTransaction.TRANSIT_NONE);
                    ft.hide(mCurrentFragment);
                }
                break;

            default:
                if (newFragment == null) {
                    newFragment = FragmentFractory.createFragment(cls, data);
                    if (newFragment == null) {
                        LogUtil.d(cls.getName() + " not exists");
                        return;
                    }
                }
                // First use adds the fragment with its class name as tag and a back stack entry,
                // so Back pops it; later uses just show it again. For example,
                // FragmentEvent(DeviceBindFragment.class) with no action lands here.
                if (!newFragment.isAdded()) { // 先判断是否被add过
                    ft.add(contentId, newFragment, newFragment.getClass().getName());
                    ft.addToBackStack(null); // 放进回退栈
                } else {
                    ft.show(newFragment);
                }
                // Hiding the current page leaves only the new fragment visible. The old one stays
                // added and can be shown again.
                if (mCurrentFragment != null) {
                    ft.hide(mCurrentFragment);
                }

                break;
        }

        // commit schedules the transaction, so these changes apply after the handler returns,
        // unlike popBackStackImmediate above, which runs at once.
        ft.commit();


    }

    @Override
    public void setCurrentFragment(Fragment currentFragment) {
        // Called through BackHandledInterface; the stored fragment drives onBackPressed and the
        // hide steps in receiveFragment.
        mCurrentFragment = currentFragment;
    }


    @Subscribe
    public void onReceiveToast(final ToastEvent e) {
        //登录成功弹窗
        String type = e.getType();
        String action = e.getAction();
        String msg = e.getMsg();
        String code = e.getCode();
        // The type must be non-null, as equalsIgnoreCase is called on it.
        if (type.equalsIgnoreCase("login_waiting")) {
            //已经登录了，正在登陆token请求
            displaySuccessToast = true;
            FragmentEvent fragmentEvent = new FragmentEvent(ToastFragment.class);
            fragmentEvent.setAction("hide");
            BusProvider.getInstance().post(fragmentEvent);
            // Tapping switch account clears the flag before sdkLogin, so results of the pending
            // login are only logged.
            showLoginDialog(e.getMsg(), new ISwitchAccountListener() {
                @Override
                public void onSwitch() {
                    displaySuccessToast = false;
                    sdkLogin();
                }
            });
        } else if (type.equalsIgnoreCase("login_success")) {
            LogUtil.d("登录成功");
            // Dismissed rather than hidden, since the activity is about to finish or move on.
            dimissLoginDialog();
            if (displaySuccessToast) {
                // 登录成功，显示掉登录成功的框，然后关闭掉activity，并把结果返回给调用者
                LogUtil.d("登录成功，显示成功toast: " + msg);
                // Statistics record the login type only when the event carries a non-empty value
                // under TYPE.
                String login_type = e.getData(TYPE);
                if (!TextUtils.isEmpty(login_type)) {
                    loginSuccessStatistics(login_type);
                }
                loginFinish();
            } else {
                LogUtil.d("切换账号，不显示登录成功");
            }
        } else if (type.equalsIgnoreCase("device_login_success")) {
            //游客账号登录，已经创号
            LogUtil.d("游客账号第一次登录成功");
            dimissLoginDialog();
            // A newly created guest account is stored, and the bind page opens instead of
            // finishing the activity.
            if (displaySuccessToast) {
                saveLoginInfo();
                FragmentEvent loginEvent = new FragmentEvent(DeviceBindFragment.class);
                BusProvider.getInstance().post(loginEvent);
            } else {
                LogUtil.d("切换账号，不显示登录成功");
            }

        } else if (type.equalsIgnoreCase("login_fail")) {
            loginFailStatistics(e.getData(TYPE), code, msg);
            LogUtil.d("登录失败");
            // Hidden, not dismissed, so a later "login_waiting" can show the same dialog again.
            hideLoginDialog();
            if (displaySuccessToast) {
                LogUtil.d("登录失败，关闭loading");
                hideLoginDialog();
                FragmentEvent fragmentEvent = new FragmentEvent(ToastFragment.class);
                // Re-shows the page hidden when the login began, then shows the error message as a
                // toast.
                fragmentEvent.setAction("show");
                BusProvider.getInstance().post(fragmentEvent);
                UIManager.getInstance().showCustomToast(e.getMsg());
                // 错误码1013时直接唤起手机号登录页面
                if ("1013".equals(code)) {
                    gotoMobileLogin();
                }
            } else {
                LogUtil.d("切换账号，不显示登录失败");
            }
        }
    }

    /**
     * Opens mobile login with back shown and close hidden, the reverse of the Mobile setup in
     * onCreate.
     */
    private void gotoMobileLogin() {
        //跳转到手机登录界面
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setLoginType("Mobile");
        //进入到手机号登录界面后，不显示关闭按钮，显示返回按钮
        loginEvent.setData("back_button", "true");
        loginEvent.setData("close_button", "false");
        BusProvider.getInstance().post(loginEvent);
    }

    // 自动登录成功后纪录账号
    @Subscribe
    public void saveUserInfo(LoginFinishEvent event) {
        // Each LoginFinishEvent stores the current user. When that user is valid, this also shows
        // the success toast.
        saveLoginInfo();
    }


    private void sdkLogin() {
        // finish only schedules destruction, so the activity is still registered on the bus when
        // the SwitchAccount event is posted.
        finish();
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setLoginType("SwitchAccount");
        BusProvider.getInstance().post(loginEvent);

    }

    /**
     * Inflates the dialog layout by resource name and keeps the hint and switch-button views for
     * showLoginDialog. The spinner starts rotating here, before the dialog is ever shown.
     */
    public void createDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        int layout = AndroidUtil.getLayoutIdentifier(activity, "opensdk_login_loading_dialog");
        int toast_layout_id = AndroidUtil.getIdentifier(activity, "toast_layout");
        int loging_hint_id = AndroidUtil.getIdentifier(activity, "loging_hint");
        int switch_account_id = AndroidUtil.getIdentifier(activity, "switch_account");
        int progress_id = AndroidUtil.getIdentifier(activity, "progress");

        View view = activity.getLayoutInflater().inflate(layout, (ViewGroup) activity.findViewById(toast_layout_id));
        builder.setView(view);
        loginHint = view.findViewById(loging_hint_id);
        switchButton = view.findViewById(switch_account_id);
        ImageView img = view.findViewById(progress_id);
        Animation rotateAnim = AnimationUtils.loadAnimation(activity, AndroidUtil.getAnimIdentifier(activity, "img_animation"));
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // A linear interpolator keeps the spinner turning at constant speed.
        rotateAnim.setInterpolator(linearInterpolator);
        img.startAnimation(rotateAnim);

        dialog = builder.create();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        // With no dimming the page behind stays fully visible. Cancel flags below mean only code
        // can close the dialog.
        dialogWindow.setDimAmount(0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }


    private void showLoginDialog(String msg, final ISwitchAccountListener listener) {

        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSwitch();
                // The listener runs before the dialog hides; in the switch-account case it has
                // already called finish.
                dialog.hide();
                LogUtil.d("点击切换账号，关闭dialog");
            }
        });
        // An empty msg falls back to the stored user's toast text; for example, msg "abc" gives
        // "abc，登录中".
        String message = (TextUtils.isEmpty(msg) ? OpenSDKInst.instance().getUserInfo().getToast() + "，登录中" : msg + "，登录中");
        loginHint.setText(message);
        if (dialog != null)
            dialog.show();

    }

    public void hideLoginDialog() {
        if (dialog != null) {
            // hide keeps the dialog for reuse, while dimissLoginDialog below releases it.
            dialog.hide();
            LogUtil.d("LoginDialog hide");

        }
    }

    public void dimissLoginDialog() {
        if (dialog != null) {
            dialog.dismiss();
            LogUtil.d("LoginDialog dimiss");

        }
    }


    public void loginFinish() {
        // 纪录账号
        OpenSDKUserInfo userInfo = saveLoginInfo();
        // 已实名或者游客模式下直接登录成功
        if (userInfo.isRealName() != true && !userInfo.getOauthType().equals("Temporary") && userInfo.needReal() != 0) {
            realname();
        } else {
            loginSuccess();
        }
    }


    private void realname() {
        // Posted with no action, so RealNameFragment is added over the current page and the
        // activity stays open.
        FragmentEvent fe = new FragmentEvent(RealNameFragment.class);
        BusProvider.getInstance().post(fe);
    }

    private void loginSuccess() {
        // Reports success to the SDK, then closes this activity.
        OpenSDKInst.instance().loginSuccess();
        finish();
    }

    private void loginCancel() {
        OpenSDKInst.instance().loginCancel();
    }


    private OpenSDKUserInfo saveLoginInfo() {
        User user = OpenSDKInst.instance().getUser();
        OpenSDKUserInfo userInfo = new OpenSDKUserInfo();
        // When the user is not ok, the empty OpenSDKUserInfo is returned and nothing is stored or
        // shown.
        if (user.isOk()) {
            String openId = user.getOpenId();
            String token = user.getToken();
            String nickName = user.getNickName();
            boolean real = user.isReal();
            int needReal = user.needReal();
            String avatar = user.getAvatar();
            String platformUid = user.getPlatformUid();

            String type = OpenSDKInst.instance().getOauthType();
            // name keeps the raw nickname for storage, while nickName becomes display text for the
            // toast.
            String name = nickName;
            if (TextUtils.isEmpty(nickName)) {
                // With no nickname, both values come from the account stored under this openId:
                // name from its nickname, the display text from its toast.
                OpenSDKUserInfo account = DataManager.getInstance().getAccount(openId);
                name = account.getNickName();
                nickName = account.getToast();
            } else {
                if (type.equals("Temporary")) {
                    // Guest names keep at most the first six characters, e.g. "a1b2c3d4" becomes
                    // "游客a1b2c3" and "a1b2" becomes "游客a1b2".
                    nickName = "游客" + nickName.substring(0, Math.min(6, nickName.length()));
                }
            }
            userInfo = new OpenSDKUserInfo(openId, token, name, type, nickName, real, needReal);
            userInfo.setAvatar(avatar);
            userInfo.setPlatformUid(platformUid);
            // Stores the account and marks the SDK as logged in before the success toast appears.
            DataManager.getInstance().addAccount(userInfo);
            OpenSDKInst.instance().setLogin(true);
            UIManager.getInstance().showLoginSuccessToast(nickName);
        }

        return userInfo;
    }

    private void loginFailStatistics(String type, String code, String message) {
        // Failure statistics carry the login type, error code and message to StatisticsManager.
        LoginResultEvent loginResultEvent = new LoginResultEvent();
        loginResultEvent.setType(type);
        loginResultEvent.setFailCode(code);
        loginResultEvent.setFailInfo(message);
        StatisticsManager.getInstance().post(loginResultEvent);
    }

    private void loginSuccessStatistics(String type) {
        // Success statistics only record the login type.
        StatisticsManager.getInstance().setLoginType(type);
    }
}
