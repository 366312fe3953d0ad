/*
 * Shows notes in a RecyclerView, either flat or as title rows followed by their notes, all in one
 * rows list where Strings are titles. Selection is kept by row position, only for note rows, and
 * is cleared whenever the rows are replaced, since positions no longer match. Clicks and long
 * clicks report the row's current position to one listener.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;

import java.util.ArrayList;
import java.util.List;

/**
 * Notes, alone or under the titles of their groups. Notes can be selected, by position.
 */
public class NotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_NOTE = 0;
    private static final int TYPE_TITLE = 1;

    public interface OnNoteClickListener {
        void onNoteClick(int position);

        void onNoteLongClick(int position);
    }

    private final Context context;
    /** Titles (String) and notes, as shown. */
    private final List<Object> rows = new ArrayList<>();
    /**
     * Keys are row positions, counting title rows; a selected position maps to true, and an
     * unselected one is absent.
     */
    private final SparseBooleanArray selected = new SparseBooleanArray();
    private OnNoteClickListener listener;

    public NotesAdapter(Context context) {
        this.context = context;
    }

    public void setOnNoteClickListener(OnNoteClickListener listener) {
        this.listener = listener;
    }

    /**
     * Groups of notes, each under its title.
     */
    public void setGroupedItems(List<Pair<String, List<NoteBriefcase>>> groups) {
        rows.clear();
        for (Pair<String, List<NoteBriefcase>> group : groups) {
            rows.add(group.first);
            rows.addAll(group.second);
        }
        selected.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<NoteBriefcase> notes) {
        rows.clear();
        rows.addAll(notes);
        selected.clear();
        notifyDataSetChanged();
    }

    /** The rows: titles and notes. */
    public List<Object> getItems() {
        // The live list, not a copy; its positions match the keys of getSelectedIds.
        return rows;
    }

    public Object getItem(int position) {
        return rows.get(position);
    }

    public void toggleSelection(int position) {
        // Title rows can't be selected; toggling a note twice leaves it unselected again.
        if (rows.get(position) instanceof NoteBriefcase) {
            if (selected.get(position)) {
                selected.delete(position);
            } else {
                selected.put(position, true);
            }
            notifyItemChanged(position);
        }
    }

    public void removeSelection() {
        selected.clear();
        // A full redraw clears the activated state on every visible row.
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public SparseBooleanArray getSelectedIds() {
        // The live array, so later toggles show up in it.
        return selected;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof NoteBriefcase ? TYPE_NOTE : TYPE_TITLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_NOTE ? R.layout.adapter_item_note : R.layout.guide_section_header;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (!(row instanceof NoteBriefcase)) {
            ((TextView) holder.itemView.findViewById(R.id.header_text_view)).setText((String) row);
            return;
        }
        NoteBriefcase note = (NoteBriefcase) row;
        // The tag line is empty when the note has no tag or its tag has no object. The time is
        // note.timestamp read as epoch milliseconds and shown relative to now, such as "5 minutes
        // ago".
        NoteBriefcase.Tag tag = note.attrs.tag;
        ((TextView) holder.itemView.findViewById(R.id.note_text)).setText(note.attrs.text);
        ((TextView) holder.itemView.findViewById(R.id.note_tag)).setText(
                tag == null || tag.object == null ? null : tag.object.title);
        ((TextView) holder.itemView.findViewById(R.id.note_time)).setText(
                DateUtils.getRelativeTimeSpanString(note.timestamp));
        // Activated marks selection and is set on every bind, so a recycled view never keeps
        // another row's state.
        holder.itemView.setActivated(selected.get(position));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is taken at click time, so it stays correct after rows move without
                // a rebind.
                listener.onNoteClick(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onNoteLongClick(holder.getAdapterPosition());
            }
            // Consumes the long click, so no plain click follows it.
            return true;
        });
    }
}
