/*
 * Puts a fixed horizontal gap between the two cells of each row in a two-column grid.
 */
package com.fenmetix.libopensdk.pay.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemDecorationSpace extends RecyclerView.ItemDecoration {

    private int space;

    public ItemDecorationSpace(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets right = space and position 1 gets left = space, so cells side by side
        // sit 2 × space apart.
        if(parent.getChildLayoutPosition(view) % 2 == 0){
            outRect.right = space;
        }else{
            outRect.left = space;
        }
    }
}
