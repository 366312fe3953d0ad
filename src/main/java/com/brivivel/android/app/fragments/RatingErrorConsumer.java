/*
 * RxJava error callback that casts each value to Throwable and passes it to the fragment's
 * showRatingError. A non-Throwable fails the cast.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Action1;

final class RatingErrorConsumer implements Action1 {

    private final RatingFragment fragment;

    private RatingErrorConsumer(final RatingFragment frag) {
        fragment = frag;
    }

    public static Action1 create(final RatingFragment fragment) {
        return new RatingErrorConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment.showRatingError((Throwable) x);
    }

}
