/*
 * Draws a horizontal divider between RecyclerView rows, using the given drawable's intrinsic
 * height as the gap.
 */
package com.fenmetix.opensdk.phone.ui.activity;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView的分割线
 */

public class CountryCodeDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public CountryCodeDividerItemDecoration(Drawable divider) {
        mDivider = divider;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Adapter position 0 gets no top offset, so the list starts without a gap, and each later
        // row reserves room above it for one divider.
        if (parent.getChildAdapterPosition(view) == 0) {
            return;
        }

        outRect.top = mDivider.getIntrinsicHeight();

    }
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // 这里没有绘制item部分的分割线
        for (int i = 0; i < childCount - 1; i++) {
            View view = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

            // The divider sits in the gap below child i, which matches the top offset reserved by
            // child i+1. For example, bottom 120, margin 0 and height 2 give bounds 120 to 122
            // across the padded width.
            int top = view.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }


}
