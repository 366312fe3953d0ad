/*
 * Marks the timeline feature, which holds no items here. Its only logic resolves its name from the
 * hub's "timeline" label and falls back to the timeline string resource.
 */
package com.brivivel.android.app.model.features.fake;

import android.content.Context;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.requestademo.HubSettings;

/**
 * The social timeline as a feature; its posts come from the social server.
 */
public class TimeLineFeature extends Feature {

    public static final String LABEL = "timeline";

    /**
     * The hub's label for the timeline, or the default name when there is none.
     */
    public static String getFeatureName(HubSettings hubSettings, Context context) {
        return labelOr(hubSettings, LABEL, context, R.string.timeline);
    }
}
