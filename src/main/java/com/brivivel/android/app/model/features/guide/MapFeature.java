/*
 * Holds a map's places. After reading, it stamps each place with this feature's id and the "place"
 * type, because Place is not a GuideItem and so gets no ListFeature binding.
 */
package com.brivivel.android.app.model.features.guide;

import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Place;

import java.util.List;

public class MapFeature extends Feature implements HasItems<Place>, BookmarkableFeature {

    public List<Place> places;

    @Override
    public List<Place> getItems() {
        return places;
    }

    @Override
    public List<Place> getBookmarkableItems() {
        return places;
    }

    @Override
    public void bindItems() {
        // When a feature arrives without places the list stays null, and binding does nothing.
        if (places != null) {
            for (Place place : places) {
                place.featureId = id;
                place.type = "place";
            }
        }
    }
}
