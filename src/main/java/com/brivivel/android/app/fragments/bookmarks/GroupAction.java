/*
 * Action bound to a FavoritesNotesPagerFragment that forwards each FeatureBriefcaseGroup it
 * receives to onBookmarksClick. The fragment stays strongly referenced for as long as this action
 * is.
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.adapters.bookmarks.FeatureBriefcaseGroup;

import rx.functions.Action1;

final class GroupAction implements Action1<FeatureBriefcaseGroup> {

    private final FavoritesNotesPagerFragment fragment;

    private GroupAction(FavoritesNotesPagerFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(FavoritesNotesPagerFragment fragment) {
        return new GroupAction(fragment);
    }

    @Override
    public void call(FeatureBriefcaseGroup group) {
        fragment.onBookmarksClick(group);
    }
}
