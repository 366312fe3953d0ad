/*
 * Maps each list of notes to fragment.withNoteCounts(source, notes), where the fragment and the
 * source Observable are fixed at creation; only the note list varies between calls, and it is
 * passed second.
 */
package com.brivivel.android.app.fragments.bookmarks;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class NotesListMapper implements Func1<List, Object> {

    private final FavoritesNotesPagerFragment fragment;
    private final Observable source;

    private NotesListMapper(FavoritesNotesPagerFragment fragment, Observable source) {
        this.fragment = fragment;
        this.source = source;
    }

    public static Func1 create(FavoritesNotesPagerFragment fragment, Observable source) {
        return new NotesListMapper(fragment, source);
    }

    @Override
    public Object call(List notes) {
        return fragment.withNoteCounts(source, notes);
    }
}
