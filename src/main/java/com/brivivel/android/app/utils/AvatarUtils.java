/*
 * Puts an avatar into an ImageView. An empty or missing icon address shows the placeholder at
 * once; otherwise Picasso fetches the image and crops it to a square.
 */
package com.brivivel.android.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.profile.Badge;
import com.squareup.picasso.Picasso;

public final class AvatarUtils {

    private AvatarUtils() {
    }

    /**
     * Shows the badge's photo at the given size, or the placeholder when it has none.
     */
    public static void loadAvatarForBadge(Context context, Badge badge, ImageView view, int size) {
        // A null badge or null attrs give a null icon, which leads to the placeholder.
        String icon = badge == null || badge.attrs == null ? null : badge.attrs.icon;
        loadAvatar(context, icon, view, size);
    }

    public static void loadAvatar(Context context, String icon, ImageView view, int size) {
        if (TextUtils.isEmpty(icon)) {
            view.setImageResource(R.drawable.ic_avatar_placeholder);
        } else {
            // resize makes a size-by-size square and centerCrop fills it; the placeholder shows
            // while the image loads.
            Picasso.with(context).load(icon).resize(size, size).centerCrop()
                    .placeholder(R.drawable.ic_avatar_placeholder).into(view);
        }
    }
}
