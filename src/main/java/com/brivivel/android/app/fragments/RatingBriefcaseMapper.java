/*
 * RxJava mapping step that casts each value to RatingBriefcase and returns the fragment's toRating
 * result. That result becomes the next emitted value.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.briefcase.RatingBriefcase;

import rx.functions.Func1;

final class RatingBriefcaseMapper implements Func1 {

    private final RatingFragment fragment;

    private RatingBriefcaseMapper(final RatingFragment frag) {
        fragment = frag;
    }

    public static Func1 create(final RatingFragment fragment) {
        return new RatingBriefcaseMapper(fragment);
    }

    @Override
    public Object call(final Object x) {
        return fragment.toRating((RatingBriefcase) x);
    }

}
