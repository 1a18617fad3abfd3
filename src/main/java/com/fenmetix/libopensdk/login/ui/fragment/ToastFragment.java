/*
 * Shows a message page whose text and layout come from the "message" and "type" arguments:
 * "login_waiting" shows the spinner and a switch-account button, "login_success" hides both, and
 * other types leave the layout's defaults. The switch button posts a SwitchAccount LoginEvent and
 * closes the page, while back presses are swallowed.
 */
package com.fenmetix.libopensdk.login.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class ToastFragment extends BaseFragment {

	private String action;

	private static final long TIME = 1000;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(inflater, container, "opensdk_login_loading_fragment");
		TextView toast = (TextView) findView("toast");
		ImageView progress = (ImageView) findView("progress");
		Button switchButton = (Button) findView("switch_account");
		Bundle bundle = getArguments();
		// Without arguments, the layout's own text and visibility stay as they are.
		if(bundle!=null){
			if(bundle.containsKey("message")){
				toast.setText(bundle.getString("message"));
			}
			if(bundle.containsKey("type")){
				String type =bundle.getString("type");
				// Matching ignores letter case, so "LOGIN_WAITING" also shows the spinner.
				if(type.equalsIgnoreCase("login_waiting")){
					progress.setVisibility(View.VISIBLE);
					switchButton.setVisibility(View.VISIBLE);
				}else if(type.equalsIgnoreCase("login_success")){
					progress.setVisibility(View.GONE);
					switchButton.setVisibility(View.GONE);
				}
			}
		}
		switchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchAccount();
			}
		});
		// The spin animation starts whatever the type; on a GONE progress view it simply isn't
		// seen.
		Animation imgAnimation = AnimationUtils.loadAnimation(getActivity(), AndroidUtil.getAnimIdentifier(getActivity(), "img_animation"));
		imgAnimation.setInterpolator(new LinearInterpolator());
		progress.startAnimation(imgAnimation);
		return rootView;
	}

	/**
	 * Posts the event before closing, so the switch request is sent even though this page goes
	 * away.
	 */
	private void switchAccount() {
		LoginEvent event = new LoginEvent();
		event.setLoginType("SwitchAccount");
		BusProvider.getInstance().post(event);
		finish();
	}

	/**
	 * Returns true without doing anything, so back does nothing on this page.
	 */
	@Override
	public boolean onBackPressed() {
		return true;
	}
}
