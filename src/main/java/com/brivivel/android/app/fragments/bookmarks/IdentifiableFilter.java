/*
 * Maps an Identifiable to true only when its id is in the captured set and Utils.match accepts it
 * for the key.
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.data.Identifiable;

import java.util.Set;

import rx.functions.Func1;

final class IdentifiableFilter implements Func1<Identifiable, Object> {

    private final Set ids;
    private final String key;

    private IdentifiableFilter(Set ids, String key) {
        this.ids = ids;
        this.key = key;
    }

    public static Func1 create(Set ids, String key) {
        return new IdentifiableFilter(ids, key);
    }

    @Override
    public Object call(Identifiable identifiable) {
        // Because && short-circuits, the SearchableItem cast runs only for ids in the set, and
        // those items must be SearchableItem or the cast throws.
        return ids.contains(identifiable.getId()) && Utils.match(key, (SearchableItem) identifiable);
    }
}
