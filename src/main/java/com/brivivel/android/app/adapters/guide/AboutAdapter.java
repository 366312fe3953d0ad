/*
 * Binds about-page sections into the shared item row: the section title, its text as subtitle, and
 * always the generic placeholder image. The base adapter gets no bookmark controller, and clicks
 * are wired through setOnClicklListener, which just hands the listener to the base's item click
 * hook.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.BaseItemsAdapter;
import com.brivivel.android.app.model.features.items.AboutSection;

import java.util.List;

import rx.functions.Action1;

/**
 * The sections of an about page; they can't be favorited.
 */
public class AboutAdapter extends BaseItemsAdapter<AboutSection> {

    public AboutAdapter(Context context, List<AboutSection> items) {
        super(context, null, items);
    }

    public void setOnClicklListener(Action1<AboutSection> listener) {
        setOnItemClickListener(listener);
    }

    @Override
    protected void bindItem(ItemHolder holder, AboutSection section) {
        holder.title.setText(section.title);
        setText(holder.subtitle, section.text);
        holder.image.setImageResource(R.drawable.ic_item_placeholder);
    }

    @Override
    protected String featureIdOf(AboutSection section) {
        return section.featureId;
    }
}
