/*
 * Gives every row a divider below it, chosen by view type: rows of sectionViewType get
 * sectionDivider and the rest get itemDivider. Each row's bottom offset equals its own divider's
 * height, so dividers of different heights each fill their own gap. Both methods pick the divider
 * through the same helper, which keeps spacing and drawing in step.
 */
package com.brivivel.android.app.widget.decorators;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One divider under the rows of the given view type (section headers), another under the rest.
 */
public class TwoWayDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable sectionDivider;
    private final Drawable itemDivider;
    private final int sectionViewType;

    public TwoWayDividerDecoration(Drawable sectionDivider, Drawable itemDivider, int sectionViewType) {
        this.sectionDivider = sectionDivider;
        this.itemDivider = itemDivider;
        this.sectionViewType = sectionViewType;
    }

    private Drawable dividerOf(View view, RecyclerView parent) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        // A view with no holder falls back to the item divider.
        return holder != null && holder.getItemViewType() == sectionViewType ? sectionDivider : itemDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row gets an offset, the last one included.
        outRect.bottom = Math.max(1, dividerOf(view, parent).getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            DividerDrawing.drawBelow(canvas, dividerOf(child, parent), child, parent.getPaddingLeft(),
                    parent.getWidth() - parent.getPaddingRight());
        }
    }
}
