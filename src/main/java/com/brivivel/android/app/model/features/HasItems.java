/*
 * Gives generic access to a feature's item list, typed by its item class.
 */
package com.brivivel.android.app.model.features;

import java.util.List;

public interface HasItems<I> {

    List<I> getItems();
}
