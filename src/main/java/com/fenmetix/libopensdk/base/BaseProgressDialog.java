/*
 * Wraps a spinner ProgressDialog and runs every dialog operation on the activity's UI thread.
 * Because the constructor only posts creation, progressDialog can still be null right after
 * construction; the other methods check for that and return. Showing and dismissing keep
 * StatusManager's loading state in step, while hiding does not.
 */
package com.fenmetix.libopensdk.base;

import android.app.Activity;
import android.app.ProgressDialog;

import com.fenmetix.libopensdk.manager.StatusManager;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class BaseProgressDialog {
    private ProgressDialog progressDialog = null;
    private Activity activity = null;

    public BaseProgressDialog(Activity activity) {
        this.activity = activity;
 
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                // The theme is looked up by the name "MyTheme" as a style resource.
                progressDialog = new ProgressDialog(BaseProgressDialog.this.activity, 
                		AndroidUtil.getIdentifier(BaseProgressDialog.this.activity,"MyTheme", "style"));
                // With both cancel paths off, the user cannot dismiss the dialog, so it disappears
                // only through dismissLoadingDialog or hideLoadingDialog.
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            }
        });
    }
 
    public void showLoadingDialog() {
        if (this.activity == null || activity.isFinishing() || this.progressDialog == null) {
            return;
        }
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                progressDialog.show();
                StatusManager.setLoading();
            }
        });
    }
 
    public void dismissLoadingDialog() {
        // Skipping a dialog that is not showing means StatusManager.cancelLoading runs only after
        // a visible dialog is dismissed.
        if (this.activity == null || this.progressDialog == null 
    		|| !this.progressDialog.isShowing()) {
            return;
        }
 
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                progressDialog.dismiss();
                StatusManager.cancelLoading();

            }
        });
    }

    public void hideLoadingDialog() {
        if ((this.activity == null) || (this.progressDialog == null)) {
            return;
        }
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                // hide() keeps the dialog for reuse and leaves StatusManager's loading state
                // untouched.
                progressDialog.hide();
            }
        });
    }
}
