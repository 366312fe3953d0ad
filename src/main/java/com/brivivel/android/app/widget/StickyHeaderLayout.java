/*
 * Keeps an overlay header in step with a scrolling list. Each call reads the list's first visible
 * position and asks the section indexer which section holds it; then it either hides the
 * sticky_content child, or shows it and lets the indexer fill this layout for that section. The
 * layout has no scroll listener of its own, so callers must call it on each scroll. RecyclerView
 * and AbsListView share the same update path.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.brivivel.android.app.R;
import com.brivivel.android.app.utils.StickyHeaderSectionIndexer;

/**
 * Lies over a list's top and shows the title of the section the list's first visible row is in
 * (in the child R.id.sticky_content); it holds nothing else, so that title is the one it finds.
 */
public class StickyHeaderLayout extends FrameLayout {

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void doTheStickyThing(RecyclerView recyclerView, StickyHeaderSectionIndexer indexer) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            // Only linear layout managers, GridLayoutManager among them, give a first visible
            // position; with any other manager the header keeps its last state.
            update(((LinearLayoutManager) manager).findFirstVisibleItemPosition(), indexer);
        }
    }

    public void doTheStickyThing(AbsListView listView, StickyHeaderSectionIndexer indexer) {
        update(listView.getFirstVisiblePosition(), indexer);
    }

    private void update(int firstVisiblePosition, StickyHeaderSectionIndexer indexer) {
        // The layout must contain sticky_content, or the first setVisibility call below throws.
        View header = findViewById(R.id.sticky_content);
        // A negative position, such as RecyclerView's -1 when no row is shown, maps straight to
        // section -1 without asking the indexer.
        int section = firstVisiblePosition < 0 ? -1 : indexer.getSectionForPosition(firstVisiblePosition);
        // A negative section from the indexer also hides the header.
        if (section < 0) {
            header.setVisibility(GONE);
        } else {
            header.setVisibility(VISIBLE);
            indexer.updateHeaderView(this, section);
        }
    }
}
