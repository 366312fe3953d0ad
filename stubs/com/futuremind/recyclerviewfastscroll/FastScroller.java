package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SectionIndexer;

import com.futuremind.recyclerviewfastscroll.viewprovider.ScrollerViewProvider;

/**
 * Stand-in for the fast scroller library, which can't be had here: a handle beside a RecyclerView
 * that follows its scrolling and scrolls it when dragged, with a bubble that shows the section
 * of the row at the handle when the adapter is a SectionIndexer.
 */
public class FastScroller extends FrameLayout {

    private RecyclerView recyclerView;
    private ScrollerViewProvider provider;
    private View handle;
    private View bubble;
    private int handleColor;
    private int bubbleColor;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandleColor(int color) {
        handleColor = color;
        tint(handle, color);
    }

    public void setBubbleColor(int color) {
        bubbleColor = color;
        tint(bubble, color);
    }

    public void setViewProvider(ScrollerViewProvider viewProvider) {
        provider = viewProvider;
        removeAllViews();
        bubble = viewProvider.provideBubbleView(this);
        handle = viewProvider.provideHandleView(this);
        addView(bubble);
        addView(handle);
        bubble.setVisibility(INVISIBLE);
        tint(handle, handleColor);
        tint(bubble, bubbleColor);
    }

    public void setRecyclerView(RecyclerView view) {
        recyclerView = view;
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (handle != null && !handle.isSelected()) {
                    int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
                    float fraction = range <= 0 ? 0 : (float) recyclerView.computeVerticalScrollOffset() / range;
                    placeAt(fraction);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || handle == null || recyclerView.getAdapter() == null) {
            return super.onTouchEvent(event);
        }
        float fraction = Math.max(0, Math.min(1, event.getY() / Math.max(1, getHeight())));
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            handle.setSelected(true);
            placeAt(fraction);
            int count = recyclerView.getAdapter().getItemCount();
            int position = Math.min(count - 1, (int) (fraction * count));
            if (position >= 0) {
                recyclerView.scrollToPosition(position);
                showBubble(position);
            }
            return true;
        }
        handle.setSelected(false);
        bubble.setVisibility(INVISIBLE);
        return true;
    }

    private void placeAt(float fraction) {
        handle.setY(fraction * (getHeight() - handle.getHeight()));
        bubble.setY(Math.max(0, handle.getY() - bubble.getHeight()));
    }

    private void showBubble(int position) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // The bubble text here comes from the adapter as a SectionIndexer. The published library
        // instead asks an adapter that implements its SectionTitleProvider for
        // getSectionTitle(position), so an adapter written only for this stub shows no bubble text
        // there.
        if (adapter instanceof SectionIndexer && provider.provideBubbleTextView() != null) {
            SectionIndexer indexer = (SectionIndexer) adapter;
            int section = indexer.getSectionForPosition(position);
            Object[] sections = indexer.getSections();
            if (section >= 0 && sections != null && section < sections.length) {
                provider.provideBubbleTextView().setText(String.valueOf(sections[section]));
                bubble.setVisibility(VISIBLE);
            }
        }
    }

    private static void tint(View view, int color) {
        if (view != null && color != 0 && view.getBackground() != null) {
            Drawable background = DrawableCompat.wrap(view.getBackground().mutate());
            DrawableCompat.setTint(background, color);
            view.setBackground(background);
        }
    }
}
