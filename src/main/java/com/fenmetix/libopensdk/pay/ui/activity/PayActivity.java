/*
 * Shows the payment choice screen for the current order: the product name (shortened to fit) and
 * amount at the top, and a two-column grid of the configured payment platforms below. Tapping a
 * platform posts a PayEvent on the bus, records a statistics event and closes the screen, while
 * closing or going back posts a PayCancelEvent instead. Activity results are forwarded to the bus
 * as ActivityResultEvent, and configuration changes reapply the chosen locale.
 */
package com.fenmetix.libopensdk.pay.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmetix.libopensdk.base.BaseProgressDialog;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.ActivityResultEvent;
import com.fenmetix.libopensdk.event.PayCancelEvent;
import com.fenmetix.libopensdk.event.PayEvent;
import com.fenmetix.libopensdk.event.PayResultEvent;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.manager.StatisticsManager;
import com.fenmetix.libopensdk.pay.ui.ItemDecorationSpace;
import com.fenmetix.libopensdk.pay.ui.PayRecyclerViewAdapter;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.libopensdk.utils.LocaleUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.ArrayList;

public class PayActivity extends Activity {
    private static final String TAG = "OpenSDK";
    /**
     * Grid column count, matching ItemDecorationSpace's even/odd spacing for two columns.
     */
    private static final int COL = 2;
    private static final String ELLIPSIS = "...";
    /**
     * Longest product name shown, counting the ellipsis.
     */
    private static final int MAX_LENGTH = 12;

    private BaseProgressDialog progressDialog;
    private ArrayList<String> payTypeList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before super.onCreate and setContentView, since a
        // window feature cannot be requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        String layoutName = "opensdk_activity_pay";
        // A layout named opensdk_activity_pay_custom replaces the default one when present, and a
        // zero id means it is absent.
        int customId = AndroidUtil.getLayoutIdentifier(this, "opensdk_activity_pay_custom");
        if (customId != 0) {  //如果存在同名自定义布局的id
            layoutName = "opensdk_activity_pay_custom";
        }
        int layoutId = AndroidUtil.getLayoutIdentifier(this, layoutName);
        this.setContentView(layoutId); 

        progressDialog = new BaseProgressDialog(this);
        // The platform list from configuration both labels the grid and maps a tapped position
        // back to a type in payTypeClick.
        payTypeList = DataManager.getInstance().getConfigInfo().getAndPayPlat();
        ImageView closePay = ((ImageView) findViewById(
                AndroidUtil.getIdentifier(this, "close_pay")));

        closePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payCancelPage();
            }
        });

        String productName = OpenSDKInst.instance().getOrderInfo().getProductName();
        String price = OpenSDKInst.instance().getOrderInfo().getOrderAmount();

        TextView productTextView = (TextView)findViewById(AndroidUtil.getIdentifier(this, "product"));
        TextView priceTextView = (TextView)findViewById(AndroidUtil.getIdentifier(this, "price"));

        productName = truncate(productName);

        productTextView.setText(productName);
        priceTextView.setText(price);
        payTypeList = DataManager.getInstance().getConfigInfo().getAndPayPlat();
        // The gap width comes from the dimension resource pay_type_item_space and is truncated to
        // an int.
        int space = (int)AndroidUtil.getDimenValue(this, "pay_type_item_space");
        RecyclerView recyclerViewResult = (RecyclerView)findViewById(AndroidUtil.getIdentifier(this, "pay_page"));
        recyclerViewResult.addItemDecoration(new ItemDecorationSpace(space));
        // The adapter passes back the row position, which indexes the same payTypeList.
        PayRecyclerViewAdapter adapter = new PayRecyclerViewAdapter(this, payTypeList, new PayRecyclerViewAdapter.Callback() {
            @Override
            public void onClick(int index) {
                payTypeClick(index);
            }
        });
        GridLayoutManager manager = new GridLayoutManager(this, COL);

        recyclerViewResult.setLayoutManager(manager);
        recyclerViewResult.setAdapter(adapter);

        // Records that the selection screen was displayed.
        PayResultEvent payResultEvent = new PayResultEvent();
        payResultEvent.setType("OPENSDK_PAY_SELECT_UI");
        StatisticsManager.getInstance().post(payResultEvent);
    }

    /**
     * Handles a tapped row. It shows the shared loading indicator, posts a PayEvent built from the
     * SDK's stored activity and order rather than this screen, reports the chosen platform to
     * statistics, then finishes.
     */
    private void payTypeClick(int index) {
        String payType = payTypeList.get(index);
        UIManager.getInstance().showLoading();
        PayEvent event = new PayEvent();
        event.setContext(OpenSDKInst.instance().getActivity());
        event.setOrderInfo(OpenSDKInst.instance().getOrderInfo());
        event.setPayType(payType);
        BusProvider.getInstance().post(event);

        PayResultEvent payResultEvent = new PayResultEvent();
        payResultEvent.setType("OPENSDK_PAY_SUB");
        // Types outside the four listed, compared ignoring case, are reported as UNKNOWN_ERROR,
        // for example pay_activity.
        String detail = "UNKNOWN_ERROR";
        if (payType.equalsIgnoreCase("Alipay")) {
            detail = "ALIPAY";
        } else if (payType.equalsIgnoreCase("WeChat")) {
            detail = "WECHAT";
        } else if (payType.equalsIgnoreCase("UnionPay")) {
            detail = "UNION";
        } else if (payType.equalsIgnoreCase("PayNowWeChat")) {
            detail = "PAYNOW_WECHAT_NATIVE";
        }

        payResultEvent.setDetail(detail);
        StatisticsManager.getInstance().post(payResultEvent);

        // The screen closes right after posting and does not wait for the payment result.
        this.finish();
    }

    /**
     * Each result is logged, then re-posted to bus subscribers as an ActivityResultEvent with this
     * activity as its context.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        LogUtil.d("onActivityResult: requestCode=" + requestCode + "; " + "resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultEvent activityResultEvent = new ActivityResultEvent(requestCode, resultCode, data);
        activityResultEvent.setContext(this);
        BusProvider.getInstance().post(activityResultEvent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When LocaleUtil reports no set value, the locale from getSetLocale is reapplied to
        // application resources and passed to the SDK in tag form, so zh_CN becomes zh-CN.
        if(!LocaleUtil.isSetValue()) {
            LogUtil.d("Configuration Locale: " + LocaleUtil.getSetLocale().toString().replace("_", "-"));
            LocaleUtil.updateResources(getApplicationContext(), LocaleUtil.getSetLocale());
            OpenSDKInst.instance().setLanguage(LocaleUtil.getSetLocale().toString().replace("_", "-"));
        }
        // Orientation changes are only logged.
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            LogUtil.d("Orientation changes to portrait");
        } else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            LogUtil.d("Orientation changes to landscape");
        }
    }

    @Override
    public void onBackPressed() {
        // payCancel already finishes the activity and posts the cancel event before the default
        // back handling runs.
        payCancel();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        LogUtil.d("PayActivity destroy");
        super.onDestroy();
    }

    @Override
    public void onStop() {
        LogUtil.d("PayActivity stop");
        super.onStop();
    }

    @Override
    public void onPause() {
        LogUtil.d("PayActivity pause");
        super.onPause();
    }

    @Override
    public void onResume() {
        LogUtil.d("PayActivity resume");
        super.onResume();
    }

    /**
     * These three helpers drive this screen's own progress dialog, and each does nothing if the
     * dialog was not created.
     */
    private void dismissLoading() {
        if(progressDialog != null) {
            progressDialog.dismissLoadingDialog();
        }
    }

    private void hideLoading() {
        if(progressDialog != null) {
            progressDialog.hideLoadingDialog();
        }
    }

    private void showLoading() {
        if(progressDialog != null) {
            progressDialog.showLoadingDialog();
        }
    }

    /**取消支付页面*/
    private void payCancelPage() {
        payCancel();
    }

    /**
     * Finishes first, then posts PayCancelEvent, which OpenSDKPaySDK.onPayCancel turns into a
     * statistics event and a PAY_CANCEL result for the pay callback.
     */
    private void payCancel() {

        this.finish();
        PayCancelEvent payCancelEvent = new PayCancelEvent("PAY_CANCEL");
        BusProvider.getInstance().post(payCancelEvent);
    }

    /**
     * Expects a non-null name. A 16-character name keeps its first 9 characters plus "...", giving
     * 12, and names of 12 or fewer are returned unchanged.
     */
    private String truncate(String productName) {
        if (productName.length() > MAX_LENGTH) {
            return productName.substring(0, MAX_LENGTH - ELLIPSIS.length()) + ELLIPSIS;
        } else {
            return productName;
        }
    }
}
