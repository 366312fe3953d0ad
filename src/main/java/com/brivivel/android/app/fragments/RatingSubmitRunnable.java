/*
 * Runnable that calls close on the fragment captured at creation. This lets that step run from any
 * API that takes a Runnable.
 */
package com.brivivel.android.app.fragments;

final class RatingSubmitRunnable implements Runnable {

    private final RatingFragment fragment;

    private RatingSubmitRunnable(final RatingFragment frag) {
        fragment = frag;
    }

    public static Runnable create(final RatingFragment fragment) {
        return new RatingSubmitRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.close();
    }

}
