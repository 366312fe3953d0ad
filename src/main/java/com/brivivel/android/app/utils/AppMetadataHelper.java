/*
 * Answers questions about the build from resources. isSocial reads the is_social boolean from the
 * resource set in effect each time it is called.
 */
package com.brivivel.android.app.utils;

import android.content.Context;

import com.brivivel.android.app.R;

/**
 * What this build of the app offers.
 */
public class AppMetadataHelper {

    private final Context context;

    public AppMetadataHelper(Context context) {
        this.context = context;
    }

    /**
     * True when the app signs people in and keeps their briefcases on the social server.
     */
    public boolean isSocial() {
        return context.getResources().getBoolean(R.bool.is_social);
    }
}
