/*
 * Lets social content adapters reach the context, the activity that switches screens for a post's
 * details, and the swipe-to-refresh switch.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;

import com.brivivel.android.app.activities.base.BaseAppActivity;

/**
 * The screen that holds a list of social content.
 */
public interface SocialAdapterContainer {

    Context getContext();

    BaseAppActivity getBaseActivity();

    /**
     * Turns pull-to-refresh off while a row needs the vertical gestures itself.
     */
    void disableSwipeToRefresh(boolean disabled);
}
