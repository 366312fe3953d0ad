/*
 * Stateless shared function that maps a NoteBriefcase to its getItemId() value; a null note throws
 * NullPointerException, and the single INSTANCE serves all callers.
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;

import rx.functions.Func1;

final class NoteItemIdExtractor implements Func1<NoteBriefcase, Object> {

    private static final NoteItemIdExtractor INSTANCE =
            new NoteItemIdExtractor();

    private NoteItemIdExtractor() {}

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(NoteBriefcase noteBriefcase) {
        return noteBriefcase.getItemId();
    }
}
