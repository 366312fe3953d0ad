/*
 * Maps each NoteBriefcase to the bound FavoritesNotesPagerFragment's hasNoteTag result. The
 * fragment is fixed at creation, so every call checks against the same fragment instance.
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;

import rx.functions.Func1;

final class NoteBriefcaseMapper2 implements Func1<NoteBriefcase, Object> {

    private final FavoritesNotesPagerFragment fragment;

    private NoteBriefcaseMapper2(FavoritesNotesPagerFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1 create(FavoritesNotesPagerFragment fragment) {
        return new NoteBriefcaseMapper2(fragment);
    }

    @Override
    public Object call(NoteBriefcase noteBriefcase) {
        return fragment.hasNoteTag(noteBriefcase);
    }
}
