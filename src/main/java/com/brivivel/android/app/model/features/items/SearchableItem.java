package com.brivivel.android.app.model.features.items;

/**
 * An item a search query is matched against (see Utils.match).
 */
public interface SearchableItem {

    /**
     * The texts a query may be found in.
     */
    String[] getSearchableTexts();
}
