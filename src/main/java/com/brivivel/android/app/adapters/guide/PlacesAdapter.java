/*
 * Binds places into the shared item row with name and description, and gives every place the same
 * fixed place icon instead of loading a picture, so no image is fetched for this list. The feature
 * id comes straight from the place.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.BaseItemsAdapter;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.widget.controller.BookmarkController;

import java.util.List;

public class PlacesAdapter extends BaseItemsAdapter<Place> {

    public PlacesAdapter(Context context, BookmarkController bookmarkController, List<Place> items) {
        super(context, bookmarkController, items);
    }

    @Override
    protected void bindItem(ItemHolder holder, Place place) {
        holder.title.setText(place.name);
        setText(holder.subtitle, place.description);
        holder.image.setImageResource(R.drawable.ic_place);
    }

    @Override
    protected String featureIdOf(Place place) {
        return place.featureId;
    }
}
