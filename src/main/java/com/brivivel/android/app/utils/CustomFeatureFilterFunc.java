/*
 * Adapts SearchEngine.isFeatureAccepted to an RxJava predicate so search can drop features with
 * filter; each call reads the engine's current custom filter, so a later setCustomFeatureFilter
 * takes effect on the next search.
 */
package com.brivivel.android.app.utils;

import com.brivivel.android.app.model.features.base.Feature;

final class CustomFeatureFilterFunc implements rx.functions.Func1<Feature, Boolean> {

    private final SearchEngine searchEngine;

    private CustomFeatureFilterFunc(SearchEngine searchEngine) {
        this.searchEngine = searchEngine;
    }

    public static rx.functions.Func1<Feature, Boolean> create(SearchEngine searchEngine) {
        return new CustomFeatureFilterFunc(searchEngine);
    }

    @Override
    public Boolean call(Feature feature) {
        return searchEngine.isFeatureAccepted(feature);
    }
}
