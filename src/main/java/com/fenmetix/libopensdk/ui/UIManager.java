/*
 * Holds one shared activity and uses it to show toasts, a custom top-of-screen toast, a
 * login-in-progress dialog and a loading dialog. init has to run first with a non-null activity.
 * Before it does, the plain toasts and the loading methods quietly do nothing, while the custom
 * toasts and the login toast use the activity directly. Plain toasts are posted to the activity's
 * UI thread, so any thread can call them; the other toasts are built on the calling thread.
 */
package com.fenmetix.libopensdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.Toast;

import com.fenmetix.libopensdk.base.BaseProgressDialog;
import com.fenmetix.libopensdk.isdk.ISwitchAccountListener;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class UIManager {
    private static UIManager instance;
    /**
     * Set only by init and replaced by each later non-null call; every toast here is built against
     * it.
     */
    private Activity mActivity;
    private BaseProgressDialog progressDialog;
    private UIManager() {
    }
    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized UIManager getInstance() {
        if (instance == null) {
            instance = new UIManager();
        }

        return instance;
    }

    public void init(Activity gameActivity) {
        // A null activity is ignored, which keeps any earlier activity and loading dialog.
        if (gameActivity == null) {
            return;
        }

        mActivity = gameActivity;

        // Each init makes a fresh loading dialog, tied to the activity just given.
        progressDialog = new BaseProgressDialog(mActivity);
    }

    public void showToast(final String msg) {
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToast(final String msg, final int duration) {
        if (mActivity == null) {
            return;
        }

        // Only 0 and 1 show anything; any other duration value posts a task that does nothing.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 0 shows a long toast, 1 a short one
                switch (duration) {
                case 0:
                    Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
                }
            }
        });
    }

    /**
     * Builds the same top-aligned, long custom toast as showCustomToast(msg, true).
     */
    public void showToast(String msg, ISwitchAccountListener listener) {
            int toast_layout = AndroidUtil.getLayoutIdentifier(mActivity, "opensdk_toast");
            int toast_layout_id = AndroidUtil.getIdentifier(mActivity, "toast_layout");
            int loging_hint = AndroidUtil.getIdentifier(mActivity, "loging_hint");
            View toastRoot = mActivity.getLayoutInflater().inflate(toast_layout, (ViewGroup) mActivity.findViewById(toast_layout_id));
            TextView hintView = (TextView) toastRoot.findViewById(loging_hint);
            hintView.setText(msg);
            Toast toast = new Toast(mActivity.getApplicationContext());
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(toastRoot);
            toast.show();
    }

    public void showCustomToast(String msg) {
        showCustomToast(msg, true);
    }

    public void showCustomToast(String msg, boolean isShow) {
        // With isShow false, nothing is inflated or shown.
        if (!isShow) {
            return;
        }

        // The layout and view ids are looked up by name on each call, and the message goes into
        // the loging_hint text view.
        int toast_layout = AndroidUtil.getLayoutIdentifier(mActivity, "opensdk_toast");
        int toast_layout_id = AndroidUtil.getIdentifier(mActivity, "toast_layout");
        int loging_hint = AndroidUtil.getIdentifier(mActivity, "loging_hint");
        View toastRoot = mActivity.getLayoutInflater().inflate(toast_layout, (ViewGroup) mActivity.findViewById(toast_layout_id));
        TextView hintView = (TextView) toastRoot.findViewById(loging_hint);
        hintView.setText(msg);
        Toast toast = new Toast(mActivity.getApplicationContext());
        // TOP gravity with zero offsets pins the toast to the top edge, and it is shown for the
        // long duration.
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastRoot);
        toast.show();
    }

    public void showLoginSuccessToast(String user) {
        LogUtil.d("showLoginSuccess");
        int toastLayout = AndroidUtil.getLayoutIdentifier(mActivity, "opensdk_login_success_toast");
        int logingHint = AndroidUtil.getIdentifier(mActivity, "loging_hint");
        // Unlike the other toasts, this one is inflated with no parent; its text is the user name
        // followed by ", login successful".
        View toastRoot = mActivity.getLayoutInflater().inflate(toastLayout, null);
        TextView hintView = (TextView) toastRoot.findViewById(logingHint);
        hintView.setText(user + "，登录成功");
        Toast toast = new Toast(mActivity.getApplicationContext());
        toast.setView(toastRoot);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Holds the last login dialog shown, so the switch button and hideLoginDialog can dismiss it;
     * a later showLoginDialog overwrites it.
     */
    private Dialog dialog;
    private void showLoginDialog(final Activity activity, String user, final ISwitchAccountListener listener) {
        LogUtil.d("showLoginDialog show");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        int toastLayout = AndroidUtil.getLayoutIdentifier(activity, "opensdk_login_loading_dialog");
        int toastLayoutId = AndroidUtil.getIdentifier(activity, "toast_layout");
        int logingHint = AndroidUtil.getIdentifier(activity, "loging_hint");
        int switchBtn = AndroidUtil.getIdentifier(activity, "switch_account");
        int progress = AndroidUtil.getIdentifier(activity, "progress");
        View toastRoot = activity.getLayoutInflater().inflate(toastLayout, (ViewGroup) activity.findViewById(toastLayoutId));
        TextView hintView = (TextView) toastRoot.findViewById(logingHint);
        Button switchButton = (Button) toastRoot.findViewById(switchBtn);
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSwitch();
                dialog.dismiss();
                LogUtil.d("switchButton click");
            }
        });

        // An empty or null user name falls back to the current user's nickname, and the text then
        // reads "<name>, logging in".
        hintView.setText(TextUtils.isEmpty(user) ? OpenSDKInst.instance().getUserInfo().getNickName() + "，登录中" : user + "，登录中");
        ImageView loadImage = (ImageView) toastRoot.findViewById(progress);

        // The img_animation resource is looked up by name and run with a linear interpolator, so
        // it plays at a constant rate.
        Animation loadAnim = AnimationUtils.loadAnimation(activity, AndroidUtil.getAnimIdentifier(activity, "img_animation"));
        LinearInterpolator lir = new LinearInterpolator();
        loadAnim.setInterpolator(lir);
        loadImage.startAnimation(loadAnim);
        dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        // The window is styled after show(): the inflated view replaces the AlertDialog's own
        // layout and sits at the top, with a transparent background and no dimming behind it.
        window.setContentView(toastRoot);
        window.setGravity(Gravity.TOP);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setDimAmount(0.f);
    }

    public void hideLoginDialog() {
        // Does nothing if no login dialog has been shown yet.
        if (dialog != null) {
            dialog.dismiss();
            LogUtil.d("showLoginDialog hide");
        }
    }

    public void dismissLoading() {
        // All three loading methods delegate to the dialog made in init and do nothing before init
        // has run.
        if (progressDialog != null) {
            progressDialog.dismissLoadingDialog();
        }
    }

    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.hideLoadingDialog();
        }
    }

    public void showLoading() {
        if (progressDialog != null) {
            progressDialog.showLoadingDialog();
        }
    }
}
