/*
 * Builds an Android contact-insert intent from an attendee's badge attributes and starts it when
 * the vCard button is tapped. bindVCardButton tints the icon and sets a VCardClickListener built
 * from the same attributes, settings and activity that onVCardClicked takes. onVCardClicked adds
 * each field the hub settings do not hide, plus a website row. When an icon URL is present, it
 * also adds a photo row loaded through Picasso before the contact screen starts.
 */
package com.brivivel.android.app.fragments.profiles;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.View;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.model.profile.BadgeAttributes;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.utils.IntentUtils;
import com.github.clans.fab.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class AttendeeVCardController {

    /**
     * Picasso keeps only weak references to Target objects, so the target is held in this field to
     * keep it alive until a callback runs. Each click with an icon replaces it.
     */
    private Target targetStrongRef = null;

    public void bindVCardButton(FloatingActionButton vCardButton,
                                final BadgeAttributes badgeAttributes, final HubSettings settings,
                                final BaseAppActivity activity) {
        int color = activity.getResources().getColor(R.color.dark_blue_sky);
        Drawable icon = DrawableCompat.wrap(activity.getResources().getDrawable(R.drawable.ic_contacts_black));
        DrawableCompat.setTint(icon, color);
        vCardButton.setImageDrawable(icon);
        // Each call replaces the button's listener with one bound to the given attributes and
        // settings.
        vCardButton.setOnClickListener(VCardClickListener.create(this, badgeAttributes, settings, activity));
    }

    void onVCardClicked(BadgeAttributes badgeAttributes, HubSettings settings, final BaseAppActivity activity, View v) {
        final Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);

        // The name is always added, even when empty, because it has no hide setting.
        intent.putExtra(ContactsContract.Intents.Insert.NAME, badgeAttributes.name);
        putVCardExtraInIntent(intent, ContactsContract.Intents.Insert.PHONE,
                badgeAttributes.phone, settings.hideProfilePhone);
        putVCardExtraInIntent(intent, ContactsContract.Intents.Insert.EMAIL,
                badgeAttributes.email, settings.hideProfileEmail);
        putVCardExtraInIntent(intent, ContactsContract.Intents.Insert.COMPANY,
                badgeAttributes.company, settings.hideProfileCompany);
        putVCardExtraInIntent(intent, ContactsContract.Intents.Insert.JOB_TITLE,
                badgeAttributes.position, settings.hideProfilePosition);
        putVCardExtraInIntent(intent, ContactsContract.Intents.Insert.POSTAL,
                badgeAttributes.address, settings.hideProfileLocation);
        putVCardExtraInIntent(intent, ContactsContract.Intents.Insert.NOTES,
                badgeAttributes.bio, settings.hideProfileBio);

        // Holds extra data rows such as website and photo. The capacity of 4 is only an initial
        // size.
        final ArrayList<ContentValues> parcelables = new ArrayList<>(4);
        intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, parcelables);

        // The website row is added only when a website is present and the hub does not hide it.
        // Example: website set but hideProfileWebsite true gives no row.
        if (!TextUtils.isEmpty(badgeAttributes.website) && !settings.hideProfileWebsite) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Website.URL, badgeAttributes.website);
            parcelables.add(values);
        }

        // With an icon, the contact screen starts only from a Picasso callback: after a successful
        // load it includes a photo row, and after a failure it starts without one.
        if (!TextUtils.isEmpty(badgeAttributes.icon)) {
            targetStrongRef = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    ContentValues values = new ContentValues();
                    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, toJpegBytes(bitmap));
                    parcelables.add(values);

                    IntentUtils.safeStartActivity(activity, intent, R.string.cant_find_app_to_save_contact);
                }

                @Override
                public void onBitmapFailed(Drawable drawable) {
                    IntentUtils.safeStartActivity(activity, intent, R.string.cant_find_app_to_save_contact);
                }

                private byte[] toJpegBytes(Bitmap bitmap){
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Compresses the bitmap to JPEG at quality 80 and returns the bytes stored in
                    // the photo row.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                    return stream.toByteArray();
                }

                @Override
                public void onPrepareLoad(Drawable drawable) { }
            };
            Picasso.with(activity).load(badgeAttributes.icon).into(targetStrongRef);
        } else {
            // Without an icon the intent is started at once.
            IntentUtils.safeStartActivity(activity, intent, R.string.cant_find_app_to_save_contact);
        }
    }

    /**
     * Puts the value only when the field is not hidden. A null or empty value is still put when
     * the field is visible.
     */
    private void putVCardExtraInIntent(Intent intent, String vCardKey, String value, boolean hidden) {
        if (!hidden) {
            intent.putExtra(vCardKey, value);
        }
    }
}
