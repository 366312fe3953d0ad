/*
 * Binds a FakeAttendeeFeature and a Context so getAdaptersForFeature can build the attendee
 * adapter from the matched attendees alone; buildAttendeeAdapters passes it in as the adapter
 * factory, and each call delegates to SearchEngine.createAttendeeAdapter.
 */
package com.brivivel.android.app.utils;

import android.content.Context;

import com.brivivel.android.app.model.features.fake.FakeAttendeeFeature;

import java.util.List;

final class FakeAttendeeAdapterFunc implements rx.functions.Func1 {
    private final SearchEngine searchEngine;
    private final FakeAttendeeFeature feature;
    private final Context context;

    private FakeAttendeeAdapterFunc(
            SearchEngine searchEngine,
            FakeAttendeeFeature feature,
            Context context) {
        this.searchEngine = searchEngine;
        this.feature = feature;
        this.context = context;
    }

    public static rx.functions.Func1 create(SearchEngine searchEngine, FakeAttendeeFeature feature, Context context) {
        return new FakeAttendeeAdapterFunc(searchEngine, feature, context);
    }

    @Override
    public Object call(Object items) {
        // The argument is the list that toList produces in getAdaptersForFeature; it is cast raw,
        // so an input that is not a List throws ClassCastException.
        return searchEngine.createAttendeeAdapter(feature, context, (List) items);
    }
}
