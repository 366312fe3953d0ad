/*
 * Shared, stateless function that reads the item id from a BookmarkableBriefcase by treating it as
 * a FeatureItemBriefcase.
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.model.briefcase.BookmarkableBriefcase;
import com.brivivel.android.app.model.briefcase.FeatureItemBriefcase;

import rx.functions.Func1;

final class FeatureItemIdExtractor implements Func1<BookmarkableBriefcase, Object> {

    private static final FeatureItemIdExtractor INSTANCE = new FeatureItemIdExtractor();

    private FeatureItemIdExtractor() {}

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(BookmarkableBriefcase bookmarkableBriefcase) {
        // The cast requires every input to be a FeatureItemBriefcase; any other subtype throws
        // ClassCastException.
        return ((FeatureItemBriefcase) bookmarkableBriefcase).getItemId();
    }
}
