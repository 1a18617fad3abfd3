/*
 * Binds one login option row. Its name picks both a drawable and a string resource, each looked up
 * under the name with an opensdk_ prefix. A tap reports the row index, which is kept as a tag on
 * the name view.
 */
package com.fenmetix.opensdk.phone.ui;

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

public class MoreLoginViewHolder extends RecyclerView.ViewHolder {

    private TextView nameView;
    private ImageView iconView;
    private Activity context;

    public MoreLoginViewHolder(Activity context, View itemView, final MoreLoginRecyclerViewAdapter.Callback listener) {
        super(itemView);
        this.context = context;
        nameView = (TextView)itemView.findViewById(AndroidUtil.getIdentifier(context, "name"));
        iconView = (ImageView)itemView.findViewById(AndroidUtil.getIdentifier(context, "icon"));
        LinearLayout layout = (LinearLayout)itemView.findViewById(AndroidUtil.getIdentifier(context, "item"));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the index set by setIndex, and unboxing it needs setIndex to have
                // run for this row; rebinding overwrites it with the new position.
                int index = (Integer)nameView.getTag();
                listener.onClick(index);
            }
        });
    }

    public void setName(String name){
        LogUtil.d("name：" + name);
        int name_id = AndroidUtil.getStringIdentifier(context, "opensdk_" + name);
        // The int overload of setText treats name_id as a string resource id, so an option named x
        // shows the string resource opensdk_x.
        nameView.setText(name_id);
    }

    public void setIcon(String icon_name){
        Drawable icon = ResourceUtil.getDrawable(context,"opensdk_" + icon_name);
        iconView.setImageDrawable(icon);
    }

    public void setIndex(int index){
        nameView.setTag(index);
    }


}
