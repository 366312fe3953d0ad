/*
 * Click callback that binds a FavoritesFragment and a Feature; each Sponsor it receives goes to
 * onSponsorClick along with that feature, so callers supply only the clicked sponsor.
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Sponsor;

import rx.functions.Action1;

final class SponsorClickAction implements Action1<Sponsor> {

    private final FavoritesFragment fragment;
    private final Feature feature;

    private SponsorClickAction(FavoritesFragment fragment, Feature feature) {
        this.fragment = fragment;
        this.feature = feature;
    }

    public static Action1 create(FavoritesFragment fragment, Feature feature) {
        return new SponsorClickAction(fragment, feature);
    }

    @Override
    public void call(Sponsor sponsor) {
        fragment.onSponsorClick(feature, sponsor);
    }
}
