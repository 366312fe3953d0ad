package com.b.a.b;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a library that joins views and ListView adapters into one adapter, which can't be
 * had here. Pieces are shown in the order they are added: a view as one row, an adapter as its
 * rows.
 */
public class a_2 extends BaseAdapter {

    private final List<Object> pieces = new ArrayList<>();

    /** Adds a view as one row. */
    public void a(View view) {
        pieces.add(view);
        notifyDataSetChanged();
    }

    /** Adds the rows of an adapter. */
    public void a(ListAdapter adapter) {
        pieces.add(adapter);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
        notifyDataSetChanged();
    }

    private static int sizeOf(Object piece) {
        return piece instanceof View ? 1 : ((ListAdapter) piece).getCount();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Object piece : pieces) {
            count += sizeOf(piece);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        for (Object piece : pieces) {
            int size = sizeOf(piece);
            if (position < size) {
                return piece instanceof View ? null : ((ListAdapter) piece).getItem(position);
            }
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1 + pieces.size();
    }

    /** Each added view and each adapter has a type of its own, so rows are reused within it only. */
    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < pieces.size(); i++) {
            int size = sizeOf(pieces.get(i));
            if (position < size) {
                return pieces.get(i) instanceof View ? IGNORE_ITEM_VIEW_TYPE : i + 1;
            }
            position -= size;
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean isEnabled(int position) {
        for (Object piece : pieces) {
            int size = sizeOf(piece);
            if (position < size) {
                return piece instanceof ListAdapter && ((ListAdapter) piece).isEnabled(position);
            }
            position -= size;
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (Object piece : pieces) {
            int size = sizeOf(piece);
            if (position < size) {
                return piece instanceof View ? (View) piece
                        : ((ListAdapter) piece).getView(position, convertView, parent);
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException();
    }
}
