/*
 * A groupable sponsor list; sponsors are grouped by level and stamped with the "sponsor" type.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.features.items.Sponsor;

public class SponsorsFeature extends GroupedListFeature<Sponsor> {

    @Override
    protected String itemType() {
        return "sponsor";
    }
}
