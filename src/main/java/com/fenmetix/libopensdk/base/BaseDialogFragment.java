/*
 * Dialog fragment base that tracks which fragment handles back presses. The host must implement
 * BackHandledInterface. The fragment tells the host it is current on every start and each time it
 * is shown again, and it is retained across configuration changes. It carries the same helpers as
 * BaseCommonFragment: inflating by name into a clickable rootView, looking up views by id name,
 * and a progress dialog shown only while online. close posts a BackPressedEvent on the bus, and
 * popBackStack pops the host's fragment back stack.
 */
package com.fenmetix.libopensdk.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.BackPressedEvent;
import com.fenmetix.libopensdk.isdk.BackHandledInterface;
import com.fenmetix.libopensdk.isdk.IBackPressed;
import com.fenmetix.libopensdk.utils.NetworkUtil;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

/**
 * @description: Fragment Base
 */
public class BaseDialogFragment extends DialogFragment implements IBackPressed {

    private BaseProgressDialog progressDialog = null;
    public View rootView;
    protected BackHandledInterface mBackHandledInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps this instance and its fields across recreation of the host activity.
        setRetainInstance(true);
        // onAttach runs before onCreate and already sets the handler for a conforming host; this
        // check makes a host without the interface fail fast with ClassCastException.
        if (!(getActivity() instanceof BackHandledInterface)) {
            throw new ClassCastException(
                    "Hosting Activity must implement BackHandledInterface");
        } else {
            this.mBackHandledInterface = (BackHandledInterface) getActivity();
        }
    }

    /**
     * A retained fragment is attached again to the new host after a configuration change, without
     * a new onCreate, so the back handler is taken from each host here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BackHandledInterface) {
            mBackHandledInterface = (BackHandledInterface) context;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 告诉FragmentActivity，当前Fragment在栈顶
        mBackHandledInterface.setCurrentFragment(this);
        LogUtil.d("onStart: " + this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("onDestroy: " + this.getClass().getSimpleName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding does not clear the host's current fragment; it stays set until another fragment
        // reports itself on start or show.
        if (!hidden) {
            LogUtil.d("显示: " + this.getClass().getSimpleName());
            mBackHandledInterface.setCurrentFragment(BaseDialogFragment.this);
        } else {
            LogUtil.d("隐藏: " + this.getClass().getSimpleName());
        }
    }

    /**
     * 设置布局View
     *
     * @param inflater
     * @param container
     * @param view_name
     */
    public void setContentView(LayoutInflater inflater, ViewGroup container, String view_name) {
        this.rootView = inflater.inflate(AndroidUtil.getLayoutIdentifier(getActivity(), view_name), container, false);
        // Keeps touches on the fragment's own view from passing to views underneath.
        rootView.setClickable(true);
        initView();
    }


    /**
     * 查找View
     *
     * @param id_name
     * @param <T>
     * @return
     */
    protected <T> T findView(View parentView, String id_name) {
        return (T) parentView.findViewById(AndroidUtil.getIdentifier(getActivity(), id_name));
    }

    /**
     * 查找View
     *
     * @param id_name
     * @param <T>
     * @return
     */
    protected <T> T findView(String id_name) {
        return (T) rootView.findViewById(AndroidUtil.getIdentifier(getActivity(), id_name));
    }

    /**
     * close activity
     */
    protected void finish() {
        // getActivity returns null once the fragment is detached, and then nothing is finished.
        if (getActivity() != null) {
            getActivity().finish();
        }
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

    public void close() {
        BackPressedEvent backPressedEvent = new BackPressedEvent();
        // Closing is left to whichever bus subscriber handles BackPressedEvent; this method does
        // not remove the fragment itself.
        BusProvider.getInstance().post(backPressedEvent);
    }

    public void popBackStack() {
        // popBackStackImmediate returns false when the back stack is empty, and then nothing is
        // logged.
        if (getActivity().getSupportFragmentManager().popBackStackImmediate()) {
            LogUtil.d("popBackStack success");
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false here; subclasses override it to change the answer given through
        // IBackPressed.
        return false;
    }
}
