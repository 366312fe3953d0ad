/*
 * Base ListView adapter: subclasses create or bind row views, and getView attaches one click
 * listener that passes the row's item to an optional callback.
 */
package com.brivivel.android.app.adapters.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import rx.functions.Action1;

/**
 * A list adapter whose rows report clicks with their item.
 */
public abstract class AbstractCustomViewAdapter extends BaseAdapter {

    private Action1<Object> onItemClickListener;

    public void setOnItemClickListener(Action1<Object> listener) {
        onItemClickListener = listener;
    }

    protected abstract View createOrBindView(int position, View convertView, ViewGroup parent);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = createOrBindView(position, convertView, parent);
        // Set on every getView, replacing any click listener the view had, so a recycled view
        // reports its latest item; the callback is read at click time.
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.call(getItem(position));
            }
        });
        return view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
