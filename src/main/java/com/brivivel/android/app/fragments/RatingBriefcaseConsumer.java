package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.briefcase.RatingBriefcase;

import rx.c.b_2;

/**
 * Takes the same input type as RatingBriefcaseMapper, but only consumes it and returns nothing.
 */
final class RatingBriefcaseConsumer implements b_2 {

    private final RatingFragment fragment;

    private RatingBriefcaseConsumer(final RatingFragment frag) {
        fragment = frag;
    }

    public static b_2 create(final RatingFragment fragment) {
        return new RatingBriefcaseConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment._lambda$onViewCreated$4((RatingBriefcase) x);
    }

}
