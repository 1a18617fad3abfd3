/*
 * Base fragment for SDK screens. Whenever it starts or becomes visible, it registers itself with
 * the host activity as the current back-press target. It also inflates its layout from a resource
 * name and owns a loading dialog. setContentView must run first: it sets rootView for
 * findView(String) and creates the dialog through initView, and until then the loading-dialog
 * methods do nothing. onCreate rejects hosts that do not implement BackHandledInterface, and
 * onAttach re-reads the host reference. close() asks bus subscribers to handle the back action,
 * while popBackStack pops the fragment manager directly.
 */
package com.fenmetix.libopensdk.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class BaseFragment extends Fragment implements IBackPressed {
	public static final String ARGS = "args";

    /**
     * Null until setContentView runs; findView(String) dereferences it.
     */
    public View rootView;

    /**
     * Created only by initView, so the show, hide and dismiss calls below are no-ops before
     * setContentView.
     */
    private BaseProgressDialog progressDialog = null;

    /**
     * 宿主activity需要实现此接口
     */
    protected BackHandledInterface mBackHandledInterface;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The retained instance survives configuration changes, so onCreate does not run again for
        // a new host; that is why onAttach also assigns the back handler.
        setRetainInstance(true);

        // The host is checked at creation. Later calls to mBackHandledInterface depend on this
        // assignment having run; onAttach takes each later host.
        if (!(getActivity() instanceof BackHandledInterface)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            mBackHandledInterface = (BackHandledInterface) getActivity();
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
        if (!hidden) {
            LogUtil.d("显示: " + this.getClass().getSimpleName());

            // Showing a hidden fragment does not trigger onStart, so the fragment registers itself
            // again here to take back presses.
            mBackHandledInterface.setCurrentFragment(this);
        } else {
            LogUtil.d("隐藏: " + this.getClass().getSimpleName());
        }
    }

    /**
     * 根据布局文件名生成rootView
     *
     * @param layoutName layout文件的名字
     */
    public void setContentView(LayoutInflater inflater, ViewGroup container, String layoutName) {
        // The layout id is resolved from its name at runtime. Passing false keeps the inflater
        // from adding the view to container, which still supplies layout params.
        rootView = inflater.inflate(AndroidUtil.getLayoutIdentifier(getActivity(), layoutName), container, false);
        // A clickable root consumes touches on its empty areas, so they do not reach views of
        // fragments stacked underneath.
        rootView.setClickable(true);

        initView();
    }


    /**
     * 在父布局中查找
     *
     * @param id     view的名字
     */
    protected <T> T findView(View parent, String id) {
        // The cast to T is unchecked, so a mismatched type only fails with ClassCastException
        // where the caller assigns the result.
        return (T) parent.findViewById(AndroidUtil.getIdentifier(getActivity(), id));
    }

    /**
     * 在当前布局中查找
     */
    protected <T> T findView(String id) {
        return (T) rootView.findViewById(AndroidUtil.getIdentifier(getActivity(), id));
    }

    protected void finish() {
        if (this.getActivity() != null) {
            this.getActivity().finish();
        }
    }

    private void initView() {
        progressDialog = new BaseProgressDialog(getActivity());
    }

    public void showLoadingDialog() {
        // The dialog is shown only when NetworkUtil reports the device online.
        if ((progressDialog != null) && (NetworkUtil.isOnline(getActivity()))) {
            progressDialog.showLoadingDialog();
        }
    }

    public void hideLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.hideLoadingDialog();
        }
    }

    public void dismissLoadingDialog(){
        if (progressDialog != null) {
            progressDialog.dismissLoadingDialog();
        }
    }

    /**
     * 关闭本地fragment
     */
    public void close() {
        // The fragment itself is not removed here; whatever subscribes to BackPressedEvent on the
        // shared bus does the closing.
        BackPressedEvent backPressedEvent = new BackPressedEvent();
        BusProvider.getInstance().post(backPressedEvent);
    }

    public void popBackStack(){
        // popBackStackImmediate returns whether an entry was popped. Unlike finish(), this line
        // calls getActivity() without a null check, so it needs an attached fragment.
        if( this.getActivity().getSupportFragmentManager().popBackStackImmediate()) {
            LogUtil.d("popBackStack success");
        }else{
            LogUtil.d("popBackStack fail");
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
