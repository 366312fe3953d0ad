/*
 * Binds a FavoritesNotesPagerFragment and an item list, then maps each Observable it receives to
 * fragment.combineFeatureGroups(items, observable). The fragment is held by a strong reference for
 * as long as this function is referenced.
 */
package com.brivivel.android.app.fragments.bookmarks;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class FeatureBriefcaseGroupBuilder implements Func1<Observable, Object> {

    private final FavoritesNotesPagerFragment fragment;
    private final List items;

    private FeatureBriefcaseGroupBuilder(FavoritesNotesPagerFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    public static Func1 create(FavoritesNotesPagerFragment fragment, List items) {
        return new FeatureBriefcaseGroupBuilder(fragment, items);
    }

    @Override
    public Object call(Observable observable) {
        return fragment.combineFeatureGroups(items, observable);
    }
}
