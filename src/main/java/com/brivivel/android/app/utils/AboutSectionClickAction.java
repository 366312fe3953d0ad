/*
 * Turns a click on an About section into a call to SearchEngine.onAboutSectionClicked, carrying
 * the AboutFeature bound at creation; createAboutAdapter installs it as the AboutAdapter's click
 * listener.
 */
package com.brivivel.android.app.utils;

import com.brivivel.android.app.model.features.guide.list.AboutFeature;
import com.brivivel.android.app.model.features.items.AboutSection;

final class AboutSectionClickAction implements rx.functions.Action1 {
    private final SearchEngine searchEngine;
    private final AboutFeature feature;

    private AboutSectionClickAction(
            SearchEngine searchEngine,
            AboutFeature feature) {
        this.searchEngine = searchEngine;
        this.feature = feature;
    }

    public static rx.functions.Action1 create(SearchEngine searchEngine, AboutFeature feature) {
        return new AboutSectionClickAction(searchEngine, feature);
    }

    @Override
    public void call(Object o) {
        // The raw Action1 argument is cast to AboutSection, so an argument of any other type
        // throws ClassCastException before the engine is reached.
        searchEngine.onAboutSectionClicked(feature, (AboutSection) o);
    }
}
