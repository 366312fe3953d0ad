/*
 * Click callback that binds a FavoritesFragment and a Feature; each Speaker it receives goes to
 * onSpeakerClick along with that feature, so callers supply only the clicked speaker.
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Speaker;

import rx.functions.Action1;

final class SpeakerClickAction implements Action1<Speaker> {

    private final FavoritesFragment fragment;
    private final Feature feature;

    private SpeakerClickAction(FavoritesFragment fragment, Feature feature) {
        this.fragment = fragment;
        this.feature = feature;
    }

    public static Action1 create(FavoritesFragment fragment, Feature feature) {
        return new SpeakerClickAction(fragment, feature);
    }

    @Override
    public void call(Speaker speaker) {
        fragment.onSpeakerClick(feature, speaker);
    }
}
