/*
 * Shows one saved account row and forwards taps on its name and delete icon to the adapter's
 * Callback. The account's position is kept as the tag of the name view by setIndex(), and both
 * click handlers read that tag, so setIndex() must run during binding before a click can report
 * the right row. Views are found by resource name through AndroidUtil.
 */
package com.fenmetix.libopensdk.login.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmetix.libopensdk.utils.ResourceUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class AccountViewHolder extends RecyclerView.ViewHolder {

    private TextView accountIdView;
    private ImageView icon;
    private Activity context;

    public AccountViewHolder(Activity activity,
                             View itemView, final AccountRecyclerViewAdapter.Callback listener) {
        super(itemView);

        context = activity;

        accountIdView = itemView.findViewById(AndroidUtil.getIdentifier(context ,"account_id"));
        accountIdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here the clicked view is accountIdView itself, so its own tag holds the
                // position.
                listener.onClick((Integer) view.getTag());
            }
        });

        icon = itemView.findViewById(AndroidUtil.getIdentifier(context, "account_type"));
        ImageView del = itemView.findViewById(AndroidUtil.getIdentifier(context, "del_account"));
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete icon carries no tag, so the position is read from accountIdView
                // instead.
                listener.onDel((Integer) accountIdView.getTag());
            }
        });
    }

    public void setAccountType(String type){ }

    public void setAccountName(String name){ accountIdView.setText(name);}

    public void setIcon(String type){
        // The drawable name is built from the lower-cased type, for example type "ABC" gives
        // "opensdk_account_abc".
        icon.setImageDrawable(ResourceUtil.getDrawable(context, "opensdk_account_" + type.toLowerCase()));
    }

    public void setIndex(int i){
        accountIdView.setTag(i);
    }

}
