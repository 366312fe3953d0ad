/*
 * Immutable value for one row of the favorites panel; the two factories build the special rows,
 * which have no feature class or icon and take their names from string resources. Equality rests
 * on count, featureId and featureName, so two groups for the same feature with different counts
 * are not equal.
 */
package com.brivivel.android.app.adapters.bookmarks;

import android.content.Context;

import com.brivivel.android.app.R;

/**
 * A group in the favorites panel: a feature with how many of its items are kept, the "all"
 * group of every feature, or the "removed" group of notes whose items are gone.
 */
public class FeatureBriefcaseGroup {

    /**
     * Ids of the special rows; FeatureBriefcaseAdapter matches rows by featureId, so a feature
     * with one of these ids would match the special row as well.
     */
    public static final String ALL = "all";
    public static final String REMOVED = "removed";

    public final int count;
    public final String featureId;
    public final String featureName;
    public final Class featureClazz;
    public final String icon;

    public FeatureBriefcaseGroup(int count, String featureId, String featureName, Class featureClazz,
                                 String icon) {
        this.count = count;
        this.featureId = featureId;
        this.featureName = featureName;
        this.featureClazz = featureClazz;
        this.icon = icon;
    }

    public static FeatureBriefcaseGroup all(Context context, int count) {
        return new FeatureBriefcaseGroup(count, ALL, context.getString(R.string.all_features), null, null);
    }

    public static FeatureBriefcaseGroup removed(Context context, int count) {
        return new FeatureBriefcaseGroup(count, REMOVED, context.getString(R.string.other), null, null);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FeatureBriefcaseGroup)) {
            return false;
        }
        FeatureBriefcaseGroup group = (FeatureBriefcaseGroup) other;
        return count == group.count && featureId.equals(group.featureId)
                && (featureName == null ? group.featureName == null : featureName.equals(group.featureName));
    }

    @Override
    public int hashCode() {
        // Leaves featureName out, which still keeps equal groups hashing alike, since equals needs
        // the same featureId and count.
        return featureId.hashCode() * 31 + count;
    }

    @Override
    public String toString() {
        return featureId + "(" + count + ")";
    }
}
