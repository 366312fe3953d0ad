/*
 * Click listener that forwards each tap to the fragment's openLink. It passes the details, Uri and
 * appInside flag captured at creation, together with the tapped view.
 */
package com.brivivel.android.app.fragments;

import android.net.Uri;
import android.view.View;

import com.brivivel.android.app.model.timeline.TimelineDetails;

final class PostDetailsLinkClickListener implements View.OnClickListener {

    private final PostDetailsFragment fragment;
    private final TimelineDetails details;
    private final Uri uri;
    /**
     * Passed through unchanged; openLink decides what true or false selects.
     */
    private final boolean appInside;

    private PostDetailsLinkClickListener(final PostDetailsFragment frag, final TimelineDetails details, final Uri uri, final boolean appInside) {
        fragment = frag;
        this.details = details;
        this.uri = uri;
        this.appInside = appInside;
    }

    /**
     * Builds a new listener on each call, so every link view can carry its own Uri and flag.
     */
    public static View.OnClickListener create(final PostDetailsFragment fragment, final TimelineDetails details, final Uri uri, final boolean appInside) {
        return new PostDetailsLinkClickListener(fragment, details, uri, appInside);
    }

    @Override
    public void onClick(final View view) {
        fragment.openLink(details, uri, appInside, view);
    }

}
