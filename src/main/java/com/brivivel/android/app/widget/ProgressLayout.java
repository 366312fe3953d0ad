/*
 * A frame that adds its own spinner as its first child and then toggles every child's visibility,
 * so that either the spinner or all the other children show. The spinner starts hidden, so the
 * content shows until switchState is called.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Shows either a spinner or its content.
 */
public class ProgressLayout extends FrameLayout {

    public enum State {
        PROGRESS, CONTENT
    }

    private final ProgressBar progressBar;

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        // Added in the constructor, before the children from XML are inflated, so it is the first
        // child.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public void switchState(State state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean showsProgress = child == progressBar;
            // A child shows when being the spinner matches the PROGRESS state: in PROGRESS the
            // spinner gets VISIBLE and all others GONE, and in CONTENT it is the reverse.
            child.setVisibility(showsProgress == (state == State.PROGRESS) ? VISIBLE : GONE);
        }
    }
}
