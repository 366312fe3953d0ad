/*
 * Turns a click on a sponsor row into a call to SearchEngine.onSponsorClicked, carrying the
 * SponsorsFeature bound at creation; createSponsorsAdapter installs it as the SponsorsAdapter's
 * item click listener.
 */
package com.brivivel.android.app.utils;

import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.items.Sponsor;

final class SponsorClickAction implements rx.functions.Action1 {
    private final SearchEngine searchEngine;
    private final SponsorsFeature feature;

    private SponsorClickAction(
            SearchEngine searchEngine,
            SponsorsFeature feature) {
        this.searchEngine = searchEngine;
        this.feature = feature;
    }

    public static rx.functions.Action1 create(SearchEngine searchEngine, SponsorsFeature feature) {
        return new SponsorClickAction(searchEngine, feature);
    }

    @Override
    public void call(Object o) {
        // The raw Action1 argument is cast to Sponsor, so an argument of any other type throws
        // ClassCastException.
        searchEngine.onSponsorClicked(feature, (Sponsor) o);
    }
}
