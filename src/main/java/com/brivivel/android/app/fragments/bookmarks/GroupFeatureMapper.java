/*
 * Function tied to one FeatureBriefcaseGroup: it returns true for a feature whose id equals the
 * group's featureId, or for any feature when that featureId is "all".
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.adapters.bookmarks.FeatureBriefcaseGroup;
import com.brivivel.android.app.model.features.base.Feature;

import rx.functions.Func1;

final class GroupFeatureMapper implements Func1<Feature, Object> {

    private final FeatureBriefcaseGroup group;

    private GroupFeatureMapper(FeatureBriefcaseGroup group) {
        this.group = group;
    }

    public static Func1 create(FeatureBriefcaseGroup group) {
        return new GroupFeatureMapper(group);
    }

    @Override
    public Object call(Feature feature) {
        // Calling equals on the "all" literal works even if featureId is null; feature.id,
        // however, must be non-null or this throws.
        return "all".equals(group.featureId) || feature.id.equals(group.featureId);
    }
}
