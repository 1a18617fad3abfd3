/*
 * Feeds a list of payment type strings into a RecyclerView. Each row is inflated from a layout
 * looked up by name and bound through PayViewHolder, which reports taps back through Callback with
 * the row's position.
 */
package com.fenmetix.libopensdk.pay.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.List;

public class PayRecyclerViewAdapter extends RecyclerView.Adapter<PayViewHolder> {

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface Callback {
        void onClick(final int index);
    }

    private List<String> mData;
    private Callback callback;
    private Activity context;

    public PayRecyclerViewAdapter(Activity context, List<String> list, Callback callback) {
        mData = list;
        this.context  = context;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public PayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        String payItemId = "opensdk_pay_item";
        // A zero identifier means no layout of that name exists, so the default item layout is
        // kept.
        int customId = AndroidUtil.getLayoutIdentifier(context, "opensdk_pay_item_custom");
        if (customId != 0) {
            payItemId = "opensdk_pay_item_custom";
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(AndroidUtil.getLayoutIdentifier(context, payItemId), parent, false);
        PayViewHolder holder = new PayViewHolder(context, itemView, callback);
        return holder;
    }

    @Override
    public void onBindViewHolder(PayViewHolder holder, int position) {
        // The same string picks the icon and the label, and the stored index later leads back to
        // it through Callback.
        String payType = mData.get(position);
        holder.setIcon(payType);
        holder.setIndex(position);
        holder.setPayName(payType);
    }
}
