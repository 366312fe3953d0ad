/*
 * Stateless shared function that turns a source Observable into whatever
 * FavoritesNotesPagerFragment.toBookmarkableFeatures returns for it; one INSTANCE serves all
 * callers.
 */
package com.brivivel.android.app.fragments.bookmarks;

import rx.Observable;
import rx.functions.Func1;

final class EventFeaturesMapper implements Func1<Observable, Object> {

    private static final EventFeaturesMapper INSTANCE =
            new EventFeaturesMapper();

    private EventFeaturesMapper() {}

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Observable source) {
        return FavoritesNotesPagerFragment.toBookmarkableFeatures(source);
    }
}
