/*
 * Stores the item and feature a favorite points at; getItemId reads the item id from attrs.
 */
package com.brivivel.android.app.model.briefcase;

/**
 * A favorite item.
 */
public class BookmarkableBriefcase extends FeatureItemBriefcase<BookmarkableBriefcase.ItemAttrs> {

    public static final String TYPE = "bookmark";

    public static class ItemAttrs {
        public String itemId;
        public String featureId;
    }

    public BookmarkableBriefcase() {
        this(TYPE);
    }

    /**
     * Lets ScheduleBriefcase reuse these attrs under its own type name.
     */
    protected BookmarkableBriefcase(String type) {
        super(type);
        attrs = new ItemAttrs();
    }

    @Override
    public String getItemId() {
        return attrs.itemId;
    }
}
