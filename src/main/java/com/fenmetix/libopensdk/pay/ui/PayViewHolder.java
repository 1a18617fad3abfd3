/*
 * Holds one payment row. It finds the label, icon and clickable container by resource name and
 * shows the text and drawable resources derived from the payment type. It stores the row's
 * position as the label's tag so the click listener can report it.
 */
package com.fenmetix.libopensdk.pay.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetix.libopensdk.utils.ResourceUtil;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class PayViewHolder extends RecyclerView.ViewHolder {
    private TextView payNameView;
    private ImageView payIcon;
    private Activity context;

    public PayViewHolder(Activity context, View itemView, final PayRecyclerViewAdapter.Callback listener) {
        super(itemView);
        this.context = context;
        payNameView = (TextView) itemView.findViewById(AndroidUtil.getIdentifier(context, "pay_name"));
        payIcon = (ImageView) itemView.findViewById(AndroidUtil.getIdentifier(context, "pay_icon"));
        LinearLayout payItemLayout = (LinearLayout) itemView.findViewById(AndroidUtil.getIdentifier(context, "pay_item"));
        // The listener reads the position from the tag set by setIndex rather than capturing it,
        // so a recycled holder reports whichever row it was last bound to.
        payItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick((int)payNameView.getTag());
                // After the first tap the container stops being clickable.
                v.setClickable(false);
            }
        });
    }

    public void setPayName(String payName) {
        // A type X resolves to the string resource opensdk_pay_X, and setIcon builds the same name
        // for the drawable.
        String payStrName = "opensdk_pay_" + payName;
        LogUtil.d("payName：" + payName);
        int strResourceId = AndroidUtil.getStringIdentifier(context, payStrName);
        payNameView.setText(strResourceId);
    }

    public void setIcon(String payName) {
        String payStrName = "opensdk_pay_" + payName;
        Drawable drawable = ResourceUtil.getDrawable(context, payStrName);
        payIcon.setImageDrawable(drawable);
    }

    public void setIndex(int index) {
        payNameView.setTag(index);
    }
}
