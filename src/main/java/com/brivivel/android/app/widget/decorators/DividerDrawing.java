/*
 * Draws one divider drawable across the given horizontal span, starting at the row's bottom edge.
 */
package com.brivivel.android.app.widget.decorators;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Draws a divider under a row.
 */
final class DividerDrawing {

    private DividerDrawing() {
    }

    static void drawBelow(Canvas canvas, Drawable divider, View child, int left, int right) {
        int top = child.getBottom();
        // At least one pixel tall, because a drawable with no intrinsic height reports -1; the
        // decorations reserve the same height below each row.
        divider.setBounds(left, top, right, top + Math.max(1, divider.getIntrinsicHeight()));
        divider.draw(canvas);
    }
}
