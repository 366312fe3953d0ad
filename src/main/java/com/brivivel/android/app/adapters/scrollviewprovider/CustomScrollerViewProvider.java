/*
 * Supplies the handle and bubble views to the fast scroll library and lets the bubble be hidden at
 * any time. Hiding sets the bubble's alpha to zero and withholds its text view, and the flag is
 * remembered so a bubble built later starts in the right state.
 */
package com.brivivel.android.app.adapters.scrollviewprovider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.futuremind.recyclerviewfastscroll.viewprovider.ScrollerViewProvider;

/**
 * The attendee list's fast scroll handle and bubble; the bubble can be turned off for orders
 * without sections.
 */
public class CustomScrollerViewProvider extends ScrollerViewProvider {

    private View bubble;
    private TextView bubbleText;
    private boolean bubbleVisible = true;

    @Override
    public View provideHandleView(ViewGroup container) {
        return LayoutInflater.from(container.getContext()).inflate(R.layout.fast_scroller_handle, container, false);
    }

    @Override
    public View provideBubbleView(ViewGroup container) {
        bubble = LayoutInflater.from(container.getContext()).inflate(R.layout.fast_scroller_bubble, container, false);
        bubbleText = (TextView) bubble.findViewById(R.id.bubble_text);
        bubble.setAlpha(bubbleVisible ? 1 : 0);
        return bubble;
    }

    @Override
    public TextView provideBubbleTextView() {
        return bubbleVisible ? bubbleText : null;
    }

    public void setBubbleVisibility(boolean visible) {
        bubbleVisible = visible;
        // The bubble exists only after provideBubbleView ran; before that only the flag is stored,
        // and it is applied when the bubble is built.
        if (bubble != null) {
            bubble.setAlpha(visible ? 1 : 0);
        }
    }
}
