/*
 * Raw RxJava Func1 that forwards each emitted briefcase list to the fragment's noteItemIds,
 * serving as the flatMap step that turns briefcases into tagged-note item ids.
 */
package com.brivivel.android.app.fragments.bookmarks;

import java.util.List;

final class NoteBriefcaseMapper implements rx.functions.Func1 {

    private final FavoritesNotesPagerFragment fragment;

    private NoteBriefcaseMapper(FavoritesNotesPagerFragment fragment) {
        this.fragment = fragment;
    }


    public static rx.functions.Func1 create(FavoritesNotesPagerFragment fragment) {
        return new NoteBriefcaseMapper(fragment);
    }

    @Override
    public Object call(Object t) {
        // The argument must be a List, or the cast throws.
        return fragment.noteItemIds((List) t);
    }
}
