/*
 * Screen for binding a mobile number: the user picks a country from a popup list, types an
 * 11-digit number and confirms, and the fragment then posts a FragmentEvent that opens
 * CaptchaLoginFragment in bind mode. Arguments decide the exit paths. A pay-bind flow hides back,
 * shows close and reports a pay cancel; a device-bind flow goes back to DeviceBindFragment;
 * otherwise back posts a quick login event. The selected country code lives in a field that the
 * popup's callback updates and the confirm handler reads.
 */
package com.fenmetix.opensdk.phone.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.constant.OpenSDKPayAction;
import com.fenmetix.libopensdk.event.FragmentEvent;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.libopensdk.login.ui.fragment.DeviceBindFragment;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.model.Country;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.phone.ui.CountryRecyclerViewAdapter;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.ArrayList;

public class BindMobileFragment extends BaseFragment {

    private PopupWindow popupWindow;
    private CountryRecyclerViewAdapter adapter;
    private TextView countryNumberView;
    /**
     * Country code sent on confirm; it stays CN until a row in the popup is picked. It holds the
     * Country code, while the text view shows the Country number.
     */
    private String countryCode = "CN";

    /**
     * Set from the pay_bind argument. It becomes true only when that string is "true" in any
     * letter case, as Boolean.valueOf parses it.
     */
    private boolean tmpPayBindMobile = false;
    private boolean deviceBind = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(inflater, container, "opensdk_bind_phone");
        // Built once per view creation from the configured country list. Its callback writes to
        // countryNumberView, which is assigned below but only used after a tap.
        popupWindow = initPopUpWindow(getActivity(), DataManager.getInstance().getConfigInfo().getCountries());
        final EditText accountEditText = (EditText) findView("account_id");
        final LinearLayout accountFrameLayout = (LinearLayout) findView("account_input_frame");

        LinearLayout countryLayout = (LinearLayout) findView("country_code_view");
        countryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup drops down under the account input frame, not under the tapped country
                // view.
                showMoreAccount(accountFrameLayout);
            }
        });

        countryNumberView = (TextView) findView("country_code");

        Button okBtn = (Button) findView("ok");
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = accountEditText.getText().toString();
                captchaPage(mobile);
            }
        });
        ImageView backView = (ImageView) findView("back");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToQuickLogin();
            }
        });
        ImageView closeView = (ImageView) findView("close");
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPayPage();
            }
        });
        Bundle bundle = getArguments();
        // Missing or empty arguments leave both flags false, which gives the plain
        // back-to-quick-login behaviour.
        if (bundle != null) {
            String payBind = bundle.getString("pay_bind");
            String deviceBindStr = bundle.getString("device_bind");
            if (!TextUtils.isEmpty(payBind)) {
                tmpPayBindMobile = Boolean.valueOf(payBind);
            }
            if (!TextUtils.isEmpty(deviceBindStr)) {
                deviceBind = Boolean.parseBoolean(deviceBindStr);
            }
        }
        if(tmpPayBindMobile){
            //隐藏
            backView.setVisibility(View.INVISIBLE);
            closeView.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    private PopupWindow initPopUpWindow(Activity context, ArrayList<Country> data) {
        View popupView = context.getLayoutInflater().inflate(AndroidUtil.getLayoutIdentifier(context,
                "opensdk_country_code_window"), null);
        RecyclerView listView = (RecyclerView) popupView.findViewById(AndroidUtil.getIdentifier(context, "country_list"));
        adapter = new CountryRecyclerViewAdapter(context, data, new CountryRecyclerViewAdapter.Callback() {
            @Override
            public void onClick(int position) {
                onSelectCountryCode(position);
                popupWindow.dismiss();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        // Both size arguments are WRAP_CONTENT, and the last argument makes the window focusable,
        // so it takes input while shown.
        PopupWindow window = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setTouchable(true);
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(0x033FF000));

        return window;
    }

    private void onSelectCountryCode(int position) {
        // The position indexes the config country list, which must hold the same order as when the
        // popup was built.
        ArrayList<Country> countries = DataManager.getInstance().getConfigInfo().getCountries();
        Country country = countries.get(position);
        countryNumberView.setText(country.getNumber());
        countryCode = country.getCode();
    }

    private void showMoreAccount(View anchor) {
        if (anchor == null) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupWidth = popupWindow.getContentView().getMeasuredWidth();
        int popupHeight = popupWindow.getContentView().getMeasuredHeight();

        int originalWidth = anchor.getWidth();
        int originalHeight = anchor.getHeight();

        int locationX = location[0];
        int offsetX = originalWidth / 2;

        int y = location[1];
        popupWindow.showAsDropDown(anchor);
    }

    private void captchaPage(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            UIManager.getInstance().showCustomToast("手机号不能为空", true);
            return;
        }
        // Only exactly 11 digits pass. 13800138000 goes on, while a 10-digit number, or one with a
        // plus sign or a space, gets the format toast.
        if (TextUtils.isDigitsOnly(mobile) && mobile.length() == 11) {
            FragmentEvent event = new FragmentEvent(CaptchaLoginFragment.class);
            event.setData(CaptchaLoginFragment.MOBILE_KEY, mobile);
            event.setData(CaptchaLoginFragment.COUNTRY_KEY, countryCode);
            // Marks the captcha page as a binding, so completing the code calls bind instead of
            // login there; pay_bind is passed on as a string for the same page to read.
            event.setData(CaptchaLoginFragment.BIND_MOBILE, "" + true);
            event.setData("pay_bind", String.valueOf(tmpPayBindMobile));
            BusProvider.getInstance().post(event);
        } else {
            UIManager.getInstance().showCustomToast("手机号格式不对", true);
        }
    }

    private void backToQuickLogin(){
        // Device bind wins over pay bind. In a pay bind without device bind nothing is posted, so
        // back does nothing there.
        if(deviceBind){
            FragmentEvent event = new FragmentEvent(DeviceBindFragment.class);
            BusProvider.getInstance().post(event);
        }else if(!tmpPayBindMobile){
            LoginEvent event = new LoginEvent();
            event.setLoginType("Quick");
            BusProvider.getInstance().post(event);
        }

    }

    private void gotoPayPage(){
        // The pay callback hears about the cancel before the fragment finishes.
        payCancel();
        finish();
    }

    private void payCancel(){
        // Reports PAY_CANCEL with null data to the callback held by OpenSDKInst.
        OpenSDKInst.instance().getPayCallback().onPayResult(OpenSDKPayAction.PAY_CANCEL.actionCode,null,"pay cancel");
    }
    @Override
    public boolean onBackPressed(){
        backToQuickLogin();

        // Always returns true after routing through backToQuickLogin.
        return true;
    }

}
