/*
 * Base RecyclerView adapter for item lists. setItems stores the items, and rebuildRows lays out
 * rows from orderedItems and sectionOf, putting a Section row before each run of items with a new
 * section name. Subclasses fill each row in bindItem, while this class handles padding, the
 * favorite icon through the BookmarkController and the row click, and offers image and text
 * helpers.
 */
package com.brivivel.android.app.adapters.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

/**
 * A list of items, each in a row with a picture, two lines and a favorite icon, optionally under
 * section titles.
 */
public abstract class BaseItemsAdapter<T extends Identifiable> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_SECTION = 1;

    /** A section title row. */
    public static final class Section {
        public final String title;

        Section(String title) {
            this.title = title;
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final TextView subtitle;
        public final TextView extra;
        public final ImageView bookmark;
        /**
         * The padding the layout had when inflated, so leftPadding is added to it on each bind
         * rather than piling up.
         */
        final int basePaddingLeft;

        ItemHolder(View view) {
            super(view);
            basePaddingLeft = view.getPaddingLeft();
            image = (ImageView) view.findViewById(R.id.item_image);
            title = (TextView) view.findViewById(R.id.item_title);
            subtitle = (TextView) view.findViewById(R.id.item_subtitle);
            extra = (TextView) view.findViewById(R.id.item_extra);
            bookmark = (ImageView) view.findViewById(R.id.item_bookmark);
        }
    }

    protected final Context context;
    protected final BookmarkController bookmarkController;
    protected final List<Object> rows = new ArrayList<>();
    /**
     * Never null: setItems turns null into an empty list.
     */
    protected List<T> items = Collections.emptyList();
    private Action1<T> onItemClickListener;
    private boolean showBookmarkIcon = true;
    private int leftPadding;

    protected BaseItemsAdapter(Context context, BookmarkController bookmarkController, List<T> items) {
        this.context = context;
        this.bookmarkController = bookmarkController;
        // setItems here runs the subclass's orderedItems and sectionOf before the subclass's own
        // field initializers, so those overrides must work with their fields at default values.
        if (items != null) {
            setItems(items);
        }
    }

    public void setItems(List<T> items) {
        // Kept as given, not copied; when the list changes later, another setItems is needed for
        // the rows to follow.
        this.items = items == null ? Collections.<T>emptyList() : items;
        rebuildRows();
    }

    /** The row's item, or its Section. */
    public Object getItem(int position) {
        return rows.get(position);
    }

    public void setOnItemClickListener(Action1<T> listener) {
        onItemClickListener = listener;
    }

    public void setShowBookmarkIcon(boolean show) {
        showBookmarkIcon = show;
        notifyDataSetChanged();
    }

    public void setLeftPadding(int padding) {
        leftPadding = padding;
        notifyDataSetChanged();
    }

    /**
     * Lays the rows out again, after the items or their order changed.
     */
    protected void rebuildRows() {
        // Sections A, A, B give rows [A, a1, a2, B, b1]. A null section adds no title, and a
        // section that comes back after another gets a second title row.
        rows.clear();
        String section = null;
        for (T item : orderedItems()) {
            String itemSection = sectionOf(item);
            if (itemSection != null && !itemSection.equals(section)) {
                rows.add(new Section(itemSection));
            }
            section = itemSection;
            rows.add(item);
        }
        notifyDataSetChanged();
    }

    /** The items in the order they are shown. */
    protected List<T> orderedItems() {
        return items;
    }

    /** The section an item is shown under; null for lists without sections. */
    protected String sectionOf(T item) {
        return null;
    }

    protected abstract void bindItem(ItemHolder holder, T item);

    protected boolean isMarked(T item) {
        // False when no controller is set.
        return bookmarkController != null && bookmarkController.isBookmarked(item.getId());
    }

    protected void toggleMark(T item, int position) {
        bookmarkController.toggleBookmark(featureIdOf(item), item.getId());
        notifyItemChanged(position);
    }

    protected abstract String featureIdOf(T item);

    protected void onRowClick(T item, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.call(item);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row that is not a Section is treated as an item, so any other object in rows must
        // be a T.
        return rows.get(position) instanceof Section ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Section rows use a plain holder; only item rows get an ItemHolder, which
        // onBindViewHolder casts to.
        if (viewType == TYPE_SECTION) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.guide_section_header, parent, false)) { };
        }
        return new ItemHolder(inflater.inflate(R.layout.adapter_item_guide, parent, false));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof Section) {
            ((TextView) holder.itemView.findViewById(R.id.header_text_view)).setText(((Section) row).title);
            return;
        }
        T item = (T) row;
        ItemHolder itemHolder = (ItemHolder) holder;
        // A layout padding of 16 and leftPadding 32 give 48 on every bind.
        itemHolder.itemView.setPadding(itemHolder.basePaddingLeft + leftPadding, itemHolder.itemView.getPaddingTop(),
                itemHolder.itemView.getPaddingRight(), itemHolder.itemView.getPaddingBottom());
        // Reset before bindItem, so a subclass shows extra only where it sets it, and a recycled
        // row never keeps another row's extra.
        itemHolder.extra.setVisibility(View.GONE);
        bindItem(itemHolder, item);
        // The icon shows when enabled and either a controller exists or the subclass keeps its own
        // marks; it appears selected only for marked items.
        boolean bookmarkable = showBookmarkIcon && (bookmarkController != null || hasOwnMarks());
        itemHolder.bookmark.setVisibility(bookmarkable ? View.VISIBLE : View.GONE);
        itemHolder.bookmark.setSelected(bookmarkable && isMarked(item));
        // Both listeners keep the item bound here but take the position at click time.
        itemHolder.bookmark.setOnClickListener(v -> toggleMark(item, itemHolder.getAdapterPosition()));
        itemHolder.itemView.setOnClickListener(v -> onRowClick(item, itemHolder.getAdapterPosition()));
    }

    /** True for adapters that mark items otherwise than as favorites. */
    protected boolean hasOwnMarks() {
        return false;
    }

    protected void loadImage(ImageView view, String url, int placeholder) {
        // A null or empty URL shows the placeholder at once; otherwise Picasso shows the
        // placeholder while it loads the URL.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholder);
        } else {
            Picasso.with(context).load(url).placeholder(placeholder).into(view);
        }
    }

    protected static void setText(TextView view, String text) {
        view.setText(text);
        // Hides the view when the text is null or empty.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    protected static String join(String first, String second) {
        // ("Engineer", "Sales") gives "Engineer, Sales", and (null, "Sales") gives "Sales". Two
        // empty values give back the second.
        if (TextUtils.isEmpty(first)) {
            return second;
        }
        return TextUtils.isEmpty(second) ? first : first + ", " + second;
    }
}
