/*
 * Pull-to-refresh listener for SwipeRefreshLayout. Each refresh gesture is forwarded to the
 * fragment's own onRefresh, which must exist with that name and take no arguments.
 */
package com.brivivel.android.app.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

final class TimeLineRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final TimeLineFragment fragment;

    private TimeLineRefreshListener(final TimeLineFragment frag) {
        fragment = frag;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(final TimeLineFragment fragment) {
        return new TimeLineRefreshListener(fragment);
    }

    @Override
    public void onRefresh() {
        fragment.onRefresh();
    }

}
