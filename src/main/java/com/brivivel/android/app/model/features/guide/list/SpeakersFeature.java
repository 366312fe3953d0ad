/*
 * A groupable speaker list; speakers are grouped by their group field and stamped "speaker".
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.features.items.Speaker;

public class SpeakersFeature extends GroupedListFeature<Speaker> {

    @Override
    protected String itemType() {
        return "speaker";
    }
}
