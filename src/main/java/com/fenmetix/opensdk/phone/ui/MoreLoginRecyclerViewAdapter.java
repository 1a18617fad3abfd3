/*
 * Lists the extra login options, each given as a name string, and reports a tapped row's index
 * through Callback. Each name serves as both the icon key and the label key in
 * MoreLoginViewHolder.
 */
package com.fenmetix.opensdk.phone.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.List;

public class MoreLoginRecyclerViewAdapter extends RecyclerView.Adapter<MoreLoginViewHolder> {

    private List<String> mData;
    private Activity context;
    private Callback callback;
    
    public MoreLoginRecyclerViewAdapter(Activity context, List<String> data, Callback callback){
        mData = data;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because its size is read directly.
        return mData.size();
    }

    @Override
    public MoreLoginViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(AndroidUtil.getLayoutIdentifier(context,
                "opensdk_more_login_item"), parent, false);

        return new MoreLoginViewHolder(context, itemView, callback);
    }

    @Override
    public void onBindViewHolder(MoreLoginViewHolder holder, int position) {

        String item_name = mData.get(position);
        holder.setIcon(item_name);
        // The index is stored on the holder before any tap, because the holder's click handler
        // reads it back.
        holder.setIndex(position);
        holder.setName(item_name);


    }
    
    public static interface Callback{
        void onClick(int index);
    }
}
