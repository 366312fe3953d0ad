/*
 * Stateless static helpers for the app's screens. They cover search matching and null handling,
 * and build the feature stream that merges attendees and hub labels into the provider's features.
 * Others pick detail screens, form profile links and note share text, and handle network checks,
 * dialogs and toasts, and view sizing and tinting. Most need a Context for resources or system
 * services.
 */
package com.brivivel.android.app.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.data.GuideItem;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.guide.ItemDetailsFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.model.SocialNetwork;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.fake.FakeAttendeeFeature;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.AttendeesReactiveDataset;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import timber.log.Timber;

public final class Utils {

    private Utils() {
    }

    /**
     * A comparator, as a stream function, that orders by the key the function gives.
     */
    public static <T> Func2<T, T, Integer> compareFuncBy(Func1<T, Integer> key) {
        // Unboxes the two keys and compares them; for example, keys 3 and 5 give a negative
        // number. A null key throws a NullPointerException.
        return (a, b) -> key.call(a).compareTo(key.call(b));
    }

    /**
     * Lets callers loop without a null check; the empty list cannot be changed.
     */
    public static <T> List<T> emptyIfNull(List<T> list) {
        return list == null ? Collections.<T>emptyList() : list;
    }

    /**
     * The function's value, or the default when it is null or the function meets a null.
     */
    public static <T> T nullSafe(Func0<T> function, T defaultValue) {
        try {
            // Only a NullPointerException is caught, and any other exception reaches the caller.
            // For example, reading a.b.c when b is null gives the default.
            T value = function.call();
            return value == null ? defaultValue : value;
        } catch (NullPointerException e) {
            return defaultValue;
        }
    }

