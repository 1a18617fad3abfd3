/*
 * Shows a login dialog for saved accounts, with a popup list for picking, adding or deleting an
 * account. On creation it copies the stored accounts into accountList in reverse of their stored
 * order and selects the first one as currentUserInfo. It then builds the popup, whose adapter is
 * given that same list, so deleteAccount must pair each removal with adapter notifications. Login
 * hands the selected account to QuickLoginPresenter, while mobile login or adding an account posts
 * a LoginEvent on the bus. Closing or pressing back reports LOGIN_CANCEL to the login callback.
 */
package com.fenmetix.libopensdk.login.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.BaseDialogFragment;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.libopensdk.login.presenter.QuickLoginPresenter;
import com.fenmetix.libopensdk.login.presenter.impl.QuickLoginPresenterImpl;
import com.fenmetix.libopensdk.login.ui.AccountRecyclerViewAdapter;
import com.fenmetix.libopensdk.login.ui.widget.MaxHeightRecyclerView;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.utils.ResourceUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.ui.ScreenUtil;

import java.util.ArrayList;

public class QuickLoginFragment extends BaseDialogFragment {

	private PopupWindow popupWindow;
	/**
	 * Shared with the popup adapter; every change here must be followed by a matching adapter
	 * notification.
	 */
	private ArrayList<OpenSDKUserInfo> accountList = new ArrayList<OpenSDKUserInfo>();
	/**
	 * Starts as an empty OpenSDKUserInfo, so pressing OK with no saved accounts passes that empty
	 * object to the presenter.
	 */
	private OpenSDKUserInfo currentUserInfo = new OpenSDKUserInfo();
	private TextView accountView;
	private ImageView accountTypeView;
	
