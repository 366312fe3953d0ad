/*
 * Turns a click on a speaker row into a call to SearchEngine.onSpeakerClicked, carrying the
 * SpeakersFeature bound at creation; createSpeakersAdapter installs it as the SpeakersAdapter's
 * item click listener.
 */
package com.brivivel.android.app.utils;

import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.items.Speaker;

final class SpeakerClickAction implements rx.functions.Action1 {
    private final SearchEngine searchEngine;
    private final SpeakersFeature feature;

    private SpeakerClickAction(
            SearchEngine searchEngine,
            SpeakersFeature feature) {
        this.searchEngine = searchEngine;
        this.feature = feature;
    }

    public static rx.functions.Action1 create(SearchEngine searchEngine, SpeakersFeature feature) {
        return new SpeakerClickAction(searchEngine, feature);
    }

    @Override
    public void call(Object o) {
        // The raw Action1 argument is cast to Speaker, so an argument of any other type throws
        // ClassCastException.
        searchEngine.onSpeakerClicked(feature, (Speaker) o);
    }
}
