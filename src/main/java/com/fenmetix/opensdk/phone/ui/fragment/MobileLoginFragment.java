/*
 * Phone-number login page. onCreateView builds a country-code popup, wires the back, close and
 * submit buttons, prefills a saved number, and lays out a row of other login types taken from the
 * config. Submitting checks the number and posts a FragmentEvent that opens CaptchaLoginFragment
 * with the number and the chosen country code. Choosing another type posts a LoginEvent for the
 * bus plugins to handle. The popup writes countryCode through onSelectCountryCode and captchaPage
 * reads it; the arguments bundle sets closeActivity, which onBackPressed reads.
 */
package com.fenmetix.opensdk.phone.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.event.FragmentEvent;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.model.Country;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.pay.ui.ItemDecorationSpace;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.libopensdk.utils.ResourceUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.phone.ui.CountryRecyclerViewAdapter;
import com.fenmetix.opensdk.phone.ui.MoreLoginRecyclerViewAdapter;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.ArrayList;

public class MobileLoginFragment extends BaseFragment {
    private PopupWindow popupWindow;
    /**
     * Assigned in initPopUpWindow; its row positions are the indexes that onSelectCountryCode
     * looks up in the config's country list.
     */
    private CountryRecyclerViewAdapter adapter;
    private TextView countryNumberView;
    /**
     * Country code sent to the captcha page with the number; it stays "CN" until a popup row is
     * tapped, which replaces it with that Country's getCode().
     */
    private String countryCode = "CN";
    /**
     * When true, a back press finishes the host activity instead of letting the base class handle
     * it; it is set only from the arguments bundle.
     */
    private boolean closeActivity = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(inflater, container, "opensdk_phone_login");
        // The popup is built once per view creation, so taps on the country selector reuse it
        // rather than inflating a new one.
        popupWindow = initPopUpWindow(getActivity(), DataManager.getInstance().getConfigInfo().getCountries());
        EditText  mobileView = (EditText) findView("account_id");
        mobileView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                return false;
            }
        });
        ImageView backView = (ImageView) findView("back");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });

        // Declared final so the anonymous click listeners below can use them.
        final LinearLayout accountInputFrame = (LinearLayout) findView("account_input_frame");
        final LinearLayout countryCodeView = (LinearLayout) findView("country_code_view");
        final TextView otherLoginTypeView = (TextView) findView("other_login_type");
        countryCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the country popup as a drop-down under the whole input frame rather than
                // under the small code selector.
                showMoreAccount(accountInputFrame);
            }
        });
        countryNumberView = (TextView) findView("country_code");
        LinearLayout moreLoginLine = (LinearLayout) findView("more_login_line");
        //登录按钮
        Button button = (Button) findView("ok");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read at click time; all checks happen in captchaPage.
                String mobile = mobileView.getText().toString();
                captchaPage(mobile);
            }
        });
        //关闭
        ImageView closeView = (ImageView) findView("close");
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The game's login callback gets a cancel result before the activity finishes, so
                // the game still receives an answer when the user closes the page.
                loginCancel();
                finish();
            }
        });

        //如果存在手机账号，则填入到输入框
        ArrayList<OpenSDKUserInfo> list = DataManager.getInstance().getAccountList();
        // Prefill picks the first saved account whose toast is all digits and exactly 11 long:
        // "12345678901" is used, a 10-digit value or one containing letters is skipped, and with
        // no match the field stays empty.
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String number = list.get(i).getToast();//手机号码
                if (TextUtils.isDigitsOnly(number)) {//判断是不是数字
                    if (number.length() == 11) {
                        mobileView.setText(number);
                        break;
                    }
                }
            }
        }

        // Copied so that removing "Mobile" below leaves the config's own list unchanged.
        ArrayList<String> authTypes = new ArrayList<>(DataManager.getInstance().getConfigInfo().getAndAuthType());
        // This page is the mobile login itself, so "Mobile" is removed from the alternatives.
        // Without it the input frame is made INVISIBLE (its space is kept) and the button and
        // divider are removed, leaving only the other login types.
        if (authTypes.contains("Mobile")) {
            authTypes.remove("Mobile");
        } else {
            accountInputFrame.setVisibility(View.INVISIBLE);
            button.setVisibility(View.GONE);
            moreLoginLine.setVisibility(View.GONE);
        }
        final ArrayList<String> moreLoginList = new ArrayList<>();
        int authSize = authTypes.size();
        // More than three alternatives are cut to the first two plus a "more_login_type" entry:
        // [QQ, WeChatLogin, Quick, Temporary] becomes [qq, wechatlogin, more_login_type]. Three or
        // fewer are all shown, lowercased.
        if (authSize > 3) {
            moreLoginList.add(authTypes.get(0).toLowerCase());
            moreLoginList.add(authTypes.get(1).toLowerCase());
            moreLoginList.add("more_login_type");
        } else {
            for (int i = 0; i < authSize; i++) {
                moreLoginList.add(authTypes.get(i).toLowerCase());
            }
        }
        //检查其他登录方式
        if (moreLoginList.size() > 0) {
            RecyclerView moreLoginView = (RecyclerView) findView("more_login_type");
            int spaceValue = (int) ResourceUtil.getDimenValue(getActivity(), "pay_type_item_space");
            moreLoginView.addItemDecoration(new ItemDecorationSpace(spaceValue));
            MoreLoginRecyclerViewAdapter moreLoginRecyclerViewAdapter =
                    new MoreLoginRecyclerViewAdapter(getActivity(),moreLoginList,
                            new MoreLoginRecyclerViewAdapter.Callback() {
                        @Override
                        public void onClick(int position) {
                            // The position indexes moreLoginList, so the posted type is the
                            // lowercased name or "more_login_type". The plugins compare types with
                            // equalsIgnoreCase, so lowercasing does not stop a match.
                            String login = moreLoginList.get(position);
                            if (!TextUtils.isEmpty(login)) {
                                LogUtil.d("点击：" + login);
                                loginTypeClick(login);
                            }
                        }
                    });
            // One grid column per entry puts every entry on a single row.
            moreLoginView.setLayoutManager(new GridLayoutManager(getActivity(), moreLoginList.size()));
            moreLoginView.setAdapter(moreLoginRecyclerViewAdapter);
        } else {
            otherLoginTypeView.setVisibility(View.GONE);
        }

        // Without arguments the buttons keep their layout visibility and closeActivity stays
        // false. A missing key counts as "true". Boolean.valueOf treats any value other than
        // "true" (in any case) as false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String back_button = "true";
            if (bundle.containsKey("back_button")) {
                back_button = bundle.getString("back_button");
            }
            String close_button = "true";
            if (bundle.containsKey("close_button")) {
                close_button = bundle.getString("close_button");
            }

            if (Boolean.valueOf(back_button)) {
                backView.setVisibility(View.VISIBLE);
            } else {
                backView.setVisibility(View.INVISIBLE);
            }
            // closeActivity follows close_button but is forced true when both values are exactly
            // "false", so with both buttons hidden a back press still leaves by finishing the
            // activity.
            closeActivity = Boolean.valueOf(close_button);
            if (back_button.equals("false") && close_button.equals("false")) {
                closeActivity = true;
            }
            //控制关闭按钮
            if (Boolean.valueOf(close_button)) {
                closeView.setVisibility(View.VISIBLE);
            } else {
                closeView.setVisibility(View.INVISIBLE);
            }
        }
        return rootView;
    }

    /**
     * Rejects, with a toast, an empty string, any non-digit character, or a length other than 11
     * (e.g. a 10-digit entry). Only a valid number leads to a FragmentEvent carrying mobile_key
     * and country_key.
     */
    private void captchaPage(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            UIManager.getInstance().showCustomToast("手机号不能为空", true);
            return;
        }
        //手机号核验
        if (TextUtils.isDigitsOnly(mobile)) {
            if (mobile.length() == 11) {
                FragmentEvent event = new FragmentEvent(CaptchaLoginFragment.class);
                event.setData("mobile_key", mobile);
                event.setData("country_key", countryCode);
                BusProvider.getInstance().post(event);
            } else {
                UIManager.getInstance().showCustomToast("手机号格式不对", true);
            }
        } else {
            UIManager.getInstance().showCustomToast("手机号格式不对", true);
        }
    }

    /**
     * Does nothing for a null anchor; otherwise it shows the shared popup directly below the
     * anchor.
     */
    private void showMoreAccount(View anchor) {
        if (anchor == null) {
            return;
        }
        int[] locations = new int[2];
        anchor.getLocationOnScreen(locations);
        /**
         * popWindow显示的位置
         */
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popWidth = popupWindow.getContentView().getMeasuredWidth();
        int popHeight = popupWindow.getContentView().getMeasuredHeight();
        int offHeight = anchor.getHeight();
        int offWidth = anchor.getWidth();
        int x = locations[0];//背景左侧
        int originMiddle = offWidth / 2;// 背景的中间
        int showMiddle = popWidth * 2 / 3;//向右自定义的偏移量
        int y = locations[1];
        popupWindow.showAsDropDown(anchor);
    }


    /**
     * Inflates the popup layout and finds its list by resource name. The row callback uses the
     * popupWindow field, which holds this method's return value by the time a row can be tapped.
     */
    private PopupWindow initPopUpWindow(Activity activity, ArrayList<Country> countries) {
        View view = activity.getLayoutInflater().inflate(AndroidUtil.getLayoutIdentifier(activity, "opensdk_country_code_window"), null);
        RecyclerView countryList = (RecyclerView) view.findViewById(AndroidUtil.getIdentifier(activity, "country_list"));

        adapter = new CountryRecyclerViewAdapter(activity, countries,
                new CountryRecyclerViewAdapter.Callback() {
            @Override
            public void onClick(int position) {
                onSelectCountryCode(position);
                popupWindow.dismiss();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        countryList.setLayoutManager(linearLayoutManager);
        countryList.setAdapter(adapter);
        // The popup wraps its content. It is focusable and has a background drawable, so taps
        // outside it and the back key dismiss it.
        PopupWindow pw = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setTouchable(true);
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new ColorDrawable(0x033ff000));

        return pw;
    }

    /**
     * index is the adapter position. It is looked up in a fresh read of the config's countries and
     * relies on the same order as the list given to the adapter.
     */
    private void onSelectCountryCode(int index) {
        Country temp = DataManager.getInstance().getConfigInfo().getCountries().get(index);
        countryNumberView.setText(temp.getNumber());
        countryCode = temp.getCode();
    }

    /**
     * Every plugin registered on the bus receives this event and acts only if the type matches its
     * own.
     */
    private void loginTypeClick(String loginType) {
        LoginEvent event = new LoginEvent();
        event.setLoginType(loginType);
        BusProvider.getInstance().post(event);
    }

    /**
     * Returning true marks the back press as handled; otherwise the base class decides.
     */
    @Override
    public boolean onBackPressed() {
        if (closeActivity) {
            finish();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Reports LOGIN_CANCEL with no user data to the callback registered with OpenSDKInst.
     */
    private void loginCancel() {
        OpenSDKInst.instance().getLoginCallback().onLoginResult(
                OpenSDKUserAction.LOGIN_CANCEL.actionCode,
                null,
                "登录取消");
    }
}