	private QuickLoginPresenter presenter;
	private AccountRecyclerViewAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(AndroidUtil.getLayoutIdentifier(getActivity(), "opensdk_activity_login"), container, false);
		presenter = new QuickLoginPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance());
		accountTypeView = (ImageView) findView(view, "account_type");
		final LinearLayout inputFrameView = (LinearLayout) findView(view, "account_input_frame");
		// Looks up the same view as inputFrameView; the final copy exists only so the listener can
		// pass it to showMoreAccount.
		LinearLayout inputFrame = (LinearLayout) findView(view, "account_input_frame");
		inputFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMoreAccount(inputFrameView);
			}
		});
		ImageView closeButton = (ImageView) findView(view, "close");
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginCancel();
				finish();
			}
		});
		Button okButton = (Button) findView(view, "ok");
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		accountView = (TextView) findView(view, "account_id");
		// Must run after accountView and accountTypeView are found, because it writes to both, and
		// before initPopUpWindow so the adapter starts with the loaded list.
		loadAccountHistory();
		popupWindow = initPopUpWindow(getActivity());
		TextView otherLogin = (TextView) findView(view, "other_login");
		otherLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoMobileLogin();
			}
		});
		return view;
	}

	private void login() {
		presenter.login(currentUserInfo);
	}

	/**
	 * Measures the popup content with UNSPECIFIED specs to get its natural size, then shows it
	 * directly below the given view.
	 */
	private void showMoreAccount(View view) {
		if (view == null)
			return;
		int X;
		int Y;
		int[] loc = new int[2];
		view.getLocationOnScreen(loc);
		popupWindow.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int popupWidth = popupWindow.getContentView().getMeasuredWidth(); // 获取测量后的宽度
		int popupHeight = popupWindow.getContentView().getMeasuredHeight();// 获取测量后的高度
		int width = view.getWidth();
		int height = view.getHeight();
		// 计算XOff, YOff
		X = loc[0] + width / 2 - popupWidth * 2 / 3;
		Y = loc[1];
		popupWindow.showAsDropDown(view);
	}

	/**
	 * Builds the account popup; its list is capped at 100 dp high. Item taps select the account,
	 * and deletions go through a confirmation dialog first. The add action opens mobile login with
	 * a back button.
	 */
	private PopupWindow initPopUpWindow(Activity context) {
		View view = context.getLayoutInflater().inflate(AndroidUtil.getLayoutIdentifier(context, "opensdk_more_account_window"), null);
		MaxHeightRecyclerView accountListView = (MaxHeightRecyclerView) view.findViewById(AndroidUtil.getIdentifier(context, "account_list"));
		accountListView.setMaxHeight(ScreenUtil.dip2px(getActivity(), 100));
		adapter = new AccountRecyclerViewAdapter(context, accountList, new AccountRecyclerViewAdapter.Callback() {

			@Override
			public void onClick(int position) {
				onAccountHistoryClick(position);
				popupWindow.dismiss();
			}

			@Override
			public void onDel(int position) {
				onDelAccount(position);
			}

			@Override
			public void onAdd() {
				addAccount("true");
				popupWindow.dismiss();
			}
		});
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setSmoothScrollbarEnabled(true);
		accountListView.setLayoutManager(layoutManager);
		accountListView.setAdapter(adapter);
		PopupWindow window = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		window.setTouchable(true);
		window.setFocusable(true);
		window.setBackgroundDrawable(new ColorDrawable(0x033FF000));
		return window;
	}

	/**
	 * Ignores positions past the end of the list. For oauth type "Mobile", the icon resource name
	 * becomes "opensdk_account_mobile".
	 */
	private void onAccountHistoryClick(int position) {
		if (position < accountList.size()) {
			currentUserInfo = accountList.get(position);
			accountView.setText(currentUserInfo.getToast());
			String account_type = currentUserInfo.getOauthType().toLowerCase();
			accountTypeView.setImageDrawable(ResourceUtil.getDrawable(getActivity(), "opensdk_account_" + account_type));
		}
	}

	/**
	 * Posts a mobile LoginEvent with "close_button" set to "false"; backButton is passed through
	 * as a string, "true" or "false".
	 */
	private void addAccount(String backButton) {
		LoginEvent event = new LoginEvent();
		event.setLoginType("Mobile");
		event.setData("close_button", "false");
		event.setData("back_button", backButton);
		BusProvider.getInstance().post(event);
	}

	/**
	 * Deletes the entry and keeps the adapter in step. For example, with 3 items and position 1,
	 * it notifies removal at 1, and since 1 != 2 it also notifies a change over range (1,
	 * 2-1+1=2). Removing position 2 of 3 leaves size 2 equal to the position, so only the removal
	 * is notified. Afterwards the first remaining account is selected. If none remain, it
	 * dismisses the popup, clears the stored accounts and opens mobile login with "back_button"
	 * set to "false".
	 */
	private void deleteAccount(int position) {
		if (position < accountList.size()) {
			OpenSDKUserInfo info = accountList.get(position);
			accountList.remove(position);
			adapter.notifyItemRemoved(position);
			if (position != accountList.size()) {
				adapter.notifyItemRangeChanged(position, accountList.size() - position + 1);
			}
			DataManager.getInstance().deleteAccount(info);
			if (accountList.size() > 0) {
				currentUserInfo = accountList.get(0);
				accountView.setText(currentUserInfo.getToast());
				String account_type = currentUserInfo.getOauthType().toLowerCase();
				accountTypeView.setImageDrawable(ResourceUtil.getDrawable(getActivity(), "opensdk_account_" + account_type));
			} else {
				popupWindow.dismiss();
				DataManager.getInstance().clearAccount();
				LogUtil.d("跳转到手机登录");
				accountView.setText("");
				addAccount("false");
			}
		}
	}

	/**
	 * Deletion happens only if the user confirms in the dialog.
	 */
	private void onDelAccount(int position) {
		deleteAccountHistory(position);
	}

	/**
	 * Reverses the stored order: stored [A, B, C] becomes [C, B, A], and C is selected. An empty
	 * store leaves a fresh OpenSDKUserInfo selected and the account text unchanged.
	 */
	private void loadAccountHistory() {
		accountList.clear();
		ArrayList<OpenSDKUserInfo> list = DataManager.getInstance().getAccountList();
		for (int i = list.size() - 1; i >= 0; i--) {
			accountList.add(list.get(i));
		}
		if (accountList.size() > 0) {
			currentUserInfo = accountList.get(0);
			String account_type = currentUserInfo.getOauthType().toLowerCase();
			accountTypeView.setImageDrawable(ResourceUtil.getDrawable(getActivity(), "opensdk_account_" + account_type));
			accountView.setText(currentUserInfo.getToast());
		} else {
			currentUserInfo = new OpenSDKUserInfo();
		}
	}

	/**
	 * Posts the same event as addAccount("true").
	 */
	private void gotoMobileLogin() {
		LoginEvent event = new LoginEvent();
		event.setLoginType("Mobile");
		event.setData("back_button", "true");
		event.setData("close_button", "false");
		BusProvider.getInstance().post(event);
	}

	/**
	 * Asks for confirmation in a centred 260×150 dp dialog with a light dim; OK deletes the
	 * account at position, and either button closes the dialog. The window's gravity, dim and size
	 * are set after show().
	 */
	private void deleteAccountHistory(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		final int   layoutIdentifier = AndroidUtil.getLayoutIdentifier(getActivity(), "opensdk_delete_history_activity");
		View view = this.getActivity().getLayoutInflater().inflate(layoutIdentifier,null);
		builder.setView(view);
		Button cancelButton =  (Button) view.findViewById(AndroidUtil.getIdentifier(getActivity(), "cancel"));
		Button okButton = (Button) view.findViewById(AndroidUtil.getIdentifier(getActivity(), "ok"));
		final Dialog dialog = builder.create();
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteAccount(position);
				dialog.dismiss();
			}
		});
		dialog.show();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setDimAmount(0.3f);
		window.setLayout(ScreenUtil.dip2px(getActivity(),260),ScreenUtil.dip2px(getActivity(),150));
	}
	
	/**
	 * Closes the dialog, then reports the cancel; returning true tells the host that back was
	 * handled.
	 */
	@Override
	public boolean onBackPressed() {
			finish();
			loginCancel();
		return true;
	}
	
	/**
	 * Reports LOGIN_CANCEL with null data to the login callback held by OpenSDKInst.
	 */
	private void loginCancel(){
		OpenSDKInst.instance().getLoginCallback().onLoginResult(OpenSDKUserAction.LOGIN_CANCEL.actionCode, null, "登录取消");
	}
}
