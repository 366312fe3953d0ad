/*
 * Wraps a RecyclerView adapter and puts the given views before its rows. Positions below the
 * header count are headers, and the rest map to the wrapped adapter shifted by that count. Changes
 * reported by the wrapped adapter are passed on with the same shift.
 */
package com.brivivel.android.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter with fixed views on top of the rows of another one.
 */
public class HeaderViewAdapter<A extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Header view types count down from here, below any type of the wrapped adapter. */
    private static final int HEADER_TYPE = -1000;

    private final List<View> headers;
    private final A adapter;

    public HeaderViewAdapter(List<View> headers, A adapter) {
        this.headers = headers;
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // With 2 headers, a change the wrapped adapter reports at 0 is announced at 2.
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }
        });
    }

    @Override
    public int getItemCount() {
        return headers.size() + adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Each header gets its own type: position 0 is -1000 and position 1 is -1001, so the
        // wrapped adapter's types must stay above -1000.
        return position < headers.size() ? HEADER_TYPE - position
                : adapter.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType <= HEADER_TYPE) {
            // Reverses the type, so -1001 gives header 1. The header is detached from any previous
            // parent first, since a view can have only one parent.
            View header = headers.get(HEADER_TYPE - viewType);
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            return new RecyclerView.ViewHolder(header) { };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header views need no binding; only wrapped rows are bound, at their unshifted position.
        if (position >= headers.size()) {
            adapter.onBindViewHolder(holder, position - headers.size());
        }
    }
}
