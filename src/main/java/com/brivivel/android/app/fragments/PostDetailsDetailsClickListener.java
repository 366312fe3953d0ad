/*
 * Click listener that forwards each tap to the fragment's openAuthor, passing the TimelineDetails
 * captured at creation and the view that was tapped.
 */
package com.brivivel.android.app.fragments;

import android.view.View;

import com.brivivel.android.app.model.timeline.TimelineDetails;

final class PostDetailsDetailsClickListener implements View.OnClickListener {

    private final PostDetailsFragment fragment;
    private final TimelineDetails details;

    private PostDetailsDetailsClickListener(final PostDetailsFragment frag, final TimelineDetails det) {
        fragment = frag;
        details = det;
    }

    /**
     * Returns a new listener on every call. The fragment and details stay fixed for its lifetime,
     * so other details need a fresh listener.
     */
    public static View.OnClickListener create(final PostDetailsFragment fragment, final TimelineDetails details) {
        return new PostDetailsDetailsClickListener(fragment, details);
    }

    @Override
    public void onClick(final View view) {
        fragment.openAuthor(details, view);
    }

}
