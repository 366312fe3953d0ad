/*
 * Maps each set of bookmarked ids to fragment.countUnremoved(items, set), with the fragment and
 * item list fixed at creation; the list is shared, not copied, across calls.
 */
package com.brivivel.android.app.fragments.bookmarks;

import java.util.List;
import java.util.Set;

import rx.functions.Func1;

final class NotesSetMapper implements Func1<Set, Object> {

    private final FavoritesNotesPagerFragment fragment;
    private final List items;

    private NotesSetMapper(FavoritesNotesPagerFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    public static Func1 create(FavoritesNotesPagerFragment fragment, List items) {
        return new NotesSetMapper(fragment, items);
    }

    @Override
    public Object call(Set bookmarkedIds) {
        return fragment.countUnremoved(items, bookmarkedIds);
    }
}
