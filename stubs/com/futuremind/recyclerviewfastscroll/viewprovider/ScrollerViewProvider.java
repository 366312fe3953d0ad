package com.futuremind.recyclerviewfastscroll.viewprovider;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the fast scroller library's view provider, which can't be had here: it gives the
 * scroller its handle, its bubble and the bubble's text view.
 */
public abstract class ScrollerViewProvider {

    public abstract View provideHandleView(ViewGroup container);

    public abstract View provideBubbleView(ViewGroup container);

    /**
     * Unlike the library's class, this stub asks for no bubble offset or handle and bubble
     * behaviors and keeps no link to its scroller.
     */
    public abstract TextView provideBubbleTextView();
}
