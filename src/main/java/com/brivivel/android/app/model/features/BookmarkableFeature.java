/*
 * Lets callers collect a feature's favoritable items without knowing which feature class holds
 * them.
 */
package com.brivivel.android.app.model.features;

import com.brivivel.android.app.data.Identifiable;

import java.util.List;

/**
 * A feature whose items can be favorited.
 */
public interface BookmarkableFeature {

    List<? extends Identifiable> getBookmarkableItems();
}
