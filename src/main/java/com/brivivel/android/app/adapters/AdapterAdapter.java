/*
 * Lets a BaseItemsAdapter fill a ListView. Counts, items and view types are read from the wrapped
 * adapter, and each row's view holder is kept in its view's tag, so recycled views are bound again
 * instead of inflated.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brivivel.android.app.adapters.base.AbstractCustomViewAdapter;
import com.brivivel.android.app.adapters.base.BaseItemsAdapter;

/**
 * Shows the rows of a RecyclerView adapter in a ListView.
 */
public class AdapterAdapter<A extends BaseItemsAdapter> extends AbstractCustomViewAdapter {

    private final Context context;
    private final A adapter;

    public AdapterAdapter(Context context, A adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        return adapter.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public int getViewTypeCount() {
        // Matches BaseItemsAdapter's two types, item 0 and section 1, which ListView requires to
        // lie below this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected View createOrBindView(int position, View convertView, ViewGroup parent) {
        RecyclerView.ViewHolder holder = convertView == null ? null
                : (RecyclerView.ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
            // getView sets its own click listener on the returned view after this, replacing the
            // row click the wrapped adapter bound; the bookmark icon keeps its own.
            holder.itemView.setTag(holder);
        }
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }
}
