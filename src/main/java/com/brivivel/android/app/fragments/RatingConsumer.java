/*
 * RxJava callback that casts each emitted value to Rating and hands it to the fragment's
 * showRating. A value of another type fails the cast.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.Rating;

import rx.functions.Action1;

final class RatingConsumer implements Action1 {

    private final RatingFragment fragment;

    private RatingConsumer(final RatingFragment frag) {
        fragment = frag;
    }

    public static Action1 create(final RatingFragment fragment) {
        return new RatingConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment.showRating((Rating) x);
    }

}
