/*
 * Holds the footer row of the account list and calls the Callback's onAdd() when its add_account
 * layout is tapped; it carries no position, since there is only one footer.
 */
package com.fenmetix.libopensdk.login.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class AddAccountViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout addAccountView;

    public AddAccountViewHolder(Activity activity,
                                View itemView, final AccountRecyclerViewAdapter.Callback listener) {
        super(itemView);
        addAccountView = itemView.findViewById(AndroidUtil.getIdentifier(activity ,"add_account"));
        addAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAdd();
            }
        });
    }
}
