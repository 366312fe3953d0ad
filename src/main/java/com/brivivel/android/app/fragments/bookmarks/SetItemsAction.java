/*
 * Action bound to a FavoritesFragment that forwards every rx.Notification to onSyncResult. A
 * Notification can carry a value, an error or completion, so all three kinds arrive unfiltered.
 */
package com.brivivel.android.app.fragments.bookmarks;

import rx.functions.Action1;

final class SetItemsAction implements Action1<rx.Notification> {

    private final FavoritesFragment fragment;

    private SetItemsAction(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(FavoritesFragment fragment) {
        return new SetItemsAction(fragment);
    }

    @Override
    public void call(rx.Notification notification) {
        fragment.onSyncResult(notification);
    }
}
