/*
 * Lets the favorites and notes pages read, as a stream, the group of features their parent narrows
 * them to.
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.adapters.bookmarks.FeatureBriefcaseGroup;

import rx.Observable;

/**
 * The parent of the favorites and notes pages: the group of features they are narrowed to.
 */
public interface FavoritesHost {

    Observable<FeatureBriefcaseGroup> getFeatureBriefcaseGroup();
}
