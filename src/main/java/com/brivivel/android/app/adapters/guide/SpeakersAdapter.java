/*
 * Binds speakers into the shared item row: the name as title, position and company joined by the
 * base adapter's join helper as subtitle, and the photo loaded with the avatar placeholder rather
 * than the item placeholder used for logos.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.BaseItemsAdapter;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.widget.controller.BookmarkController;

import java.util.List;

public class SpeakersAdapter extends BaseItemsAdapter<Speaker> {

    public SpeakersAdapter(Context context, BookmarkController bookmarkController, List<Speaker> items) {
        super(context, bookmarkController, items);
    }

    @Override
    protected void bindItem(ItemHolder holder, Speaker speaker) {
        holder.title.setText(speaker.name);
        setText(holder.subtitle, join(speaker.position, speaker.company));
        loadImage(holder.image, speaker.photo, R.drawable.ic_avatar_placeholder);
    }

    @Override
    protected String featureIdOf(Speaker speaker) {
        return speaker.featureId;
    }
}
