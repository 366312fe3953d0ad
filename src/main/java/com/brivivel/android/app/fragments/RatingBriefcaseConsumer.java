/*
 * RxJava callback that casts each emitted value to RatingBriefcase and passes it to the fragment's
 * keepBriefcase. A value of another type fails the cast with ClassCastException.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.briefcase.RatingBriefcase;

import rx.functions.Action1;

final class RatingBriefcaseConsumer implements Action1 {

    private final RatingFragment fragment;

    private RatingBriefcaseConsumer(final RatingFragment frag) {
        fragment = frag;
    }

    public static Action1 create(final RatingFragment fragment) {
        return new RatingBriefcaseConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment.keepBriefcase((RatingBriefcase) x);
    }

}
