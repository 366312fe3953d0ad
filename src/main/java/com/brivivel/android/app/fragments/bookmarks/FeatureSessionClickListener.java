/*
 * Adapts BaseSessionsAdapter's session-click callback to FavoritesFragment: it stores the Feature
 * given at creation and, on each click, calls onSessionClick with that feature, the session and
 * its position.
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.adapters.guide.schedule.BaseSessionsAdapter;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Session;

final class FeatureSessionClickListener implements BaseSessionsAdapter.SessionClickListener {

    private final FavoritesFragment fragment;
    private final Feature feature;

    private FeatureSessionClickListener(FavoritesFragment fragment, Feature feature) {
        this.fragment = fragment;
        this.feature = feature;
    }

    public static BaseSessionsAdapter.SessionClickListener create(FavoritesFragment fragment, Feature feature) {
        return new FeatureSessionClickListener(fragment, feature);
    }

    @Override
    public void onSessionClicked(Session session, int position) {
        // The position is forwarded exactly as the adapter reports it, with no adjustment.
        fragment.onSessionClick(feature, session, position);
    }
}
