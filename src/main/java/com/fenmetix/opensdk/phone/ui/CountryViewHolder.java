/*
 * Holds the two text views of one country row and turns a tap on the row's layout into a call on
 * the adapter's Callback with the row's current position.
 */
package com.fenmetix.opensdk.phone.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class CountryViewHolder extends RecyclerView.ViewHolder {

    private TextView countryTextView;
    private TextView codeTextView;



    public CountryViewHolder(Activity context, View itemView, final CountryRecyclerViewAdapter.Callback listener) {
        super(itemView);
        countryTextView = (TextView)itemView.findViewById(AndroidUtil.getIdentifier(context, "country"));
        codeTextView = (TextView)itemView.findViewById(AndroidUtil.getIdentifier(context, "code"));
        
        LinearLayout itemLayout = (LinearLayout)itemView.findViewById(AndroidUtil.getIdentifier(context, "country_item_layout"));
        
        // The tap target is the row's LinearLayout, not the whole item view.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelect(listener);
            }
        });
    }

    public void onSelect(CountryRecyclerViewAdapter.Callback callback){
        // Read at tap time so it follows moves; RecyclerView gives NO_POSITION (-1) when the row
        // has none, and that value is passed on as is.
        int index = getAdapterPosition();
        callback.onClick(index);
    }


    public void setCountry(String countryName){
        countryTextView.setText(countryName);
    }

    public void setCode(String code){
        codeTextView.setText(code);
    }



}
