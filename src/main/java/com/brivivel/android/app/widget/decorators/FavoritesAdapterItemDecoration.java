/*
 * Reserves a divider's height below each row of a RecyclerView and draws the divider there,
 * skipping rows that are feature titles. A row counts as a title when it contains a
 * header_text_view. Dividers start one small margin in from the left padding and end at the right
 * padding.
 */
package com.brivivel.android.app.widget.decorators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivivel.android.app.R;

/**
 * Dividers between the favorites, indented like their texts; none under a feature's title.
 */
public class FavoritesAdapterItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int indent;

    public FavoritesAdapterItemDecoration(Drawable divider, Context context) {
        this.divider = divider;
        // Pixel offset, rounded down from the dimension.
        this.indent = context.getResources().getDimensionPixelOffset(R.dimen.margin_small);
    }

    private static boolean isTitle(View view) {
        return view.findViewById(R.id.header_text_view) != null;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!isTitle(view)) {
            // Must match the height drawBelow uses, or the divider overlaps the next row or leaves
            // a gap.
            outRect.bottom = Math.max(1, divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited, so each frame draws dividers for the rows on screen
        // alone.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!isTitle(child)) {
                DividerDrawing.drawBelow(canvas, divider, child, parent.getPaddingLeft() + indent,
                        parent.getWidth() - parent.getPaddingRight());
            }
        }
    }
}
