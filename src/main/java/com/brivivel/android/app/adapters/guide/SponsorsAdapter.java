/*
 * Binds sponsors into the shared item row with name, description and logo, using the generic item
 * placeholder for the image, and passes each sponsor's feature id to the base adapter; like the
 * exhibitor list it takes a bookmark controller.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.BaseItemsAdapter;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.widget.controller.BookmarkController;

import java.util.List;

public class SponsorsAdapter extends BaseItemsAdapter<Sponsor> {

    public SponsorsAdapter(Context context, BookmarkController bookmarkController, List<Sponsor> items) {
        super(context, bookmarkController, items);
    }

    @Override
    protected void bindItem(ItemHolder holder, Sponsor sponsor) {
        holder.title.setText(sponsor.name);
        setText(holder.subtitle, sponsor.description);
        loadImage(holder.image, sponsor.logo, R.drawable.ic_item_placeholder);
    }

    @Override
    protected String featureIdOf(Sponsor sponsor) {
        return sponsor.featureId;
    }
}
