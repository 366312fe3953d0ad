/*
 * A header view that inflates its layout once and fills one image and two texts from the app's
 * appearance, from an event card, or from a placeholder. Both filling paths go through show, which
 * loads the image with Picasso or falls back to the placeholder drawable, and hides the subtitle
 * when it is empty. Colours are set by the callers: a parsed colour string for the appearance, and
 * two colour ints for the event card.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.config.Appearance;
import com.brivivel.android.app.model.config.EventCard;
import com.squareup.picasso.Picasso;

/**
 * The card at the top of the timeline: the app's appearance, or the event's card.
 */
public class HeaderView extends LinearLayout {

    private final ImageView image;
    private final TextView title;
    private final TextView subtitle;

    public HeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // attachToRoot true puts the layout's views inside this LinearLayout, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_header, this, true);
        image = (ImageView) findViewById(R.id.header_image);
        title = (TextView) findViewById(R.id.header_title);
        subtitle = (TextView) findViewById(R.id.header_subtitle);
    }

    public void setApperence(Appearance appearance) {
        // The subtitle is always null here, so it stays hidden.
        show(appearance.logo, appearance.title, null);
        // parseColor throws IllegalArgumentException on a string it cannot read; when primaryColor
        // is null, the earlier background stays.
        if (appearance.primaryColor != null) {
            setBackgroundColor(Color.parseColor(appearance.primaryColor));
        }
    }

    /**
     * The event's card on the primary colour, its texts in the secondary one.
     */
    public void setEventCard(EventCard card, Pair primaryAndSecondary) {
        // With an empty location the subtitle is just the dates; with dates D and location L it
        // reads "D · L".
        show(card.image, card.name, TextUtils.isEmpty(card.location) ? card.dates
                : card.dates + " · " + card.location);
        // The raw Pair must hold Integer colour values, first for the background and second for
        // both texts; any other type fails the cast.
        setBackgroundColor((Integer) primaryAndSecondary.first);
        title.setTextColor((Integer) primaryAndSecondary.second);
        subtitle.setTextColor((Integer) primaryAndSecondary.second);
    }

    public void showPlaceholder() {
        // Unlike show, this leaves the earlier text colours and background in place.
        image.setImageResource(R.drawable.ic_header_placeholder);
        title.setText(R.string.app_name);
        subtitle.setVisibility(GONE);
    }

    private void show(String imageUrl, String titleText, String subtitleText) {
        if (TextUtils.isEmpty(imageUrl)) {
            image.setImageResource(R.drawable.ic_header_placeholder);
        } else {
            // Picasso shows the placeholder while loading, and into() on the same ImageView
            // replaces any request still pending for it.
            Picasso.with(getContext()).load(imageUrl).placeholder(R.drawable.ic_header_placeholder).into(image);
        }
        title.setText(titleText);
        subtitle.setText(subtitleText);
        // A null or empty subtitle is hidden, so it takes no space.
        subtitle.setVisibility(TextUtils.isEmpty(subtitleText) ? GONE : VISIBLE);
    }
}
