/*
 * Lists saved accounts in a RecyclerView with one extra footer row used to add a new account. Each
 * account row is an AccountViewHolder bound with the account's name, icon and position, and the
 * footer is an AddAccountViewHolder; both report clicks through the shared Callback. Row positions
 * below mData.size() map to accounts and the position equal to mData.size() is the footer.
 */
package com.fenmetix.libopensdk.login.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.List;

public class AccountRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity context;
    /**
     * The adapter keeps the list it is given, so changes to that list show only after the adapter
     * is notified.
     */
    private List<OpenSDKUserInfo> mData;
    private Callback callback;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * onClick and onDel receive the account's position in mData; onAdd is fired by the footer.
     */
    public interface Callback{
        void onClick(int index);
        void onAdd();
        void onDel(int index);
    }

    public AccountRecyclerViewAdapter(Activity activity, List<OpenSDKUserInfo> data, Callback callback){
        mData = data;
        context = activity;
        this.callback = callback;
    }

    @Override
    public int getItemViewType(int position){
        // Example: with 3 accounts the positions are 0 to 3, and only position 3 is the footer.
        if(position == mData.size()){
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The extra item is the footer, so an empty list still shows one row for adding an
        // account.
        return mData.size()+1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if(viewType == TYPE_FOOTER){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(AndroidUtil.getLayoutIdentifier(context, "opensdk_add_new_account_item"),
                            parent, false);

            holder = new AddAccountViewHolder(context, view, callback);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(AndroidUtil.getLayoutIdentifier(context, "opensdk_account_item"),
                            parent, false);

            holder = new AccountViewHolder(context, view, callback);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position is skipped because its holder needs no data, so the cast to
        // AccountViewHolder applies only to account rows.
        if(position < mData.size()) {
            OpenSDKUserInfo userInfo = mData.get(position);
            AccountViewHolder viewHolder = (AccountViewHolder) holder;
            viewHolder.setAccountType(userInfo.getOauthType());
            viewHolder.setAccountName(userInfo.getToast());
            viewHolder.setIcon(userInfo.getOauthType());
            // The position is stored as a tag so that the click handlers can report which account
            // was touched.
            viewHolder.setIndex(position);
        }
    }
}
