/*
 * RxJava action that calls the fragment's resetToolbar with the Toolbar captured at creation. Both
 * references are fixed, so each run resets that same toolbar.
 */
package com.brivivel.android.app.fragments;

import android.support.v7.widget.Toolbar;

import rx.functions.Action0;

final class TimeLineToolbarAction implements Action0 {

    private final TimeLineFragment fragment;
    private final Toolbar toolbar;

    private TimeLineToolbarAction(final TimeLineFragment frag, final Toolbar toolbar) {
        fragment = frag;
        this.toolbar = toolbar;
    }

    public static Action0 create(final TimeLineFragment fragment, final Toolbar toolbar) {
        return new TimeLineToolbarAction(fragment, toolbar);
    }

    @Override
    public void call() {
        fragment.resetToolbar(toolbar);
    }

}
