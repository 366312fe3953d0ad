/*
 * Runnable that calls revealDetails on the fragment it was created with. This lets the reveal step
 * go to any API that takes a Runnable.
 */
package com.brivivel.android.app.fragments;

final class PostDetailsRunnable implements Runnable {

    private final PostDetailsFragment fragment;
    private PostDetailsRunnable(final PostDetailsFragment frag){
        fragment = frag;
    }

    public static Runnable create(final PostDetailsFragment fragment) {
        return new PostDetailsRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.revealDetails();
    }

}