    /**
     * True when the query is empty or found, in any case, in one of the item's texts.
     */
    public static boolean match(String query, SearchableItem item) {
        // A null, empty or all-blank query matches everything, even a null item.
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
            return true;
        }
        if (item != null) {
            for (String text : item.getSearchableTexts()) {
                // Empty texts are skipped, and the first text that contains the query ends the
                // search.
                if (!TextUtils.isEmpty(text) && match(query, text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean match(String query, String text) {
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
            return true;
        }
        // Both sides are lower-cased in the default locale and the query is trimmed; for example,
        // the query " Ab " matches "cabin".
        return text != null && text.toLowerCase().contains(query.trim().toLowerCase());
    }

    /**
     * The event's features, with the attendees and the hub's labels put in, anew each time one of
     * the three changes.
     */
    public static Observable<Observable<Feature>> getFeaturesWithItems(
            HoustonProvider houstonProvider,
            AttendeesReactiveDataset attendeesDataset,
            HubSettingsReactiveDataset hubSettingsDataset,
            Context context) {
        // combineLatest waits for each source to emit once. The attendee stream starts with an
        // empty list so features can appear before the attendees arrive, while the hub settings
        // must arrive first. Each result is a fresh stream of features.
        return Observable.combineLatest(
                houstonProvider.getFeatures(),
                attendeesDataset.getUpdatesAttendees().startWith(Collections.<Attendee>emptyList()),
                hubSettingsDataset.getUpdates(),
                (features, attendees, settings) ->
                        Observable.from(withAttendees(features, attendees, settings, context)));
    }

    private static List<Feature> withAttendees(List<Feature> features, List<Attendee> attendees,
                                               HubSettings settings, Context context) {
        // A new list each time, so the provider's list itself is never changed.
        List<Feature> result = new ArrayList<>(features.size());
        for (Feature feature : features) {
            if (feature instanceof FakeAttendeeFeature) {
                // A new FakeAttendeeFeature is built rather than filling in the provider's. Only
                // id, type and icon are copied; the name comes from the hub settings and the
                // context.
                FakeAttendeeFeature people = new FakeAttendeeFeature();
                people.id = feature.id;
                people.type = feature.type;
                people.icon = feature.icon;
                people.name = FakeAttendeeFeature.getFeatureName(settings, context);
                people.attendees = attendees;
                result.add(people);
            } else {
                result.add(feature);
            }
        }
        return result;
    }

    /**
     * The screen that shows an item: an attendee's profile, or the details of any other item.
     */
    public static BaseAppFragment getItemDetailsFragment(String featureName, Object item) {
        if (item instanceof Attendee) {
            return AttendeeProfileFragmentBuilder.newAttendeeProfileFragment(((Attendee) item).id);
        } else if (item instanceof GuideItem || item instanceof Place) {
            return ItemDetailsFragment.newInstance(featureName, item);
        }
        // Any other item type, or null, gives null, so callers must check.
        return null;
    }

    /**
     * The address of a profile on a network, from the attendee's id there or from a full address.
     */
    public static String getValidSocialNetworkLink(SocialNetwork network, String idOrUrl) {
        // Null and full http or https addresses come back unchanged. Anything else is taken as an
        // id and appended to the network's profile address.
        if (idOrUrl == null || idOrUrl.startsWith("http://") || idOrUrl.startsWith("https://")) {
            return idOrUrl;
        }
        switch (network) {
            case twitter:
                return "https://twitter.com/" + idOrUrl;
            case linkedin:
                return "https://www.linkedin.com/in/" + idOrUrl;
            case google:
                return "https://plus.google.com/" + idOrUrl;
            // Any network not named above falls to this case.
            default:
                return "https://www.facebook.com/" + idOrUrl;
        }
    }

    public static String buildNotesShareText(Context context, List<NoteBriefcase> notes) {
        StringBuilder text = new StringBuilder();
        for (NoteBriefcase note : notes) {
            // Each note becomes an optional "title:" line, then its text, then a blank line; for
            // example, one tagged note gives the title line and then the text. The final trim
            // drops the last blank line.
            NoteBriefcase.Tag tag = note.attrs.tag;
            if (tag != null && tag.object != null && !TextUtils.isEmpty(tag.object.title)) {
                text.append(tag.object.title).append(":\n");
            }
            text.append(note.attrs.text).append("\n\n");
        }
        return text.toString().trim();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager, or no active network, means the network is unavailable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showAlert(Context context, String title, String message) {
        // A null title leaves the dialog without a title; the OK button only closes it.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showAlert(Context context, String message) {
        showAlert(context, null, message);
    }

    /**
     * Logs the error and tells the user in a few words.
     */
    public static void userError(Context context, Throwable error, String message, String log) {
        // The error is logged even when the context is gone; the toast needs a context.
        Timber.e(error, log);
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    public static int dipToPixels(Context context, int dip) {
        // The result is truncated; for example, 15 dip at density 1.5 is 22.5, which gives 22
        // pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }

    public static int getActionBarSize(Context context) {
        TypedArray attributes = context.obtainStyledAttributes(new int[] {R.attr.actionBarSize});
        // Falls back to 56 dip in pixels when the theme lacks the attribute. recycle frees the
        // TypedArray for reuse and must come after the read.
        int size = attributes.getDimensionPixelSize(0, dipToPixels(context, 56));
        attributes.recycle();
        return size;
    }

    /**
     * An empty view as tall as the toolbar, for lists that scroll under it.
     */
    public static View createToolbarPaddingView(Context context) {
        View view = new View(context);
        // The view's width fills its parent and its height is the action bar size.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getActionBarSize(context)));
        return view;
    }

    /**
     * A section title row.
     */
    public static View generateTitle(Context context, ViewGroup parent, String title) {
        // Inflated with attachToRoot false, so the caller adds the view itself; the layout must
        // contain header_text_view.
        View view = LayoutInflater.from(context).inflate(R.layout.guide_section_header, parent, false);
        ((TextView) view.findViewById(R.id.header_text_view)).setText(title);
        return view;
    }

    public static Drawable tintedDrawable(Context context, int drawableRes, int color) {
        // mutate keeps the tint off other users of the same drawable resource.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    /**
     * Sets the background and keeps the padding the view had.
     */
    public static void setBackgroundSavePadding(View view, Drawable background) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        // Saving the padding first matters, because setBackground can replace it with the
        // background's own padding.
        view.setBackground(background);
        view.setPadding(left, top, right, bottom);
    }

    public static void setFabColor(FloatingActionButton fab, int color) {
        // The same colour is used for normal and pressed, so a press shows no colour change.
        fab.setColorNormal(color);
        fab.setColorPressed(color);
    }

    public static void setFamColor(FloatingActionMenu menu, int color) {
        // As with a single button, the menu button keeps one colour when pressed.
        menu.setMenuButtonColorNormal(color);
        menu.setMenuButtonColorPressed(color);
    }

    /**
     * A screen's own toolbar: a back arrow in the given colour, which goes back.
     */
    public static void setupDefaultToolbar(BaseAppActivity activity, Toolbar toolbar, Integer color) {
        // The arrow and the title share the colour, and tapping the arrow acts like the system
        // back key.
        toolbar.setNavigationIcon(tintedDrawable(activity, R.drawable.ic_arrow_back, color));
        toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
        toolbar.setTitleTextColor(color);
    }
}
