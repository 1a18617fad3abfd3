/*
 * Shows a list of countries in a RecyclerView, one row per Country with its name and number, and
 * reports row taps as positions through Callback. The adapter builds a CountryViewHolder for each
 * row and hands it the same Callback, so a tap in any row reaches the one listener given to the
 * constructor.
 */
package com.fenmetix.opensdk.phone.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenmetix.libopensdk.model.Country;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.ArrayList;

public class CountryRecyclerViewAdapter extends RecyclerView.Adapter<CountryViewHolder> {
    
    
    /**
     * Receives the adapter position of the tapped row, as read by CountryViewHolder at the moment
     * of the tap.
     */
    public static interface Callback{
        void onClick(int position);
    }
    
    private Activity mContext;
    private ArrayList<Country> mData;
    private Callback listener;
    
    
    public CountryRecyclerViewAdapter(Activity context, ArrayList<Country> data, Callback listener){
        mContext = context;
        mData = data;
        this.listener = listener;
    }
    
    
    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(AndroidUtil.getLayoutIdentifier(mContext, "opensdk_phone_country_code_item"), parent, false);
        
        CountryViewHolder viewHolder = new CountryViewHolder(mContext, itemView, listener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        Country country = mData.get(position);
        String name = country.getName();
        holder.setCountry(name);
        String code = country.getNumber();
        holder.setCode(code);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list rather than failing.
        return null == mData ? 0 : mData.size();
    }
}
