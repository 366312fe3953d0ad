/*
 * Rating briefcase carrying item, feature, stars and comment in attrs; it extends Briefcase
 * directly, so its getItemId is not the FeatureItemBriefcase one.
 */
package com.brivivel.android.app.model.briefcase;

/**
 * The rating given to an item.
 */
public class RatingBriefcase extends Briefcase<RatingBriefcase.RatingAttrs> {

    public static final String TYPE = "rating";

    public static class RatingAttrs {
        public String itemId;
        public String featureId;
        public int stars;
        public String comment;
    }

    public RatingBriefcase() {
        super(TYPE);
        attrs = new RatingAttrs();
    }

    public String getItemId() {
        return attrs.itemId;
    }
}
