/*
 * One shared, stateless function that maps a BookmarkableBriefcase to a boxed Boolean, true only
 * when isBriefcaseHidden() is false.
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.model.briefcase.BookmarkableBriefcase;

import rx.functions.Func1;

final class BookmarkableBriefcaseMapper implements Func1<BookmarkableBriefcase, Object> {

    private static final BookmarkableBriefcaseMapper INSTANCE =
            new BookmarkableBriefcaseMapper();

    private BookmarkableBriefcaseMapper() {}

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(BookmarkableBriefcase bookmarkableBriefcase) {
        // A null briefcase would throw NullPointerException here.
        return !bookmarkableBriefcase.isBriefcaseHidden();
    }
}
