/*
 * Shared, stateless three-argument function that packs a feature list, a set of briefcase ids and
 * a search query into one Triple, in that order. No check is done here; the arguments go straight
 * to Triple.create.
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.utils.Triple;

import java.util.List;
import java.util.Set;

import rx.functions.Func3;

final class TripleCreator implements Func3<List, Set, String, Object> {

    private static final TripleCreator INSTANCE =
            new TripleCreator();

    private TripleCreator() {}

    public static Func3 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(List features, Set briefcaseIds, String searchQuery) {
        return Triple.create(features, briefcaseIds, searchQuery);
    }
}
