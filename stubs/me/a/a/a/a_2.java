package me.a.a.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a library that joins views and RecyclerView adapters into one adapter, which can't
 * be had here. Pieces are shown in the order they are added: a view as one row, an adapter as its
 * rows, with its changes passed on.
 */
public class a_2<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View types of added views start here; an adapter's types are shifted by its piece's base. */
    private static final int TYPES_PER_PIECE = 1000;

    private final Context context;
    private final List<Object> pieces = new ArrayList<>();

    public a_2(Context context) {
        this.context = context;
    }

    /** Adds a view as one row. */
    public void a(View view) {
        pieces.add(view);
        notifyDataSetChanged();
    }

    /** Adds the rows of an adapter. */
    public void a(RecyclerView.Adapter adapter) {
        pieces.add(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
        notifyDataSetChanged();
    }

    private static int sizeOf(Object piece) {
        return piece instanceof View ? 1 : ((RecyclerView.Adapter) piece).getItemCount();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Object piece : pieces) {
            count += sizeOf(piece);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < pieces.size(); i++) {
            Object piece = pieces.get(i);
            int size = sizeOf(piece);
            if (position < size) {
                return piece instanceof View ? i * TYPES_PER_PIECE
                        : i * TYPES_PER_PIECE + 1 + ((RecyclerView.Adapter) piece).getItemViewType(position);
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object piece = pieces.get(viewType / TYPES_PER_PIECE);
        if (piece instanceof View) {
            View view = (View) piece;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new RecyclerView.ViewHolder(view) { };
        }
        return ((RecyclerView.Adapter) piece).onCreateViewHolder(parent, viewType % TYPES_PER_PIECE - 1);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (Object piece : pieces) {
            int size = sizeOf(piece);
            if (position < size) {
                if (piece instanceof RecyclerView.Adapter) {
                    ((RecyclerView.Adapter) piece).onBindViewHolder(holder, position);
                }
                return;
            }
            position -= size;
        }
    }
}
