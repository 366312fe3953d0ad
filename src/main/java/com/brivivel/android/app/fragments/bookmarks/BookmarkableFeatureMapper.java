/*
 * Binds a FavoritesNotesPagerFragment and an item list, and maps each BookmarkableFeature to that
 * fragment's featureItemGroups(items, feature), so the same list is reused for every emitted
 * feature.
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.model.features.BookmarkableFeature;

import java.util.List;

import rx.functions.Func1;

final class BookmarkableFeatureMapper implements Func1<BookmarkableFeature, Object> {

    private final FavoritesNotesPagerFragment fragment;
    /**
     * Shared across all calls and not copied.
     */
    private final List items;

    private BookmarkableFeatureMapper(FavoritesNotesPagerFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    public static Func1 create(FavoritesNotesPagerFragment fragment, List items) {
        return new BookmarkableFeatureMapper(fragment, items);
    }

    @Override
    public Object call(BookmarkableFeature bookmarkableFeature) {
        return fragment.featureItemGroups(items, bookmarkableFeature);
    }
}
