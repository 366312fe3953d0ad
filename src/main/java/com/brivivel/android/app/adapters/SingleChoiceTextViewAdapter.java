/*
 * Lists items as checkable text rows with one index checked. The caller's title function gives
 * each row's text, and a click moves the check and reports the new index.
 */
package com.brivivel.android.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.brivivel.android.app.R;

import java.util.List;

import rx.functions.Func1;

/**
 * A list of choices with one checked, for dialogs.
 */
public class SingleChoiceTextViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private final List<?> items;
    private final OnItemSelectedListener onSelected;
    private final Func1<Object, String> title;
    /**
     * Any index outside the list, such as -1, leaves no row checked.
     */
    private int selectedIndex;

    @SuppressWarnings("unchecked")
    public <T> SingleChoiceTextViewAdapter(List<T> items, OnItemSelectedListener onSelected,
                                           Func1<T, String> title, int selectedIndex) {
        // Kept as given, not copied; changes to the caller's list show after a redraw.
        this.items = items;
        this.onSelected = onSelected;
        // Unchecked cast: title is only ever called with elements of items, which are T.
        this.title = (Func1<Object, String>) title;
        this.selectedIndex = selectedIndex;
    }

    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_single_choice_item, parent, false);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CheckedTextView text = (CheckedTextView) holder.itemView;
        text.setText(title.call(items.get(position)));
        text.setChecked(position == selectedIndex);
        text.setOnClickListener(v -> {
            // Redraws every row to move the check, then tells the listener. The position is read
            // at click time.
            selectedIndex = holder.getAdapterPosition();
            notifyDataSetChanged();
            onSelected.onItemSelected(selectedIndex);
        });
    }
}
