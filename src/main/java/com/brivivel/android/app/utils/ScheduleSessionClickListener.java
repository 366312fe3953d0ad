/*
 * Receives session clicks from the PersonalScheduleAdapter built in createScheduleAdapter and
 * forwards them, together with the bound ScheduleFeature, to SearchEngine.onSessionClicked, which
 * reports the feature name and the session to the engine's click listener.
 */
package com.brivivel.android.app.utils;

import com.brivivel.android.app.adapters.guide.schedule.BaseSessionsAdapter;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Session;

final class ScheduleSessionClickListener implements BaseSessionsAdapter.SessionClickListener {
    private final SearchEngine searchEngine;
    private final ScheduleFeature feature;

    private ScheduleSessionClickListener(
            SearchEngine searchEngine,
            ScheduleFeature feature) {
        this.searchEngine = searchEngine;
        this.feature = feature;
    }

    public static BaseSessionsAdapter.SessionClickListener create(SearchEngine searchEngine, ScheduleFeature feature) {
        return new ScheduleSessionClickListener(searchEngine, feature);
    }

    @Override
    public void onSessionClicked(Session session, int pos) {
        // The row position is passed through unchanged along with the session.
        searchEngine.onSessionClicked(feature, session, pos);
    }
}
