/*
 * Base fragment that inflates its layout by resource name into rootView and creates a progress
 * dialog. It also makes the root clickable so taps do not reach views beneath it. setContentView
 * must run first: before it, findView(String) throws on the null rootView and the loading-dialog
 * methods do nothing.
 */
package com.fenmetix.libopensdk.base;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenmetix.libopensdk.utils.NetworkUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class BaseCommonFragment extends Fragment {
    public View rootView;
    private BaseProgressDialog progressDialog = null;

    /**
     * 设置布局View
     *
     * @param inflater
     * @param container
     * @param view_name
     */
    public void setContentView(LayoutInflater inflater, ViewGroup container, String view_name) {
        // Unlike BaseActivity.setView, the name is used as given, with no theme suffix.
        this.rootView = inflater.inflate(AndroidUtil.getLayoutIdentifier(getActivity(), view_name), container, false);
        rootView.setClickable(true);
        initView();
    }


    /**
     * 查找View
     * @param id_name
     * @param <T>
     * @return
     */
    protected <T> T findView(View parentView, String id_name) {
        // The unchecked cast is checked only where the result is assigned, so asking for the wrong
        // view type throws ClassCastException at the caller.
        return (T) parentView.findViewById(AndroidUtil.getIdentifier(getActivity(), id_name));
    }

    /**
     * 查找View
     * @param id_name
     * @param <T>
     * @return
     */
    protected <T> T findView(String id_name) {
        return (T) rootView.findViewById(AndroidUtil.getIdentifier(getActivity(), id_name));
    }


    private void initView() {
        progressDialog = new BaseProgressDialog(getActivity());
    }

    /**
     * 打开进度条
     */
    public void showLoadingDialog() {
        if (progressDialog != null &&
                NetworkUtil.isOnline(getActivity())) {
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
}
