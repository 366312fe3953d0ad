/*
 * Reuses the exhibitor list and its grouping, changing only the reported item type to "company".
 */
package com.brivivel.android.app.model.features.guide.list;

/**
 * Companies at the event, listed like exhibitors.
 */
public class CompaniesFeature extends ExhibitorsFeature {

    @Override
    protected String itemType() {
        return "company";
    }
}
