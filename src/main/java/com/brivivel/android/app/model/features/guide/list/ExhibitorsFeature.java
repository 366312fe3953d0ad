/*
 * A groupable exhibitor list whose items are stamped with the "exhibitor" type when bound.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.features.items.Exhibitor;

public class ExhibitorsFeature extends GroupedListFeature<Exhibitor> {

    @Override
    protected String itemType() {
        return "exhibitor";
    }
}
