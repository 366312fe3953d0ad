/*
 * Turns a click on an attendee row into a call to SearchEngine.onAttendeeClicked, carrying the
 * FakeAttendeeFeature bound at creation; createAttendeeAdapter installs it as the
 * AttendeeAdapter's item click listener.
 */
package com.brivivel.android.app.utils;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.features.fake.FakeAttendeeFeature;

final class FakeAttendeeClickAction implements rx.functions.Action1 {
    private final SearchEngine searchEngine;
    private final FakeAttendeeFeature feature;

    private FakeAttendeeClickAction(
            SearchEngine searchEngine,
            FakeAttendeeFeature feature) {
        this.searchEngine = searchEngine;
        this.feature = feature;
    }

    public static rx.functions.Action1 create(SearchEngine searchEngine, FakeAttendeeFeature feature) {
        return new FakeAttendeeClickAction(searchEngine, feature);
    }

    @Override
    public void call(Object o) {
        // The raw Action1 argument is cast to Attendee, so an argument of any other type throws
        // ClassCastException before the engine is reached.
        searchEngine.onAttendeeClicked(feature, (Attendee) o);
    }
}
