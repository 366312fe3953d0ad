/*
 * Binds exhibitors into the shared item row with name, booth line and logo, and reports each
 * exhibitor's feature id to the base adapter.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.BaseItemsAdapter;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.widget.controller.BookmarkController;

import java.util.List;

public class ExhibitorsAdapter extends BaseItemsAdapter<Exhibitor> {

    public ExhibitorsAdapter(Context context, BookmarkController bookmarkController, List<Exhibitor> items) {
        super(context, bookmarkController, items);
    }

    @Override
    protected void bindItem(ItemHolder holder, Exhibitor exhibitor) {
        holder.title.setText(exhibitor.name);
        // With no booth the subtitle gets null; otherwise the booth value is put into the
        // R.string.booth format, with the logo loaded over the item placeholder below.
        setText(holder.subtitle, exhibitor.booth == null ? null
                : context.getString(R.string.booth, exhibitor.booth));
        loadImage(holder.image, exhibitor.logo, R.drawable.ic_item_placeholder);
    }

    @Override
    protected String featureIdOf(Exhibitor exhibitor) {
        return exhibitor.featureId;
    }
}
