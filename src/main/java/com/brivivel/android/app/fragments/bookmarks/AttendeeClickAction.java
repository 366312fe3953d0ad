/*
 * Click callback for attendee items: it binds a FavoritesFragment and a Feature given at creation,
 * then forwards each clicked Attendee to onAttendeeClick with that feature, so callers supply only
 * the attendee.
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.features.base.Feature;

import rx.functions.Action1;

final class AttendeeClickAction implements Action1<Attendee> {

    private final FavoritesFragment fragment;
    private final Feature feature;

    private AttendeeClickAction(FavoritesFragment fragment, Feature feature) {
        this.fragment = fragment;
        this.feature = feature;
    }

    public static Action1 create(FavoritesFragment fragment, Feature feature) {
        return new AttendeeClickAction(fragment, feature);
    }

    @Override
    public void call(Attendee attendee) {
        // The stored feature goes first and the incoming attendee second.
        fragment.onAttendeeClick(feature, attendee);
    }
}
