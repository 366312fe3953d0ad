/*
 * Works like the favorites dividers but picks rows by adapter position: rows at positions below
 * headerCount get no space and no divider, and all others get one below them.
 */
package com.brivivel.android.app.widget.decorators;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Dividers between the rows, but none under the first headerCount rows.
 */
public class NoHeaderDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int headerCount;

    public NoHeaderDividerItemDecoration(Drawable divider, int headerCount) {
        this.divider = divider;
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed reports position -1, which is below any headerCount of zero or
        // more, so it gets no offset. With headerCount 2, rows 0 and 1 get none and rows from 2 on
        // each get one.
        if (parent.getChildAdapterPosition(view) >= headerCount) {
            // The same height drawBelow draws, so the divider fills the gap.
            outRect.bottom = Math.max(1, divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The same test as in getItemOffsets, so drawing and spacing agree.
            if (parent.getChildAdapterPosition(child) >= headerCount) {
                DividerDrawing.drawBelow(canvas, divider, child, parent.getPaddingLeft(),
                        parent.getWidth() - parent.getPaddingRight());
            }
        }
    }
}
