/*
 * Shared function that returns true for every feature except a ScheduleFeature whose
 * isPersonalized() is true.
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.base.Feature;

import rx.functions.Func1;

final class FeatureMapper implements Func1<Feature, Object> {

    private static final FeatureMapper INSTANCE =
            new FeatureMapper();

    private FeatureMapper() {}

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Feature feature) {
        // Example: a plain Feature gives true, a non-personalized schedule gives true, and a
        // personalized schedule gives false.
        return !(feature instanceof ScheduleFeature) || !((ScheduleFeature) feature).isPersonalized();
    }
}
