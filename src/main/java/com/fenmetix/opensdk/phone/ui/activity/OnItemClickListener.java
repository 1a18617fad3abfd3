/*
 * Callback for a tapped RecyclerView row, giving its holder and position.
 */
package com.fenmetix.opensdk.phone.ui.activity;

import android.support.v7.widget.RecyclerView;

public interface OnItemClickListener {
    void onClick(RecyclerView.ViewHolder viewHolder, int position);
}
