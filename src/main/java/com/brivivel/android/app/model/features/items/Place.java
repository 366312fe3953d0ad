/*
 * A map place, identified by its id and searched by name and description. Its featureId and type
 * stay empty until MapFeature.bindItems fills them after reading.
 */
package com.brivivel.android.app.model.features.items;

import com.brivivel.android.app.data.Identifiable;

/**
 * A place on the event's map. Unlike the guide items it is not a GuideItem, so its fields are read
 * directly.
 */
public class Place implements Identifiable, SearchableItem {

    public String id;
    public String featureId;
    public String type;
    public String name;
    public String description;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String[] getSearchableTexts() {
        return new String[] {name, description};
    }
}
