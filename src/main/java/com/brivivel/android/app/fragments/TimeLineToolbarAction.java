package com.brivivel.android.app.fragments;

import android.support.v7.widget.Toolbar;

import rx.c.a_2;

/**
 * Captures the Toolbar at creation. The handler always receives that instance, even if the view is
 * recreated later.
 */
final class TimeLineToolbarAction implements a_2 {

    private final TimeLineFragment fragment;
    private final Toolbar toolbar;

    private TimeLineToolbarAction(final TimeLineFragment frag, final Toolbar toolbar) {
        fragment = frag;
        this.toolbar = toolbar;
    }

    public static a_2 create(final TimeLineFragment fragment, final Toolbar toolbar) {
        return new TimeLineToolbarAction(fragment, toolbar);
    }

    @Override
    public void a() {
        fragment._lambda$onViewCreated$8(toolbar);
    }

}
