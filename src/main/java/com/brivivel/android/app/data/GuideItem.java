/*
 * Base of guide items: it holds id, feature id and type as public fields that the getters return,
 * and leaves the title to each subclass. The id serves Identifiable and the title serves listing
 * and search.
 */
package com.brivivel.android.app.data;

import com.brivivel.android.app.model.features.items.SearchableItem;

/**
 * An item of a guide feature (speaker, sponsor, exhibitor, session, about section). The feature
 * fills in featureId and type when its items are read.
 */
public abstract class GuideItem implements Identifiable, SearchableItem {

    public String id;
    public String featureId;
    public String type;

    @Override
    public String getId() {
        return id;
    }

    public String getFeatureId() {
        return featureId;
    }

    public String getType() {
        return type;
    }

    /**
     * The name the item is listed and searched under.
     */
    public abstract String getTitle();
}
